/*
 * Holds the change-password fragment that LoginCallback reports change results to.
 */
package app.login;

import com.elmeza.sdk.user.login.wyaccount.changepwd.ChangePwdFragment;

public final class ChangePwdPresenter implements PresenterBase {
    public ChangePwdFragment view;
}
