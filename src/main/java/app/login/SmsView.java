/*
 * Declares the inputs of an SMS reset screen, including a new password, and the callbacks it gets
 * for codes, messages, tips and the reset result.
 */
package app.login;

public interface SmsView extends BaseView {

	String getDialCode();

	String getNewPassword();

	String getPhoneNumber();

	String getSmsCode();

	void onSmsSent();

	void showMsg(String msg);

	void showOptions(String[] options);

	void showTip(String tip);

	void showResetResult(String account, String password);
}
