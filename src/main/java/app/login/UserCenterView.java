/*
 * Declares the callbacks of a login flow: start, failure, success with user info or with the
 * parsed login body, logout, errors and messages.
 */
package app.login;

import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;

public interface UserCenterView extends BaseView {

	void onLoginFail(String msg);

	void onLoginStart();

	void onLoginSuccess(UserInfo userInfo);

	void onLoginSuccessWithBody(UserInfo userInfo, ResultLoginBody resultLoginBody);

	void onLogout();

	void showError(String error);

	void showMsg(String msg);
}
