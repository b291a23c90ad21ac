/*
 * Declares a view that supplies a phone number and code, toggles loading and shows messages.
 */
package app.login;

public interface PhoneCodeView extends BaseView {
    String getCode();

    String getPhone();

    void setLoading(boolean loading);

    void showMsg(String str);
}
