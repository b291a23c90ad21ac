/*
 * Empty interface with no members; implementing it adds no methods.
 */
package app.login;

public interface BasePresenter {
}
