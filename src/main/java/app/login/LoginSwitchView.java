/*
 * Callbacks a switch-account screen exposes for progress and panel visibility.
 */
package app.login;

/**
 * 登录切换界面View接口
 */
public interface LoginSwitchView extends BaseView {

    void setProgressVisible(boolean show);

    void dismissPanel();

    void showSwitchPanel();
}
