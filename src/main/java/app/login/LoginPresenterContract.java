/*
 * Declares nothing, so any class may implement it without changes.
 */
package app.login;

public interface LoginPresenterContract {
}
