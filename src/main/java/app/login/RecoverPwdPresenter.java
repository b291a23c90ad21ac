/*
 * No members are declared, so implementing it requires no code.
 */
package app.login;

public interface RecoverPwdPresenter {
}
