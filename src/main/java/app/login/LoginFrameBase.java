/*
 * Declares the view side of a registration screen: the phone, loading state, messages, navigation,
 * and success callbacks with and without a password.
 */
package app.login;

import com.elmeza.api.info.UserInfo;

public interface LoginFrameBase extends BaseView {
    String getPhone();

    void goBack();

    void hideLoading();

    void onRegisterFailed();

    void onRegisterSucceeded(UserInfo userInfo);

    void onRegisterSucceededWithPassword(UserInfo userInfo, String str);

    void onRetry();

    void onSkip();

    void showLoading();

    void showMsg(String str);
}
