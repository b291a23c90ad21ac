/*
 * Shows one screen that works as either an account login form or a new-account registration form,
 * switched by the isLoginView flag. onCreate reads the arguments that pick the starting mode, a
 * prefilled account and how the close and back buttons appear. onCreateView binds the widgets, and
 * onActivityCreated applies the mode. Pressing the action button validates input through the
 * presenter's view; goToRegister then hides this fragment and posts registerTask. registerTask
 * digests the password and sends either a login request or a gzip-compressed, signed registration
 * request, with results handled by WyAccountLoginCallback.
 */
package com.elmeza.sdk.user.login.wyaccount;

import lifecycle.ActivityStack;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.elmeza.sdk.net.req.ReqRegister.ReqRegisterBody;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.user.login.phone.recover.RecoverPwdFragment;
import com.elmeza.sdk.utils.MarqueTextView;
import com.elmeza.sdk.utils.Utils;

import app.login.ConfigHolder;
import app.login.HttpClient;
import app.login.LoginFragment2;
import app.login.WyAccountLoginCallback;
import app.login.LoginPresenter2;
import app.login.RetryTransformer;
import app.login.SdkConfig;
import app.login.SdkRequestFactory;
import app.login.SdkUtils;
import app.login.RecoverPwdPresenterImpl;
import app.login.ToastUtil;
import app.login.WyAccountLoginPresenter;

