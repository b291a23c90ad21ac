/*
 * Connects the account register-or-login fragment with login-result handling. The constructor
 * registers the presenter with the fragment. handleLoginResult reports a new registration, saves
 * the account with the account login type, builds a UserInfo stamped with the current time and
 * then chooses between a mobile-binding prompt and closing the login view. Its action scan and
 * 24-hour no-remind rule match AutoLoginPresenter.onAutoLoginResult, but the outcome goes to the
 * fragment instead of the login dialog frame.
 */
package app.login;

import android.app.Activity;
import android.content.SharedPreferences;

import lifecycle.ActivityStack;

import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.result.ResultLogin.ResulLoginActions;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.elmeza.sdk.utils.Utils;

import java.util.List;

public final class WyAccountLoginPresenter implements LoginPresenter2 {
    public final WyAccountRegisterOrLoginFragment view;
    public final ActivityStack activityTracker;

    public WyAccountLoginPresenter(WyAccountRegisterOrLoginFragment view, ActivityStack activityTracker2) {
        this.view = view;
        activityTracker = activityTracker2;
        // setPresenter runs at the end of construction, so the fragment receives a presenter whose
        // fields are already set.
        view.setPresenter(this);

    }

    //处理登录返回数据
    public static void handleLoginResult(WyAccountLoginPresenter presenter,Activity activity, ResultLoginBody body,
                                                         final String account, final String pwd) {
        // Registration is reported only when created is exactly "1"; a null created value skips
        // the report.
        if (body.getUser().getCreated() != null){

            if (body.getUser().getCreated().equals("1")) {//注册上报
                FusionUtil.getInstance().reportRegistration("WyAccount",body.getUser().getId());
            }
        }
        Utils.setGlobalConfig(body, null);
        // The account is saved with an empty phone before the actions are examined, so it is kept
        // even when the view is simply closed.
        SdkUtils.saveAccount(body.getUser().getId(), account, pwd,body.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string")), "");
        // The timestamp is the current time, whereas the auto-login path passes on the UserInfo it
        // was given.
        final UserInfo userInfo = new UserInfo(body.getUser().getId(), account, pwd,
                body.getUser().getToken(),
                Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string")), "", System.currentTimeMillis());

        String channel = "";
        boolean isSubscribed = false;
        boolean mobileForce = false;
        List<ResulLoginActions> actions = body.getActions();
        // The last mobile action wins. Example: force "0" gives channel "mobile", and force "1"
        // gives "mobile_must".
        if (actions != null && actions.size() > 0) {
            for (ResulLoginActions action : actions) {
                if (action.getType().equals("subscribe")) {
                    isSubscribed = true;
                }
                if (action.getType().equals("mobile")) {
                    mobileForce = action.getForce().equals("1") ? true : false;
                    channel = mobileForce ? "mobile_must" : "mobile";
                }
            }
        }
        //fusion
        SdkConfig.subscribed = isSubscribed;
        FusionApiClient.getInstance().loginSuccessWithType(activity,body,channel);
        // 弹框处理
        if (!channel.equals("")) {
            // Loading is hidden on both the prompt path and the plain close path before the view
            // is prompted or closed.
            presenter.view.hideLoading();
            if (channel.equals("mobile_must")) {
                presenter.view.onLoginSucceeded(userInfo, "mobile_must");
            } else if (channel.equals("mobile")) {
                String key = Utils.getString(Utils.getIdentifier("wy_key_no_remind_again",  "string"));
                SharedPreferences sharedPreferences = (SharedPreferences) ConfigHolder.config.prefsOrDialog;
                boolean noRemindAgain = sharedPreferences.getBoolean(key, false);
                if (noRemindAgain) {
                    long noRemindTime = ConfigHolder.config.getNoRemindTime();
                    long currentTime = System.currentTimeMillis();
                    // One day is 86,400,000 ms. Example: if "no remind" was set 3 hours earlier,
                    // the gap is 10,800,000 ms and the view closes without a prompt.
                    if (currentTime - noRemindTime >= 24 * 60 * 60 * 1000) {
                        // 当前时间大于点击了不再提醒的时间,会弹出框
                        presenter.view.onLoginSucceeded(userInfo, "mobile");
                    } else {
                        presenter.view.closeLoginView();
                    }
                } else {
                    presenter.view.onLoginSucceeded(userInfo, "mobile");
                }

            } else {
                presenter.view.closeLoginView();
            }
        } else {
            presenter.view.hideLoading();
            presenter.view.closeLoginView();
        }
    }

}
