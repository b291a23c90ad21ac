/*
 * Member-less interface; implementers gain no methods or constants from it.
 */
package app.login;

public interface FirstLoginContract {
}
