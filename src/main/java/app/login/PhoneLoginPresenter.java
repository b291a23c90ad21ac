/*
 * Finishes a successful phone login. It stores the result globally, saves the account locally and
 * builds a UserInfo with the phone-verification login type. It then scans the server's actions to
 * decide between finishing login and asking the user to bind a mobile number. A forced mobile
 * action always shows binding. An optional one is skipped only when the user chose not to be
 * reminded and that choice is under 24 hours old. SdkConfig.subscribed follows whether a
 * "subscribe" action was present.
 */
package app.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.net.result.ResultLogin.ResulLoginActions;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.user.login.phone.PhoneLoginFragment;
import com.elmeza.sdk.utils.Utils;

import java.util.Iterator;
import java.util.List;

public final class PhoneLoginPresenter implements BasePresenter {
    /**
     * Also read by the response observers to report messages, so it must be set before a response
     * arrives.
     */
    public PhoneLoginFragment loginFragment;

    public static void onLoginSuccess(PhoneLoginPresenter phoneLoginPresenter, Activity activity, ResultLoginBody resultLoginBody, String str) {
        Utils.setGlobalConfig(resultLoginBody, null);
        // Saves the password only after passing it through SdkUtils.digestString, together with
        // the token and the localized phone-verification login type.
        SdkUtils.saveAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), SdkUtils.digestString(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string")), str);
        // Built from the same user fields for the binding screen and stamped with the current
        // time.
        UserInfo originAccount = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string")), "", System.currentTimeMillis());
        LoginView2 loginView2 = phoneLoginPresenter.loginFragment;
        List resulLoginActions = resultLoginBody.getActions();
        boolean has_subscribe = false;
        String actionType = "";
        // With no actions, subscribed stays false and actionType stays empty, so login finishes
        // directly.
        if (resulLoginActions != null && resulLoginActions.size() > 0) {
            Iterator it = resulLoginActions.iterator();
            while (it.hasNext()) {
                ResulLoginActions action = (ResulLoginActions) it.next();
                if (action.getType().equals("subscribe")) {
                    has_subscribe = true;
                }
                if (action.getType().equals("mobile")) {
                    // If several "mobile" actions appear, the last one decides. A force value of
                    // "1" makes binding mandatory.
                    actionType = action.getForce().equals("1") ? "mobile_must" : "mobile";
                }
            }
        }
        // Written on every success, so a previously set flag is cleared when no subscribe action
        // comes back.
        SdkConfig.subscribed = has_subscribe;
        // Reported before any view callback, with an empty actionType when no mobile binding
        // applies.
        FusionApiClient.getInstance().loginSuccessWithType(activity, resultLoginBody, actionType);
        if (actionType.equals("")) {
            loginView2.onLoginFinished();
            return;
        }
        if (actionType.equals("mobile_must")) {
            loginView2.showMobileBinding(originAccount, "mobile_must");
        } else if (actionType.equals("mobile")) {
            LoginStore loginStore = ConfigHolder.config;
            String no_remind_key = Utils.getString(Utils.getIdentifier("wy_key_no_remind_again", "string"));
            // prefsOrDialog is cast to SharedPreferences. The no-remind flag can suppress only the
            // optional prompt, never the forced one.
            if (((SharedPreferences) loginStore.prefsOrDialog).getBoolean(no_remind_key, false)) {
                long no_remind_time = loginStore.getNoRemindTime();
                // One day is 86,400,000 ms. A no-remind time set 23 hours ago gives 82,800,000,
                // which is below that, so login finishes without the prompt.
                if (System.currentTimeMillis() - no_remind_time >= 24 * 60 * 60 * 1000) {
                    loginView2.showMobileBinding(originAccount, "mobile");
                } else {
                    loginView2.onLoginFinished();
                }
            } else {
                loginView2.showMobileBinding(originAccount, "mobile");
            }
        } else {
            loginView2.onLoginFinished();
        }
    }
}