public class WyAccountRegisterOrLoginFragment extends BaseFragment implements LoginFragment2, View.OnClickListener {
    private Button actionButton;
    private EditText accountEdit;
    /**
     * Raw isApiAccountLogin argument. Only the exact value "5" shows the close button and lets the
     * mode methods adjust backBtn. Each check goes through TextUtils.isEmpty, so a null from a
     * missing argument counts as empty.
     */
    private String apiAccountLogin = "";
    private TextView forgetPwdText;
    /**
     * True in login mode and false in register mode. registerTask reads it to choose between the
     * login and register request, and goBack uses it to decide whether to leave the screen.
     */
    private boolean isLoginView = false;
    private TextView noAccountText;
    private ImageView closeButton;
    private LinearLayout rootLayout;
    /**
     * Whether the password is currently shown as plain text. It is flipped on each tap of the eye
     * icon, after the icon and the transformation have been swapped.
     */
    private boolean passwordVisible = false;
    private ImageView passwordToggleIcon;
    /**
     * Set through setPresenter or attachPresenter. Both submit and registerTask cast it to
     * WyAccountLoginPresenter, so any other LoginPresenter2 implementation throws
     * ClassCastException on those paths.
     */
    private LoginPresenter2 presenter;
    private EditText pwdEdit;
    private TextView registerAccountText;
    /**
     * Set when the user moves from login to register within this screen. goBack then returns to
     * login mode instead of leaving.
     */
    private boolean registerRequested = false;
    private TextView registerHintText;
    /**
     * Account name from the arguments; it is written into the account field only when the screen
     * opens in login mode.
     */
    private String savedAccount;
    // Logs in or registers with the entered account and password.
    private Runnable registerTask = new Runnable() {
        @Override
        public void run() {
            // Reads the presenter and mode through the static accessors, then takes account and
            // password from the view attached to the presenter. The callback gets the username,
            // the digested password and 0 for login or 1 for register.
            LoginPresenter2 presenter = WyAccountRegisterOrLoginFragment.getPresenter(WyAccountRegisterOrLoginFragment.this);
            Activity activity = WyAccountRegisterOrLoginFragment.this.getActivity();
            boolean isLoginView = WyAccountRegisterOrLoginFragment.isLoginView(WyAccountRegisterOrLoginFragment.this);
            WyAccountLoginPresenter wyAccountLoginPresenter = (WyAccountLoginPresenter) presenter;
            ActivityStack activityStack = wyAccountLoginPresenter.activityTracker;
            LoginFragment2 loginFragment2 = wyAccountLoginPresenter.view;
            String username = loginFragment2.getAccount();
            // Only the digested form of the trimmed password is sent and passed to the callback,
            // in both branches.
            String password = SdkUtils.digestString(loginFragment2.getPassword());
            if (isLoginView) {
                WyAccountLoginCallback observer = new WyAccountLoginCallback(wyAccountLoginPresenter, activity, username, password, 0);
                HttpClient client = HttpClient.getInstance();
                SdkRequestFactory.getInstance();
                // The same login-type string goes into the request body and is also passed as a
                // separate argument to client.login. Apart from username, password and type, the
                // request's other slots are empty strings or null.
                String wyLoginTypeWkAccount = Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string"));
                client.login(SdkRequestFactory.buildLoginRequest("", username, password, wyLoginTypeWkAccount, "", "", "", null),
                        Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string")), observer);
                return;
            }
            WyAccountLoginCallback observer2 = new WyAccountLoginCallback(wyAccountLoginPresenter, activity, username, password, 1);
            HttpClient client2 = HttpClient.getInstance();
            SdkRequestFactory.getInstance();
            ReqRegisterBody registerBody = new ReqRegisterBody();
            ReqBodyApp app = SdkRequestFactory.buildAppBody();
            ReqBodyDevice device = SdkRequestFactory.buildDeviceBody();
            ReqBodySdk sdk = SdkRequestFactory.buildSdkBody();
            // Timestamp in whole seconds, for example 1234567 ms divides to 1234 and is sent as
            // "1234".
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            registerBody.setUsername(username);
            registerBody.setPassword(password);
            registerBody.setApp(app);
            registerBody.setDevice(device);
            registerBody.setSdk(sdk);
            registerBody.setTimestamp(timestamp);
            String json = SdkRequestFactory.toJson2(registerBody);
            String url = HttpClient.resolveUrl("BaseUrlRegister", SdkConfig.baseUrlRegister);
            // The JSON is gzip-compressed, and the signature is computed over those same
            // compressed bytes that form the request body.
            byte[] bytes = SdkUtils.gzipCompress(json);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
            // An empty register URL skips the network call and only shows a parameter-error toast.
            if (!TextUtils.isEmpty(url)) {
                // The request runs on the io scheduler and delivers to observer2 on the main
                // thread. retryWhen lets RetryTransformer decide on retries before an error
                // reaches the callback.
                client2.apiService.register(url, SdkUtils.signHash(bytes), requestBody).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).retryWhen(new RetryTransformer()).subscribe(observer2);
                return;
            }
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_register_fail_parameter_error", "string")));
        }
    };
    private boolean switchAccount = false;
    private TextView titleText;
    private TextView userAgreementText;

    /**
     * Static accessors that the anonymous registerTask uses to read this fragment's fields.
     */
    public static boolean isLoginView(WyAccountRegisterOrLoginFragment fragment) {
        return fragment.isLoginView;
    }

