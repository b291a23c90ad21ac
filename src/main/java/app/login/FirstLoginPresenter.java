/*
 * Pairs with a first-login fragment, registering itself as that fragment's presenter during
 * construction so each references the other.
 */
package app.login;

import com.elmeza.sdk.user.login.first.FirstLoginFragment;

public final class FirstLoginPresenter implements FirstLoginContract {
    public final LoginSwitchView view;

    public FirstLoginPresenter(FirstLoginFragment loginSwitchView) {
        this.view = loginSwitchView;
        loginSwitchView.setPresenter(this);
    }
}
