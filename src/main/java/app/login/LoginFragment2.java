/*
 * Declares the view calls an account-login screen supports: the typed credentials, loading,
 * messages, navigation and a success report.
 */
package app.login;

import com.elmeza.api.info.UserInfo;

public interface LoginFragment2 extends BaseView {
    String getAccount();

    String getPassword();

    void goToRegister();

    void hideLoading();

    void closeLoginView();

    void onLoginSucceeded(UserInfo userInfo, String str);

    void showMsg(String str);
}
