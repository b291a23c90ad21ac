/*
 * Empty interface; it declares no callback methods for implementers.
 */
package app.login;

public interface LoginCallback2 {
}
