/*
 * Empty interface with no methods, constants or nested types.
 */
package app.login;

public interface LoginPresenter2 {
}
