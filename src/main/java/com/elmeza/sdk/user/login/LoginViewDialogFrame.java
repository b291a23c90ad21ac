/*
 * Runs the SDK login flow as one dialog that cannot be cancelled. Its body holds one child screen
 * at a time, picked by an open-type code. A caller takes the shared instance from getInstance and
 * calls showLoginDialog, which stores the code, an optional account and extra text. When the
 * dialog is created, handleLoginType gives it a new AutoLoginPresenter, with this dialog as that
 * presenter's view, and parses the code either to pick a screen or to start auto-login. Each
 * LoginFrameBase callback builds a screen fragment, gives it arguments and often a presenter, and
 * swaps it in through showFragment; errors routed through failLogin notify the global login
 * callback and then remove the login view.
 */
package com.elmeza.sdk.user.login;

import lifecycle.ActivityStack;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elmeza.sdk.base.BaseDialogFragment;
import com.elmeza.sdk.user.login.first.FirstLoginFragment;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.user.login.phone.bind.BindPhoneFragment;
import com.elmeza.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.elmeza.sdk.user.login.wyaccount.changepwd.ChangePwdFragment;
import com.elmeza.sdk.utils.Utils;

import app.login.BindPhonePresenter;
import app.login.ChangePwdPresenter;
import app.login.FirstLoginPresenter;
import app.login.HttpClient;
import app.login.LoginFrameBase;
import app.login.LoginPresenterContract;
import app.login.LoginResultObserver;
import app.login.SdkConfig;
import app.login.SdkRequestFactory;
import app.login.SdkUtils;
import app.login.SwitchLoginPresenter;
import app.login.ToastUtil;
import app.login.AutoLoginPresenter;

public class LoginViewDialogFrame extends BaseDialogFragment implements LoginFrameBase {
    /**
     * Shared instance. It is volatile so that the double-checked locking in getInstance hands out
     * a fully built object. onRemove clears it.
     */
    private static volatile LoginViewDialogFrame sInstance;

    /**
     * Bound to the looper of the thread that constructs the fragment. showLoading posts
     * checkTokenTask here, so the check runs on a later pass of that looper, not inside
     * showLoading.
     */
    private Handler handler = new Handler();
    /**
     * Token check. It logs in again with the cached account and password, or falls back to the
     * quick-login screen when nothing is cached. It casts presenter to AutoLoginPresenter, so it
     * must run only after handleLoginType has installed one.
     */
    private Runnable checkTokenTask = new Runnable() {
        @Override
        public void run() {
            Activity activity = getActivity();
            AutoLoginPresenter autoLoginPresenter = (AutoLoginPresenter) presenter;
            UserInfo cachedUserInfo = SdkRequestFactory.loadCachedUserInfo();
            if (cachedUserInfo != null) {
                String loginType = Utils.getString(Utils.getIdentifier("wy_login_type_check_token", "string"));
                Utils.setGlobalConfig(null, cachedUserInfo);
                String account = cachedUserInfo.getAccount();
                String pwd = cachedUserInfo.getPwd();
                LoginResultObserver observer = new LoginResultObserver(autoLoginPresenter, cachedUserInfo, activity, 1);
                HttpClient httpClient = HttpClient.getInstance();
                // The login type is sent both inside the request and as a separate argument. The
                // observer gets the result along with the presenter, the cached user and the host
                // activity, which is null if the dialog is detached.
                httpClient.login(SdkRequestFactory.getInstance().buildLoginRequest("", account, pwd, loginType, "", "", "", null), loginType, observer);
                return;
            }
            // No cached user, so the presenter's view, which handleLoginType set to this dialog,
            // shows the quick-login screen.
            autoLoginPresenter.loginView.onRetry();
        }
    };
    private UserInfo userInfo;
    private String extraInfo;
    private boolean isFirstShow = false;
    private boolean isTokenChecked = false;
    private boolean isLoading = false;
    /**
     * Open-type code set by showLoginDialog and returned by getPhone. It must be a decimal integer
     * string because handleLoginType parses it. The value "5" also tags later screens with
     * isApiAccountLogin.
     */
    private String openType = "";
    private Activity activity;
    private LoginPresenterContract presenter;
    public static boolean sShowing = false;

    /**
     * Creates the single instance on first use. The inner null check stops two threads that both
     * saw null from each creating one.
     */
    public static LoginViewDialogFrame getInstance() {
        if (sInstance == null) {
            synchronized (LoginViewDialogFrame.class) {
                if (sInstance == null) {
                    sInstance = new LoginViewDialogFrame();
                }
            }
        }
        return sInstance;
    }

