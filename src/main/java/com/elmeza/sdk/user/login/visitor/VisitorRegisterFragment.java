/*
 * A fragment with no visible form logs a visitor in and then routes to the next screen. In
 * onActivityCreated it reads its arguments. If the passed UserInfo has the visitor login type, it
 * replays that account through a token-check login request; otherwise it asks the attached
 * VisitorLoginPresenter to log in as a new visitor. In both paths it then hides its root layout. A
 * presenter must be attached through setPresenter or attachPresenter before onActivityCreated,
 * because checkPresenter otherwise reports an error and goes back. The UserCenterView callbacks
 * decide what follows a login: the account-switch screen, the bind-phone screen, or closing the
 * login view.
 */
package com.elmeza.sdk.user.login.visitor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.net.result.ResultLogin.ResulLoginActions;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.elmeza.sdk.utils.Utils;

import java.util.List;

import app.login.ConfigHolder;
import app.login.HttpClient;
import app.login.LoginCallback;
import app.login.LoginPresenter;
import app.login.LoginStore;
import app.login.SdkConfig;
import app.login.SdkRequestFactory;
import app.login.SdkUtils;
import app.login.SwitchLoginPresenter;
import app.login.ToastUtil;
import app.login.UserCenterView;
import app.login.VisitorLoginPresenter;

public class VisitorRegisterFragment extends BaseFragment implements UserCenterView {

    private LinearLayout rootLayout;
    private ProgressBar progressBar;
    private TextView accountText, pwdText, countDownText, tipsText;

    private LoginPresenter presenter;

    private UserInfo userInfo;
    private String visitorUid;
    private String visitorAccount;
    private String visitorPwd;
    private String visitorType;

    /**
     * No arguments are set here, so the caller must call setArguments to replay a stored account;
     * without arguments onActivityCreated starts a fresh visitor login.
     */
    public static VisitorRegisterFragment newInstance() {
        VisitorRegisterFragment fragment = new VisitorRegisterFragment();

        return fragment;
    }

    /**
     * Ids are resolved from resource names at run time, so a layout missing one of these names
     * leaves that field null, and showError or onLoginFail would then fail when they call setText.
     */
    private void initViews(View view) {

        rootLayout = view.findViewById(Utils.getIdentifier("wy_root_ll", "id"));

        accountText = view.findViewById(Utils.getIdentifier("xx_account_tv", "id"));
        pwdText = view.findViewById(Utils.getIdentifier("wy_pwd_tv", "id"));
        tipsText = view.findViewById(Utils.getIdentifier("wy_tips_tv", "id"));

        countDownText = view.findViewById(Utils.getIdentifier("wy_count_down_tv", "id"));
        progressBar = view.findViewById(Utils.getIdentifier("wy_count_down_pb", "id"));

        SdkUtils.applyRoundBackground(rootLayout);
    }

    /**
     * This guard runs before every cast of presenter to VisitorLoginPresenter. On null it logs and
     * toasts the same message, calls onLogout (which goes back), and returns false so the caller
     * skips the login.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String msg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) + ",msg :"
                    + getClass().getSimpleName() + " mPresenter is null";
            SdkUtils.logError(msg);
            ToastUtil.toastShort(msg);
            onLogout();
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        view = inflater.inflate(Utils.getIdentifier("osxg_dialog_visitor_register", "layout"), container, false);
        view.setOnTouchListener(this);

        initViews(view);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }

        Bundle args = getArguments();
        if (args != null) {
            userInfo = args.getParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")));
            visitorUid = args.getString("visitor_login_again_uid");
            visitorAccount = args.getString("visitor_login_again_account");
            visitorPwd = args.getString("visitor_login_again_pwd");
            visitorType = args.getString("visitor_login_again_type");
            // The stored account is replayed only when a UserInfo is present and its login type
            // matches the visitor type string. A missing bundle, a missing UserInfo or any other
            // login type all fall through to loginAsVisitor.
            if (userInfo != null && StringResources.matches("wy_login_type_visitor", "string", userInfo.getLoginType())) {
                if (checkPresenter()) {
                    // Log the stored visitor account in again by checking its token
                    VisitorLoginPresenter visitorPresenter = (VisitorLoginPresenter) presenter;
                    UserInfo info = userInfo;
                    String uid = info.getUid();
                    String account = info.getAccount();
                    String pwd = info.getPwd();
                    LoginCallback callback = new LoginCallback(1, visitorPresenter, info);
                    // The check-token type string is passed twice, once inside the built request
                    // and once as the type argument to client.login.
                    String checkTokenType = Utils.getString(Utils.getIdentifier("wy_login_type_check_token", "string"));
                    HttpClient client = HttpClient.getInstance();
                    SdkRequestFactory.getInstance();
                    // Only uid, account and pwd come from the stored UserInfo; the remaining
                    // request fields are passed as empty strings and null.
                    client.login(SdkRequestFactory.buildLoginRequest(uid, account, pwd, checkTokenType, "", "", "", null),
                            checkTokenType, callback);
                }
            } else {
                if (checkPresenter()) {
                    ((VisitorLoginPresenter) presenter).loginAsVisitor();
                }
            }

        } else {
            if (checkPresenter()) {
                ((VisitorLoginPresenter) presenter).loginAsVisitor();
            }
        }

        // The root is hidden whichever branch ran, so the fragment shows nothing while the login
        // request is pending.
        if(rootLayout != null){
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The untyped argument is cast here, so anything that is not a LoginPresenter throws
     * ClassCastException at attach time rather than at login time.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((LoginPresenter) presenter);
    }

    /**
     * Errors go into the account text view, while onLoginFail writes into the password text view;
     * both are recolored by SdkUtils first.
     */
    @Override
    public void showError(String err) {
        SdkUtils.applyTextColor(accountText);
        accountText.setText(err);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.toastShort(msg);
    }

