package app.login;

import com.elmeza.api.info.UserInfo;

import java.util.List;

/**
 * SwitchLoginPresenter holds this view as its fragment field.
 */
public interface LoginView3 extends BaseView {

    void showMsg(String msg);
    void hideProgress();
    void onLoginNeedsAction(UserInfo uInfo, String loginType);
    void onLoginFinished();

	/**
	 * for bindsuccess , change content and add button to login
	 * @param actions
	 */
	void showLoginActions(List<UserInfo> actions);

}
