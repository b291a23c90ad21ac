/*
 * Links a phone-binding fragment and its presenter: the constructor keeps the fragment in view,
 * which PhoneBindSubscriber reads, and registers itself on it.
 */
package app.login;

import com.elmeza.sdk.user.login.phone.bind.BindPhoneFragment;

import lifecycle.ActivityStack;

public final class BindPhonePresenter implements BindPhoneContract {

    public final com.elmeza.sdk.user.login.phone.bind.BindPhoneFragment view;

    public BindPhonePresenter(BindPhoneFragment view2, ActivityStack activityStack) {
        this.view = view2;
        view2.setPresenter(this);
    }
}
