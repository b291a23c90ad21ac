/*
 * Member-less interface; implementing it brings in no methods.
 */
package app.login;

public interface OtherPresenter {
}
