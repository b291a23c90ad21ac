/*
 * Decides at start-up whether the login view should retry, show loading or finish at once with a
 * cached account, and handles a successful auto-login response. checkAutoLogin counts the stored
 * accounts, reads the global flags in Osxg_Middle and SdkConfig, and then calls back into the
 * login view. onAutoLoginResult saves the account, scans the response actions for subscribe and
 * mobile entries, passes the result to the fusion client and picks the view callback that ends the
 * flow. The mobile prompt is held back for 24 hours after the user chose not to be reminded, using
 * the time kept in ConfigHolder.config.
 */
package app.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.net.result.ResultLogin.ResulLoginActions;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.user.login.LoginViewDialogFrame;
import com.elmeza.sdk.utils.Utils;

import java.util.List;

/**
 * 启动时 登录 presenter
 */

public final class AutoLoginPresenter implements LoginPresenterContract {
    public LoginViewDialogFrame loginView;
    public SdkRequestFactory requestFactory;

    public final void checkAutoLogin() {
        LoginFrameBase parent = loginView;
        // The stored-account branch is taken unless the view's phone value is exactly "5"; with
        // "5", control falls through to the plain cached-login path below.
        if (TextUtils.isEmpty(parent.getPhone()) || !parent.getPhone().equals("5")) {
            // Only the row count is needed, so the cursor is closed straight after counting.
            Cursor cursor = SdkUtils.queryAccounts();
            int count = cursor.getCount();
            cursor.close();
            // With accounts stored and no pending account deletion, this branch always returns;
            // otherwise the shared path below queries the count again.
            if (count > 0 && !Osxg_Middle.sIsDeleteAccount) {
                // 判断是否自动登录
                if (!Osxg_Middle.sIsLogout && !Osxg_Middle.getAutoLoginState()) {
                    if (SdkConfig.initialized) {
                        parent.onRetry();
                    } else {
                        parent.showLoading();
                    }
                    return;
                }
                if (SdkConfig.initialized) {
                    parent.onRetry();
                } else {
                    // A null cached user, meaning nothing could be loaded, falls back to retry.
                    UserInfo userInfo = SdkRequestFactory.loadCachedUserInfo();
                    if (userInfo != null) {
                        parent.onRegisterSucceeded(userInfo);
                    } else {
                        parent.onRetry();
                    }
                }
                // The logout flag is reset here, so a later check sees it cleared.
                if (Osxg_Middle.sIsLogout) {
                    Osxg_Middle.sIsLogout = false;
                }
                return;
            }
        }
        Cursor cursor = SdkUtils.queryAccounts();
        int count = cursor.getCount();
        cursor.close();
        // No stored accounts, so the view falls back to retry.
        if (count <= 0) {
            parent.onRetry();
            return;
        }
        // 登录
        UserInfo userInfo = SdkRequestFactory.loadCachedUserInfo();
        // As above, a null cached user leads to retry instead of success.
        if (userInfo != null) {
            parent.onRegisterSucceeded(userInfo);
        } else {
            parent.onRetry();
        }
    }



    //处理登录返回数据
    public static void onAutoLoginResult(AutoLoginPresenter presenter,Activity activity,
                                     final UserInfo userInfo, ResultLoginBody body) {
        final LoginFrameBase parent = presenter.loginView;
        // Loading is hidden before any other work, so it closes whichever callback ends the flow.
        parent.hideLoading();
        Utils.setGlobalConfig(body, null);
        // The account is persisted before the actions are examined, so it is stored even when the
        // flow ends in onRegisterFailed.
        SdkUtils.saveAccount(userInfo.getUid(), userInfo.getAccount(), userInfo.getPwd(), userInfo.getToken(),
                userInfo.getLoginType(), userInfo.getPhone());

        String channel = "";
        boolean isSubscribed = false;
        boolean mobileForce = false;
        List<ResulLoginActions> actions = body.getActions();

        // Each action is checked against both types; if several mobile actions appear, the last
        // one sets channel. Example: actions [subscribe, mobile with force "1"] give isSubscribed
        // true and channel "mobile_must".
        if (actions != null && actions.size() > 0) {
            for (ResulLoginActions action : actions) {
                if (action.getType().equals("subscribe")) {
                    isSubscribed = true;
                }
                if (action.getType().equals("mobile")) {
                    // Any force value other than "1" yields the optional "mobile" channel.
                    mobileForce = action.getForce().equals("1") ? true : false;
                    channel = mobileForce ? "mobile_must" : "mobile";
                }
            }
        }

        SdkConfig.subscribed = isSubscribed;
        // The fusion client is told about the login with the computed channel before the view
        // callback runs, even when channel is empty.
        FusionApiClient.getInstance().loginSuccessWithType(activity,body,channel);

        // An empty channel ends in onRegisterFailed rather than in a binding prompt.
        if (!channel.equals("")) {
            if (channel.equals("mobile_must")) {
                parent.onRegisterSucceededWithPassword(userInfo, "mobile_must");
            } else if (channel.equals("mobile")) {
                String key = Utils.getString(Utils.getIdentifier("wy_key_no_remind_again",  "string"));
                // ConfigHolder.config.prefsOrDialog must hold SharedPreferences at this point; the
                // cast fails otherwise.
                SharedPreferences sharedPreferences = (SharedPreferences) ConfigHolder.config.prefsOrDialog;
                boolean noRemindAgain = sharedPreferences.getBoolean(key, false);
                if (noRemindAgain) {
                    long noRemindTime = ConfigHolder.config.getNoRemindTime();
                    long currentTime = System.currentTimeMillis();
                    // 24*60*60*1000 is 86,400,000 ms, one day. Example: a stored time 25 hours ago
                    // gives 90,000,000 ms, so the prompt is shown again; a time 2 hours ago leads
                    // to onRegisterFailed.
                    if (currentTime - noRemindTime >= 24 * 60 * 60 * 1000) {
                        //弹框
                        parent.onRegisterSucceededWithPassword(userInfo, "mobile");
                    } else {
                        parent.onRegisterFailed();
                    }
                } else {
                    //弹框
                    parent.onRegisterSucceededWithPassword(userInfo, "mobile");
                }

            } else {
                parent.onRegisterFailed();
            }
        } else {
            parent.onRegisterFailed();
        }
    }



}
