/*
 * Empty interface; it carries no methods for implementers to supply.
 */
package app.login;

public interface PresenterBase {
}
