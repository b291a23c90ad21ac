/*
 * Declares the callbacks a login view offers its presenter: finishing, showing menus, messages,
 * pages and mobile binding, hiding loading, and reading the entered token, account name and
 * password.
 */
package app.login;

import com.elmeza.api.info.UserInfo;

public interface LoginView2 extends BaseView {
    void onLoginFinished();

    void showMenu(String[] authenticApplicationJsonArray);

    void hideLoading();

    String getToken();

    String getAccountName();

    String getPassword();

    void showMsg(String showToast);

    void showPage(String closePage);

    void showMobileBinding(UserInfo userInfo, String channel);

}