    public static LoginPresenter2 getPresenter(WyAccountRegisterOrLoginFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Returns a fragment with no arguments, so onCreate keeps the defaults: register mode, no
     * saved account, an empty isApiAccountLogin value and no account switch.
     */
    public static WyAccountRegisterOrLoginFragment newInstance() {
        return new WyAccountRegisterOrLoginFragment();
    }

    private void openUserAgreement() {
        showUserAgreement();
    }

    /**
     * Wires the recovery presenter and view to each other before the recovery screen replaces this
     * fragment in the wy_base_fragment container.
     */
    private void showForgetPwd() {
        RecoverPwdFragment newInstance = RecoverPwdFragment.newInstance();
        RecoverPwdPresenterImpl smsPresenter = new RecoverPwdPresenterImpl();
        smsPresenter.view = newInstance;
        newInstance.setPresenter(smsPresenter);
        SdkUtils.replaceFragment(getFragmentManager(), newInstance, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * Clears the login flag and sets registerRequested so goBack can return to login mode.
     * showRegisterMode also empties both fields.
     */
    private void switchToRegister() {
        this.isLoginView = false;
        this.registerRequested = true;
        showRegisterMode();
    }

    @Override
    public void goToRegister() {
        // Without a presenter nothing is hidden or posted. The task is posted with zero delay
        // rather than run inline, so registerTask runs after hideFragment has returned.
        if (checkPresenter()) {
            hideFragment();
            this.handler.postDelayed(this.registerTask, 0L);
            return;
        }
    }

    /**
     * Returns true when a presenter is attached. Otherwise it builds an error text from
     * wy_parameter_error and the class name, logs and toasts it, and returns false.
     */
    private boolean checkPresenter() {
        if (this.presenter != null) {
            return true;
        }
        String str = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
        SdkUtils.logError(str);
        ToastUtil.toastShort(str);
        return false;
    }

    private void showUserAgreement() {
        UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance();
        SdkUtils.replaceFragment(getFragmentManager(), userAgreementFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void onLoginSucceeded(UserInfo userInfo, String str) {
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")), str);
        askBindPhoneFragment.setArguments(bundle);
        SdkUtils.replaceFragment(getFragmentManager(), askBindPhoneFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    public void attachPresenter(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void closeLoginView() {
        ((SharedPreferences) ConfigHolder.config.prefsOrDialog).getBoolean("wy_user_privacy_is_show", false);
        // The close button calls this after logging out and notifying the login listener.
        Osxg_Middle.removeLoginView();
    }

    /**
     * Binds widgets by resource name and registers this fragment as the click listener for the six
     * clickable views, so onClick can dispatch by id. It also applies the shared background and
     * colors.
     */
    private void bindViews(View view) {
        this.titleText = view.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        this.userAgreementText = view.findViewById(Utils.getIdentifier("wy_register_hint_user_agreement_tv", "id"));
        this.registerAccountText = view.findViewById(Utils.getIdentifier("wy_register_account_tv", "id"));
        this.registerHintText = view.findViewById(Utils.getIdentifier("wy_register_hint_tv", "id"));
        this.noAccountText = view.findViewById(Utils.getIdentifier("wy_no_account_tv", "id"));
        this.forgetPwdText = view.findViewById(Utils.getIdentifier("wy_forget_pwd_tv", "id"));
        this.actionButton = view.findViewById(Utils.getIdentifier("wy_register_or_login_btn", "id"));
        this.accountEdit = view.findViewById(Utils.getIdentifier("wy_account_et", "id"));
        this.pwdEdit = view.findViewById(Utils.getIdentifier("wy_pwd_et", "id"));
        this.closeButton = view.findViewById(Utils.getIdentifier("wy_close_btn", "id"));
        MarqueTextView.applyInputStyle(this.pwdEdit);
        this.passwordToggleIcon = view.findViewById(Utils.getIdentifier("wy_iv_psd_un_look", "id"));
        this.rootLayout = view.findViewById(Utils.getIdentifier("wy_fragment_wk_account_register_or_login_ly", "id"));
        this.userAgreementText.setOnClickListener(this);
        this.registerAccountText.setOnClickListener(this);
        this.forgetPwdText.setOnClickListener(this);
        this.actionButton.setOnClickListener(this);
        this.passwordToggleIcon.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        SdkUtils.applyRoundBackground(this.rootLayout);
        SdkUtils.applyThemeColor(this.actionButton);
        SdkUtils.applyThemeColor(this.userAgreementText);
        SdkUtils.applyThemeColor(this.registerAccountText);
        SdkUtils.applyThemeColor(this.forgetPwdText);
        SdkUtils.applyTextColor(this.registerHintText);
        SdkUtils.applyTextColor(this.noAccountText);
        // The close button appears only when isApiAccountLogin is exactly "5"; an empty value or
        // any other value hides it.
        if (TextUtils.isEmpty(this.apiAccountLogin) || !this.apiAccountLogin.equals("5")) {
            this.closeButton.setVisibility(View.GONE);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // backBtn is touched only in the "5" case and when it exists: it is visible when switching
        // accounts and invisible otherwise.
        if (!TextUtils.isEmpty(this.apiAccountLogin) && this.apiAccountLogin.equals("5") && this.backBtn != null) {
            if (this.switchAccount) {
                this.backBtn.setVisibility(View.VISIBLE);
            } else {
                this.backBtn.setVisibility(View.INVISIBLE);
            }
        }
        // showLoginMode clears both fields, so the saved account must be written after it.
        if (this.isLoginView) {
            showLoginMode();
            if (!TextUtils.isEmpty(this.savedAccount)) {
                this.accountEdit.setText(this.savedAccount);
                return;
            }
            return;
        }
        showRegisterMode();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request code 1 with RESULT_OK (-1) and a non-null intent updates the flag. A
        // missing extra resets it to false, which means register mode.
        if (-1 == i2 && 1 == i && intent != null) {
            this.isLoginView = intent.getBooleanExtra(Utils.getString(Utils.getIdentifier("wy_key_is_login_view", "string")), false);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch compares against an id resolved by name on every click, and the first match
        // wins.
        if (view.getId() == Utils.getIdentifier("wy_register_hint_user_agreement_tv", "id")) {
            openUserAgreement();
        } else if (view.getId() == Utils.getIdentifier("wy_register_account_tv", "id")) {
            switchToRegister();
        } else if (view.getId() == Utils.getIdentifier("wy_forget_pwd_tv", "id")) {
            showForgetPwd();
        } else if (view.getId() == Utils.getIdentifier("wy_register_or_login_btn", "id")) {
            if (checkPresenter()) {
                submit();
            }
        } else if (view.getId() == Utils.getIdentifier("wy_iv_psd_un_look", "id")) {
            // The icon and transformation are set to the new state before the flag flips. For
            // example, a masked field becomes plain text and gets the "look" icon.
            if (!this.passwordVisible) {
                this.passwordToggleIcon.setImageResource(Utils.getIdentifier("osxg_iv_psd_look", "drawable"));
                this.pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                this.passwordToggleIcon.setImageResource(Utils.getIdentifier("osxg_iv_psd_unlook", "drawable"));
                this.pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            this.passwordVisible = !this.passwordVisible;
        } else if (view.getId() == Utils.getIdentifier("wy_close_btn", "id")) {
            // Closing logs the SDK out first. It then reports a wy_login_fail result to the global
            // login listener if one is registered, and finally removes the login view.
            Osxg_SDK.logout(getActivity());
            CallBackListener<XUserInfo> callBackListener = Osxg_Middle.sLoginCallbackListener;
            if (callBackListener != null) {
                StringResources.fail("wy_login_fail", "string", callBackListener);
            }
            closeLoginView();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getBoolean without a default returns false when the key is absent, so register mode
            // is the fallback.
            this.isLoginView = arguments.getBoolean(Utils.getString(Utils.getIdentifier("wy_key_is_login_view", "string")));
            this.savedAccount = arguments.getString(Utils.getString(Utils.getIdentifier("wy_key_wk_account", "string")));
            this.apiAccountLogin = arguments.getString("isApiAccountLogin");
            this.switchAccount = arguments.getBoolean("isSwitchAccount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(Utils.getIdentifier("osxg_dialog_account_register_or_login", "layout"), viewGroup, false);
        inflate.setOnTouchListener(this);
        // bindViews runs here, so every widget field is set before onActivityCreated picks the
        // mode.
        bindViews(inflate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showLoginMode() {
        // Applies the same backBtn rule as onActivityCreated, because goBack can return to login
        // mode without onActivityCreated running.
        if (!TextUtils.isEmpty(this.apiAccountLogin) && this.apiAccountLogin.equals("5") && this.backBtn != null) {
            if (this.switchAccount) {
                this.backBtn.setVisibility(View.VISIBLE);
            } else {
                this.backBtn.setVisibility(View.INVISIBLE);
            }
        }
        this.isLoginView = true;
        this.accountEdit.setText("");
        this.pwdEdit.setText("");
        // In debug mode the login form hides the no-account text and the register link, leaving
        // only login and password recovery.
        if (SdkConfig.debugMode) {
            this.noAccountText.setVisibility(View.GONE);
            this.registerAccountText.setVisibility(View.GONE);
        } else {
            this.noAccountText.setVisibility(View.VISIBLE);
            this.registerAccountText.setVisibility(View.VISIBLE);
        }
        this.forgetPwdText.setVisibility(View.VISIBLE);
        this.registerHintText.setVisibility(View.GONE);
        this.userAgreementText.setVisibility(View.GONE);
        this.actionButton.setText(Utils.getIdentifier("wy_login", "string"));
    }

    private void showRegisterMode() {
        // Register mode shows backBtn in the "5" case whether or not the account is being
        // switched.
        if (!TextUtils.isEmpty(this.apiAccountLogin) && this.apiAccountLogin.equals("5") && this.backBtn != null) {
            this.backBtn.setVisibility(View.VISIBLE);
        }
        // Both fields are cleared on every mode change, so text typed in one mode never carries
        // into the other.
        this.accountEdit.setText("");
        this.pwdEdit.setText("");
        this.noAccountText.setVisibility(View.GONE);
        this.registerAccountText.setVisibility(View.GONE);
        this.forgetPwdText.setVisibility(View.GONE);
        this.registerHintText.setVisibility(View.VISIBLE);
        this.userAgreementText.setVisibility(View.VISIBLE);
        this.actionButton.setText(Utils.getIdentifier("wy_register", "string"));
    }

    @Override
    public String getAccount() {
        // Both getters trim whitespace, so the checks in submit and the request in registerTask
        // see the same trimmed values.
        return this.accountEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return this.pwdEdit.getText().toString().trim();
    }

    @Override
    public void setPresenter(Object obj) {
        // Unchecked cast: an argument that is not a LoginPresenter2 throws ClassCastException
        // here.
        attachPresenter((LoginPresenter2) obj);
    }

    private void submit() {
        // Inputs are read through the presenter's view, not this fragment's widgets. The checks
        // stop at the first failure: account pattern, then non-empty password, then the
        // wy_pwd_min_length resource. For example, with a minimum of 6, a five-character password
        // shows wy_pwd_length.
        LoginFragment2 loginFragment2 = ((WyAccountLoginPresenter) this.presenter).view;
        String account = loginFragment2.getAccount();
        String password = loginFragment2.getPassword();
        if (!Utils.isMatcher(account)) {
            loginFragment2.showMsg(Utils.getString(Utils.getIdentifier("wy_input_right_account", "string")));
        } else if (TextUtils.isEmpty(password)) {
            loginFragment2.showMsg(Utils.getString(Utils.getIdentifier("wy_input_pwd", "string")));
        } else if (password.length() < Utils.getInt(Utils.getIdentifier("wy_pwd_min_length", "integer"))) {
            loginFragment2.showMsg(Utils.getString(Utils.getIdentifier("wy_pwd_length", "string")));
        } else {
            // Once all checks pass, goToRegister starts the request for the current mode, which
            // covers login as well as registration.
            loginFragment2.goToRegister();
        }
    }

    @Override
    public void hideLoading() {
        // Shows this fragment again, undoing the hideFragment call made in goToRegister.
        showFragment();
    }

    @Override
    public void showMsg(String str) {
        ToastUtil.toastShort(str);
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void goBack() {
        // In login mode it clears the flag and leaves through the base goBack. In register mode
        // opened directly it also leaves. In register mode reached through switchToRegister it
        // clears registerRequested and returns to login mode instead.
        if (this.isLoginView) {
            this.isLoginView = false;
            super.goBack();
        } else if (!this.registerRequested) {
            super.goBack();
        } else {
            this.registerRequested = false;
            showLoginMode();
        }
    }

}