    /**
     * checkPresenter also calls this, so a missing presenter ends in the same back navigation as a
     * logout.
     */
    @Override
    public void onLogout() {
        goBack();
    }

    @Override
    public void onLoginFail(String err) {
        SdkUtils.applyTextColor(pwdText);

        pwdText.setText(err);
    }

    public void attachPresenter(LoginPresenter presenter) {

        this.presenter = presenter;

    }

    /**
     * The account info travels under the same resolved key that this fragment reads in
     * onActivityCreated. The SwitchLoginPresenter is built with the new fragment but is not kept
     * here, and the fragment then replaces the base container.
     */
    @Override
    public void onLoginSuccess(UserInfo userInfo) {

        SwitchLoginAccountFragment fragment = SwitchLoginAccountFragment.newInstance();
        Bundle args = new Bundle();
        args.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);

        fragment.setArguments(args);


        SwitchLoginPresenter switchFragPresenter = new SwitchLoginPresenter(fragment, new SdkRequestFactory(24));

        SdkUtils.replaceFragment(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));


    }

    /**
     * Every server action is scanned. Any "subscribe" action sets the subscribed flag, and a
     * "mobile" action sets openBind to "mobile_must" when force is "1", else "mobile"; if several
     * mobile actions arrive, the last one wins. For example, actions [subscribe, mobile with force
     * "0"] give subscribed true and openBind "mobile".
     */
    @Override
    public void onLoginSuccessWithBody(UserInfo userInfo, ResultLoginBody body) {
        Utils.setGlobalConfig(body, null);
        List<ResulLoginActions> actions = body.getActions();
        boolean subscribe = false;
        String openBind = "";
        if (actions != null && actions.size() > 0) {

            for (ResulLoginActions action : actions) {
                if (action.getType().equals("subscribe")) {
                    subscribe = true;
                }
                if (action.getType().equals("mobile")) {
                    if (action.getForce().equals("1")) {
                        openBind = "mobile_must";
                    } else {
                        openBind = "mobile";
                    }
                }
            }
        }
        SdkConfig.subscribed = subscribe;

        // FusionApiClient is told the bind mode before any screen changes, and receives "" when
        // the server sent no mobile action.
        FusionApiClient.getInstance().loginSuccessWithType(getActivity(), body, openBind);

        if (!openBind.equals("")) {
            // A mandatory bind always opens the bind screen, whatever no-remind flag is stored.
            if (openBind.equals("mobile_must")) {
                openBindPhone(userInfo, openBind);
            } else if (openBind.equals("mobile")) {
                LoginStore config = ConfigHolder.config;
                // For an optional bind, a stored no-remind flag suppresses the prompt for 24 * 60
                // * 60 * 1000 = 86,400,000 ms after getNoRemindTime. If that time was 10 hours
                // ago, the gap of 36,000,000 ms is under the limit, so onLoginStart closes the
                // login view; at 25 hours the bind screen opens.
                boolean clickBtnFlag = ((SharedPreferences) config.prefsOrDialog).getBoolean(Utils.getString(Utils.getIdentifier("wy_key_no_remind_again", "string")), false);
                if (clickBtnFlag) {
                    long showTimes = config.getNoRemindTime();
                    long currentTimes = System.currentTimeMillis();
                    if (currentTimes - showTimes >= (long) (24 * 60 * 60 * 1000)) {
                        openBindPhone(userInfo, openBind);
                    } else {
                        onLoginStart();
                    }
                } else {
                    openBindPhone(userInfo, openBind);
                }
            } else {
                onLoginStart();
            }
        } else {
            onLoginStart();
        }
    }

    /**
     * Finishes the flow by asking Osxg_Middle to remove the login view.
     */
    @Override
    public void onLoginStart() {
        ((SharedPreferences) ConfigHolder.config.prefsOrDialog).getBoolean("wy_user_privacy_is_show", false);

        Osxg_Middle.removeLoginView();
    }

    /**
     * Open bind phone dialog/fragment.
     */
    public void openBindPhone(UserInfo userInfo, String openBind) {

        // openBind is stored under the key resolved from wy_real_name_action, so the bind screen
        // receives either "mobile" or "mobile_must" together with the account info.
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        Bundle args = new Bundle();
        args.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        args.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")), openBind);

        fragment.setArguments(args);

        SdkUtils.replaceFragment(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The view needs to be focusable and focused, or the key listener below would not receive
        // key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Swallow the back key so the dialog cannot be dismissed
                if (KeyEvent.ACTION_UP == event.getAction()) {

                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        return true;
                    }

                }

                return false;
            }
        });


    }

}