    /**
     * Dismisses even after the activity has saved its state, then clears the field so the next
     * getInstance call builds a new dialog.
     */
    public void onRemove() {
        if (sInstance != null) {
            sInstance.dismissAllowingStateLoss();
            sInstance = null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme selection
        setStyle(STYLE_NO_FRAME,
                Utils.getIdentifier("wy_transparent_theme", "style")); // 透明主题

        // An empty code leaves no screen to pick, so the error is toasted, logged and reported,
        // and the flow ends through failLogin.
        if (!TextUtils.isEmpty(openType)) {
            handleLoginType(openType);
        } else {
            String errMsg = Utils.getString(Utils.getIdentifier("wy_login_parameter_error", "string")) + ",msg:LoginViewDialogFrame-onCreate-openType is null!";
            ToastUtil.toastLong(errMsg);
            SdkUtils.logError(errMsg);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("fail_msg", "LoginViewDialogFrame-onCreate-openType is null!");
            Osxg_SDK.logReportService("login_fail", new Gson().toJson(jsonObject));
            failLogin(errMsg);
        }
    }

    private void handleLoginType(String str) {
        // Each creation builds a new presenter wired both ways: it gets a request factory, and
        // this dialog becomes its view.
        SdkRequestFactory accountRepository = new SdkRequestFactory(23);
        AutoLoginPresenter autoLoginPresenter = new AutoLoginPresenter();
        autoLoginPresenter.requestFactory = accountRepository;
        autoLoginPresenter.loginView = this;
        setPresenter(autoLoginPresenter);
        // Always true here because the presenter was just set. The guard does real work in
        // showLoading.
        if (checkPresenter()) {
            // A non-numeric code throws NumberFormatException here. For example, "1" with a cached
            // user opens the switch-account list, and with none opens the quick-login screen; "0"
            // and "5" both start auto-login.
            switch (Integer.parseInt(str)) {
                case 0:
                    ((AutoLoginPresenter) this.presenter).checkAutoLogin();
                    return;
                case 1:
                    LoginFrameBase loginFrameBase = ((AutoLoginPresenter) this.presenter).loginView;
                    UserInfo loadCachedUserInfo = SdkRequestFactory.loadCachedUserInfo();
                    if (loadCachedUserInfo != null) {
                        loginFrameBase.onRegisterSucceeded(loadCachedUserInfo);
                        return;
                    } else {
                        loginFrameBase.onRetry();
                        return;
                    }
                case 2:
                    ((AutoLoginPresenter) this.presenter).loginView.onSkip();
                    return;
                case 3:
                    ((AutoLoginPresenter) this.presenter).loginView.goBack();
                    return;
                case 4:
                    // Needs both userInfo and a non-empty extraInfo from showLoginDialog;
                    // otherwise the failure is reported and the login view is removed.
                    if (!(this.userInfo == null || TextUtils.isEmpty(this.extraInfo))) {
                        ((AutoLoginPresenter) this.presenter).loginView.onRegisterSucceededWithPassword(this.userInfo, this.extraInfo);
                        return;
                    }
                    String askBindErrMsg = Utils.getString(Utils.getIdentifier("wy_login_parameter_error", "string")) + ",msg:LoginViewDialogFrame-handleLoginType-userInfo or extraInfo is empty!";
                    ToastUtil.toastLong(askBindErrMsg);
                    failLogin(askBindErrMsg);
                    break;
                case 5:
                    ((AutoLoginPresenter) this.presenter).checkAutoLogin();
                    return;
                // An unknown code such as "7" is reported straight to the login callback, not
                // through failLogin, so onRegisterFailed is not called on this path.
                default:
                    String errMsg = Utils.getString(Utils.getIdentifier("wy_login_parameter_error", "string")) + ",msg:No such login type!";
                    ToastUtil.toastLong(errMsg);
                    CallBackListener loginCallbackListener = Osxg_Middle.sLoginCallbackListener;
                    if (loginCallbackListener != null) {
                        loginCallbackListener.onFail(errMsg);
                    }
                    return;
            }
        }
    }

    /**
     * Guards work that needs the presenter. If it is null, the method reports the error, ends the
     * flow via failLogin and returns false so the caller skips its step.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String errMsg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            SdkUtils.logError(errMsg);
            ToastUtil.toastShort(errMsg);
            failLogin(errMsg);
            return false;
        }
        return true;
    }

    /**
     * Reports the failure to the login callback, if one is set, and removes the login view.
     */
    private void failLogin(String errMsg) {
        CallBackListener<XUserInfo> loginCallbackListener = Osxg_Middle.sLoginCallbackListener;
        if (loginCallbackListener != null) {
            loginCallbackListener.onFail(errMsg);
        }
        onRegisterFailed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain the wy_base_fragment container that showFragment fills.
        return inflater.inflate(Utils.getIdentifier("osxg_activity_login", "layout"), container, false);
    }

    /**
     * Uses replace, not add, so only the newest screen stays in the container. The state-loss
     * commit avoids an exception when this is called after the activity has saved its state.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(Utils.getIdentifier("wy_base_fragment", "id"), fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
        // Posts the token check only when a presenter exists, because checkTokenTask casts and
        // uses it.
        if (checkPresenter()) {
            handler.postDelayed(checkTokenTask, 0);
        }
    }

    // 展示快速登录
    @Override
    public void onRetry() {
        FirstLoginFragment firstLoginFragment = FirstLoginFragment.newInstance();
        // The presenter is built against the fragment and is not kept here.
        new FirstLoginPresenter(firstLoginFragment);
        // Only open type "5" passes the isApiAccountLogin argument, with the code itself as the
        // value.
        if (!TextUtils.isEmpty(openType) && openType.equals("5")) {
            Bundle bundle = new Bundle();
            bundle.putString("isApiAccountLogin", openType);
            firstLoginFragment.setArguments(bundle);
        }
        showFragment(firstLoginFragment);
        Osxg_SDK.logReportService("login_showFirstLoginFragment", "");
    }

    // 展示修改密码
    @Override
    public void onSkip() {
        ChangePwdFragment pwdFragment = ChangePwdFragment.newInstance();
        ChangePwdPresenter presenter = new ChangePwdPresenter();
        presenter.view = pwdFragment;
        pwdFragment.setPresenter(presenter);
        showFragment(pwdFragment);
    }

    // 展示绑定手机号
    @Override
    public void goBack() {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        // The bind-phone screen gets an account built from the current SdkConfig session: user id,
        // account name and login token, blank remaining fields, and the current time. The
        // real-name action is "none".
        UserInfo userInfo = new UserInfo(SdkConfig.userId, SdkConfig.accountName, "", SdkConfig.loginToken, "", "", System.currentTimeMillis());
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")), "none");
        bindPhoneFragment.setArguments(bundle);
        new BindPhonePresenter(bindPhoneFragment, new ActivityStack(21));
        showFragment(bindPhoneFragment);
    }

    // 展示切换账号列表
    @Override
    public void onRegisterSucceeded(UserInfo userInfo) {
        SwitchLoginAccountFragment switchLoginAccountFragment = SwitchLoginAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        // The account goes in under the resource-defined key, the same key the bind-phone screens
        // use.
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        if (!TextUtils.isEmpty(openType) && openType.equals("5")) {
            bundle.putString("isApiAccountLogin", openType);
        }
        switchLoginAccountFragment.setArguments(bundle);
        new SwitchLoginPresenter(switchLoginAccountFragment, new SdkRequestFactory(24));
        this.showFragment(switchLoginAccountFragment);
    }

    // 展示询问是否绑定手机号
    @Override
    public void onRegisterSucceededWithPassword(UserInfo userInfo, String str) {
        // No presenter is created for this screen. The account and the extra text from
        // showLoginDialog go in as arguments, with the text under the real-name action key.
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")), str);
        askBindPhoneFragment.setArguments(bundle);
        this.showFragment(askBindPhoneFragment);
    }

    @Override
    public void onRegisterFailed() {
        // failLogin calls this after notifying the callback, so every failLogin path ends by
        // removing the login view.
        Osxg_Middle.removeLoginView();
    }

    @Override
    public void setPresenter(Object mPresenter) {
        // Casts, so any object that is not a LoginPresenterContract throws ClassCastException.
        setPresenter((LoginPresenterContract) mPresenter);
    }

    public void setPresenter(LoginPresenterContract loginPresenterContract) {
        this.presenter = loginPresenterContract;
    }

    @Override
    public String getPhone() {
        // Returns the open-type code, not a phone number.
        return this.openType;
    }

    /**
     * Must be called on the instance from getInstance, because it shows sInstance but stores the
     * fields on this. show only schedules a transaction, so onCreate sees the values stored after
     * it. A null userInfo or an empty str2 keeps the earlier value, which case 4 of
     * handleLoginType reads.
     */
    public void showLoginDialog(Activity activity, String str, UserInfo userInfo, String str2) {
        this.openType = str;
        if (activity != null) {
            this.activity = activity;
            sInstance.show(activity.getFragmentManager(), str);
            sInstance.setCancelable(false);
            if (userInfo != null) {
                this.userInfo = userInfo;
            }
            if (!TextUtils.isEmpty(str2)) {
                this.extraInfo = str2;
                return;
            }
            return;
        }
        // With no activity the error is only toasted, logged and reported. The login callback is
        // not told, and nothing is shown.
        String errMsg = Utils.getString(Utils.getIdentifier("wy_login_parameter_error", "string")) + ",msg:LoginViewDialogFrame-showLoginDialog-activity is null!";
        ToastUtil.toastLong(errMsg);
        SdkUtils.logError(errMsg);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fail_msg", "LoginViewDialogFrame-showLoginDialog-activity is null!");
        Osxg_SDK.logReportService("login_fail", new Gson().toJson(jsonObject));
    }

    @Override
    public void showMsg(String msg) {
        // Messages from the screens appear as short toasts.
        ToastUtil.toastShort(msg);
    }
}
