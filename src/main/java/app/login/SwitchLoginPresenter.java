/*
 * Handles the result of logging in with an account picked on the switch-account screen. The
 * constructor binds presenter and fragment both ways. onLoginResultHandle then hides the progress,
 * stores the server result and the account, and reads the result's actions to decide on a
 * phone-binding prompt. It reports success to FusionApiClient, and finally tells the fragment
 * either to show that prompt or to finish.
 */
package app.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.net.result.ResultLogin.ResulLoginActions;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.elmeza.sdk.utils.Utils;

import java.util.Iterator;
import java.util.List;

/**
 * 账号切换Presenter
 */
public final class SwitchLoginPresenter implements SwitchLoginPresenterContract {

    public final SwitchLoginAccountFragment IconDrawable2;

    public SwitchLoginPresenter(SwitchLoginAccountFragment fragment, SdkRequestFactory tracker) {
        this.IconDrawable2 = fragment;
        // The fragment gets this presenter back, so after construction each side references the
        // other.
        fragment.setPresenter(this);
    }

    /**
     * 根据选择的账号信息处理登录结果
     * @param presenter 当前Presenter
     * @param activity 当前Activity
     * @param account 选择的账号信息
     * @param resultBody 登录结果
     */
    public static void onLoginResultHandle(SwitchLoginPresenter presenter, Activity activity, UserInfo account, ResultLoginBody resultBody) {
        SwitchLoginAccountFragment view = presenter.IconDrawable2;
        view.hideProgress();

        // 2. Save global config
        Utils.setGlobalConfig(resultBody, null);

        // 3. Save user info
        SdkUtils.saveAccount(
                account.getUid(),
                account.getAccount(),
                account.getPwd(),
                account.getToken(),
                account.getLoginType(),
                account.getPhone()
        );

        // 4. Parse actions and determine dialog type mode
        String dialogType = "";
        boolean needsSubscribe = false;
        List<ResulLoginActions> actionsList = resultBody.getActions();

        // A subscribe action sets the flag. For mobile actions the last one wins: force "1" gives
        // mobile_must and any other force gives mobile. A result with no mobile action leaves
        // dialogType empty.
        if (actionsList != null && actionsList.size() > 0) {
            Iterator iterator = actionsList.iterator();
            while (iterator.hasNext()) {
                ResulLoginActions action = (ResulLoginActions) iterator.next();
                if (action.getType().equals("subscribe")) {
                    needsSubscribe = true;
                }
                if (action.getType().equals("mobile")) {
                    if (action.getForce().equals("1")) {
                        dialogType = "mobile_must";
                    } else {
                        dialogType = "mobile";
                    }
                }
            }
        }

        // 5. 保存订阅开关
        SdkConfig.subscribed = needsSubscribe;

        // 6. Login success
        FusionApiClient.getInstance().loginSuccessWithType(activity, resultBody, dialogType);

        // 7. Handle dialog mode
        if (!dialogType.equals("")) {
            // Mandatory binding always prompts. Optional binding prompts unless the user chose not
            // to be reminded less than a day ago.
            if (dialogType.equals("mobile_must")) {
                // 必须绑定手机
                view.onLoginNeedsAction(account, "mobile_must");
            } else if (dialogType.equals("mobile")) {
                // 可选绑定手机 检查不再提示时间
                LoginStore config = ConfigHolder.config;
                // The preference key is the string resource named wy_key_no_remind_again, looked
                // up by name at run time.
                String noRemindAgain = Utils.getString(Utils.getIdentifier("wy_key_no_remind_again", "string"));
                // prefsOrDialog must hold a SharedPreferences here, or the cast throws
                // ClassCastException.
                SharedPreferences sp = (SharedPreferences) config.prefsOrDialog;
                boolean isRemember = sp.getBoolean(noRemindAgain, false);

                if (isRemember) {
                    // 检查上次记住时间
                    long lastRemindTime = config.getNoRemindTime();
                    long currentTime = System.currentTimeMillis();
                    long diff = currentTime - lastRemindTime;

                    // 86400000 ms is 24 hours. If the stored time is 10:00 yesterday, the prompt
                    // stays silent until 10:00 today and shows again from then on.
                    if (diff >= 86400000L) {
                        // 超过1天 再次弹出
                        view.onLoginNeedsAction(account, "mobile");
                    } else {
                        // 1天内 直接结束登录
                        view.onLoginFinished();
                    }
                } else {
                    // 直接弹出
                    view.onLoginNeedsAction(account, "mobile");
                }
            } else {
                // 其他类型 直接结束
                view.onLoginFinished();
            }
        } else {
            // 无需操作 直接结束
            view.onLoginFinished();
        }
    }
}
