package app.login;

public interface SmsView extends BaseView {

	String getCountryCode();

	String getNickname();

	String getPhoneNumber();

	String getSmsCode();

	void onSmsSent();

	void showMsg(String msg);

	void showOptions(String[] options);

	void showTip(String tip);

	void showTipWithTitle(String title, String tip);
}
