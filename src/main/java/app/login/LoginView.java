/*
 * Declares a screen's inputs (country code, phone number, SMS code) and the callbacks it gets for
 * sent codes, binding, messages, options and tips.
 */
package app.login;

public interface LoginView extends BaseView {

	String getCountryCode();

	String getPhoneNumber();

	String getSmsCode();

	void onBindSuccess();

	void onSmsSent();

	void showMsg(String msg);

	void showOptions(String[] options);

	void showTip(String tip);
}
