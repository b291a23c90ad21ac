/*
 * Shows the SDK's main login screen and sends a tapped login channel to the screen or external
 * flow that handles it. onCreateView reads the saved login-method config and keeps only the keys
 * in loginMethodKeys, in that order. With exactly one channel and SdkConfig.initialized set, it
 * returns a blank view and starts that channel at once; otherwise it inflates the layout and calls
 * initViews, which sets up the agreement tick, the logo or title and theme colours, then posts the
 * channel row build. Every channel tap goes through onLoginMethodClicked, which checks the
 * agreement tick and drops fast double taps. It then dispatches on the key, reports a click event
 * and saves the tick state. Sub-screens replace this one in the wy_base_fragment container.
 */
package com.elmeza.sdk.user.login.first;

import lifecycle.ActivityStack;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinLogin;
import com.elmeza.sdk.user.login.phone.PhoneLoginFragment;
import com.elmeza.sdk.user.login.visitor.VisitorRegisterFragment;
import com.elmeza.sdk.user.login.wyaccount.UserAgreementFragment;
import com.elmeza.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.elmeza.sdk.user.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.elmeza.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.login.AccountCursor;
import app.login.ConfigHolder;
import app.login.FirstLoginContract;
import app.login.FirstLoginPresenter;
import app.login.ImageLoader;
import app.login.LoginStore;
import app.login.LoginSwitchView;
import app.login.PhoneLoginPresenter;
import app.login.SdkConfig;
import app.login.SdkUtils;
import app.login.ToastUtil;
import app.login.VisitorLoginPresenter;
import app.login.WyAccountLoginPresenter;

/**
 * 主登录页面
 * <p>
 * 展示登录页面，logo，title，是否选择隐私协议多个展示控件
 * 展示各个登录渠道选项，以及做展示渠道点击处理
 * </p>
 */
public class FirstLoginFragment extends BaseFragment
        implements LoginSwitchView, View.OnClickListener {
    /**
     * The register, guest and mobile branches cast this to FirstLoginPresenter, so an attached
     * contract of any other class throws ClassCastException there; checkPresenter only guards
     * against null.
     */
    private FirstLoginContract presenter;
    private RelativeLayout rootLayout;
    private LinearLayout contactCustomerLayout;
    private TextView contactCustomerText;
    private ImageView logoImage;
    private TextView titleText;
    private LinearLayout privacySelectLayout;
    private TextView privacySelectText;
    private TextView agreementSelectText;
    private ImageView privacySelectIcon;
    private TextView agreementHitText;
    // 同意用户协议、隐私协议的选择标记，默认选择
    private boolean privacyAccepted = true;
    // 持久化存储隐私协议的key
    private final String privacyPrefKey = "isSelectUserPrivacy";
    /**
     * Container from the layout; its measured width is split evenly among the channel items.
     */
    private LinearLayout methodListContainer;
    /**
     * Created in initViews and null before it runs, which is why populateMethodRow returns early
     * in that case.
     */
    private LinearLayout methodRow;
    /**
     * Set in onCreateView only when a saved config exists, holding the enabled channels in
     * loginMethodKeys order.
     */
    private List<ResultInitSkinLogin.ConfigMap> loginConfigs;
    // 固定顺序的登录渠道之key
    private static final List<String> loginMethodKeys = Arrays.asList("register", "guest",
            "mobile", "google", "facebook", "line", "vk", "leidian",
            "huawei", "qoo", "x7game", "poopo","higame");

    /**
     * 按登录渠道数量平分宽度，填充登录渠道列表
     */
    private void populateMethodRow() {
        // Clears the row first so a repeated call rebuilds it rather than appending duplicates.
        if (methodRow == null) return;
        methodRow.removeAllViews();
        // Read inside a posted runnable so the container has been laid out; before layout this
        // width is 0.
        int width = methodListContainer.getWidth();
        int count = loginConfigs.size();
        // Returning on an empty list also avoids dividing by zero below.
        if (count <= 0) return;
        // Integer division drops the remainder, e.g. 700 px over 3 channels gives 233 px each,
        // leaving 1 px unused.
        int itemWidth = width / count;
        for (int i = 0; i < loginConfigs.size(); i++) {
            View v = createMethodItem(loginConfigs.get(i), itemWidth);
            methodRow.addView(v);
        }
    }

    private View createMethodItem(ResultInitSkinLogin.ConfigMap config, int itemWidth) {
        // Inflated with a null parent, so the layout params from the item XML are not applied;
        // they are set by hand on the next lines.
        View item = LayoutInflater.from(Utils.getContext()).inflate(Utils.getIdentifier("osxg_login_method_item", "layout"), null);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        item.setLayoutParams(itemParams);
        ImageView iv = item.findViewById(Utils.getIdentifier("wy_login_method_iv", "id"));
        TextView tv = item.findViewById(Utils.getIdentifier("wy_login_method_tv", "id"));
        tv.setText(config.text);
        bindMethodItem(iv, tv, config.type, config.image, config.color);
        // Only the icon is clickable; tapping the label does nothing.
        iv.setOnClickListener(v -> onLoginMethodClicked(config.type));
        return item;
    }

    // 抖动
    private Animation createShakeAnimation(int cyc) {
        // Moves 0 to 10 px along x only. The CycleInterpolator repeats the sine swing cyc times
        // within the 1000 ms duration, so cyc = 5 gives five swings of 200 ms each.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        Interpolator interpolator = new CycleInterpolator(cyc);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * 初始化数据，获取View的数据，添加UI处理
     * 点击事件处理
     *
     * @param view
     */
    private void initViews(View view) {
        // 初始化登录渠道View
        methodListContainer = view.findViewById(Utils.getIdentifier("wy_login_method_rv", "id"));
        // Built in code and added to the container so populateMethodRow can clear and refill one
        // horizontal row.
        methodRow = new LinearLayout(Utils.getContext());
        methodRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        methodRow.setLayoutParams(rowParams);
        methodListContainer.addView(methodRow);
        // 初始化联系客服、用户隐私和用户协议等View
        contactCustomerLayout = view.findViewById(Utils.getIdentifier("wy_contact_customer_ll", "id"));
        rootLayout =
                view.findViewById(Utils.getIdentifier("wy_fragment_fist_login_ly", "id"));
        logoImage = view.findViewById(Utils.getIdentifier("wy_logo_iv", "id"));
        titleText = view.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        contactCustomerText = view.findViewById(Utils.getIdentifier("wy_contact_customer_tv", "id"));
        privacySelectLayout = view.findViewById(Utils.getIdentifier("wy_user_privacy_select_ll", "id"));
        privacySelectText = view.findViewById(Utils.getIdentifier("wy_user_privacy_select_tv", "id"));
        agreementSelectText = view.findViewById(Utils.getIdentifier("wy_user_agreement_select_tv", "id"));
        privacySelectIcon = view.findViewById(Utils.getIdentifier("wy_user_privacy_select_iv", "id"));
        agreementHitText = view.findViewById(Utils.getIdentifier("wy_user_agreement_select_hit_tv", "id"));

        // 用户协议设置下划线
        SpannableString spannableString = new SpannableString(Utils.getString(Utils.getIdentifier("wy_user_agreement", "string")));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        agreementSelectText.setText(spannableString);
        // 隐私协议设置下划线
        SpannableString spannableString1 = new SpannableString(Utils.getString(Utils.getIdentifier("wy_user_privacy", "string")) + " ");
        spannableString1.setSpan(new UnderlineSpan(), 0, spannableString1.length(), 0);
        privacySelectText.setText(spannableString1);
        // Restores the tick saved by the last channel tap, defaulting to ticked. The cast requires
        // prefsOrDialog to hold a SharedPreferences.
        privacyAccepted = ((SharedPreferences) ConfigHolder.config.prefsOrDialog).getBoolean(privacyPrefKey, true);
        // Only the ticked icon is set here; when unticked the layout's own drawable stays.
        if (privacyAccepted) {
            privacySelectIcon.setImageResource(Utils.getIdentifier("osxg_iv_select_true", "drawable"));
        }
        contactCustomerText.setOnClickListener(this);
        privacySelectText.setOnClickListener(this);
        agreementSelectText.setOnClickListener(this);
        privacySelectIcon.setOnClickListener(this);
        agreementHitText.setOnClickListener(this);
        titleText.setText(SdkUtils.getAppName());

        // 如果接口配置了logo则使用logo，否则使用固定的样式
        String logoImUrl = getConfigValue("wyLogoImUrl", SdkConfig.xiaomiCode);
        if (!TextUtils.isEmpty(logoImUrl)) {
            logoImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            ImageLoader.displayFromCache(logoImUrl, logoImage);
        } else{
            logoImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            // 如果没有配置logo图片，就获取主题配色
            SdkUtils.applyThemeColor(titleText);
        }

        // 等View布局完成后刷新登录渠道View
        methodListContainer.post(() -> populateMethodRow());


        // 渠道样式背景处理
        SdkUtils.applyRoundBackground(rootLayout);

        // 应用主题配色
        SdkUtils.applyThemeColor(privacySelectText);
        SdkUtils.applyThemeColor(agreementSelectText);
        SdkUtils.applyThemeColor(contactCustomerText);

        // 自动登录开启且标记有效时，隐藏主界面，直接进入游客登录，并清除标记
        if (SdkConfig.autoLogin && SdkConfig.floatingVisible && checkPresenter()) {
            // Hides the main screen and clears floatingVisible, so the next creation of this
            // fragment shows the normal screen. Control then goes to the visitor screen through
            // the presenter's view.
            rootLayout.setVisibility(View.GONE);
            SdkConfig.floatingVisible = false;
            ((FirstLoginPresenter) presenter).view.showSwitchPanel();
        }

        //点击经典账户注册（在api的type=5情况）
        if (!TextUtils.isEmpty(apiAccountLogin) && apiAccountLogin.equals("5")) {
            // Still passes through the agreement check and double-tap guard in
            // onLoginMethodClicked.
            onLoginMethodClicked("register");
        }


    }

    /**
     * A configured image URL wins over the built-in icon. When neither exists, e.g. an unknown
     * type, the ImageView is left without an image.
     */
    private void bindMethodItem(ImageView iv, TextView tv, String type, String imageUrl, String colorHex) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.displayFromCache(imageUrl, iv);
        } else {
            Integer iconRes = getMethodIconRes(type);
            if (iconRes != null) {
                iv.setImageResource(iconRes);
            }
        }
        if (!TextUtils.isEmpty(colorHex)) {
            // colorHex is parsed as given; a configured colour replaces the theme colour for this
            // label only.
            tv.setTextColor(Utils.parseColor(colorHex));
        } else {
            // 如果没有配置颜色，就获取主题配色
            SdkUtils.applyThemeColor(tv);
        }
    }

    /**
     * Precedence example: currentValue "abc" returns "abc" without reading storage; an empty
     * currentValue with stored "xyz" returns "xyz"; both empty returns "".
     */
    private String getConfigValue(String key, String currentValue) {
        if (!TextUtils.isEmpty(currentValue)) return currentValue;
        LoginStore config = ConfigHolder.config;
        String fromConfig = config.getString2(key);
        if (!TextUtils.isEmpty(fromConfig)) {
            return fromConfig;
        }
        return "";
    }

    private void loginWithFirstConfig() {
        // Called only from onCreateView when exactly one channel is enabled, so index 0 is that
        // channel.
        String type = loginConfigs.get(0).type;
        onLoginMethodClicked(type);
    }

    // 选中用户协议、用户隐私点击
    private void showUserDocument(boolean showInDialog) {
        // The boolean is passed to the document screen under "isUserPrivacy"; onClick passes true
        // for the privacy text and false for the agreement text.
        UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean("isUserPrivacy", showInDialog);
        userAgreementFragment.setArguments(args);
        SdkUtils.replaceFragment(getFragmentManager(), userAgreementFragment,
                Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * 登录方式点击的处理，分别处理游客和帐号登录
     *
     * @param type
     */
    private void onLoginMethodClicked(String type) {
        // An unticked agreement shakes the agreement row through five swings and shows a toast.
        // Returning here skips dispatch, reporting and the state save.
        if (!privacyAccepted) {
            privacySelectLayout.startAnimation(createShakeAnimation(5));
            ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_please_check_agreement", "string")));
            return;
        }
        // Past these two checks privacyAccepted is true, so the state saved after the switch is
        // always true.
        if (Utils.isFastDoubleClickLogin()) return;
        switch (type) {
            case "register":
                // For these three keys a missing presenter makes checkPresenter report the
                // failure, and no click event is sent.
                if (checkPresenter()) {
                    ((FirstLoginPresenter) presenter).view.setProgressVisible(true);
                    reportLoginClick("register");
                }
                break;
            case "guest":
                if (checkPresenter()) {
                    ((FirstLoginPresenter) presenter).view.showSwitchPanel();
                    reportLoginClick("guest");
                }
                break;
            case "mobile":
                if (checkPresenter()) {
                    ((FirstLoginPresenter) presenter).view.dismissPanel();
                    reportLoginClick("mobile");
                }
                break;
            case "google":
                // External channels report the click after routeLogin returns, whatever its
                // outcome.
                loginWithGoogle();
                reportLoginClick("google");
                break;
            case "facebook":
                loginWithFacebook();
                reportLoginClick("facebook");
                break;
            case "vk":
                loginWithVk();
                reportLoginClick("vk");
                break;
            case "leidian":
                loginWithLeidian();
                reportLoginClick("leidian");
                break;
            case "huawei":
                loginWithHuawei();
                reportLoginClick("huawei");
                break;
            case "qoo":
                loginWithQooApp();
                reportLoginClick("qoo");
                break;
            case "x7game":
                loginWithX7Game();
                reportLoginClick("x7game");
                break;
            case "poopo":
                loginWithPooPo();
                reportLoginClick("poopo");
                break;
            case "higame":
                loginWithHiGame();
                reportLoginClick("higame");
                break;
            // Reports login_fail with a JSON body such as {"fail_msg":"Login method not
            // configured, ..."}. The agreement state is still saved afterwards.
            default:
                // 未配置的登录方式
                String errorMsg = "Login method not configured, please choose another login method!";
                ToastUtil.toastShort(errorMsg);
                JsonObject ja = new JsonObject();
                ja.addProperty("fail_msg", errorMsg);
                String login_fail = new Gson().toJson(ja);
                Osxg_SDK.logReportService("login_fail", login_fail);
                break;
        }
        // 选择用户协议和隐私协议状态存储
        ((SharedPreferences.Editor) ConfigHolder
                .config
                .editorOrDialog)
                .putBoolean(privacyPrefKey, privacyAccepted)
                .commit();
    }

    /**
     * 根据登录类型返回默认图标资源
     *
     * @param type
     * @return
     */
    private Integer getMethodIconRes(String type) {
        // Returns Integer so unknown types can yield null. Several keys share the visitor icon as
        // their default.
        switch (type) {
            case "register":
                return Utils.getIdentifier("osxg_iv_account_register", "drawable");
            case "guest":
                return Utils.getIdentifier("osxg_iv_visitor_login", "drawable");
            case "mobile":
                return Utils.getIdentifier("osxg_iv_phone_login", "drawable");
            case "google":
                return Utils.getIdentifier("osxg_iv_os_google", "drawable");
            case "facebook":
                return Utils.getIdentifier("osxg_iv_os_facebook", "drawable");
            case "line":
                return Utils.getIdentifier("osxg_iv_visitor_login", "drawable");
            case "vk":
                return Utils.getIdentifier("osxg_iv_os_vk", "drawable");
            case "leidian":
                return Utils.getIdentifier("osxg_iv_os_ld", "drawable");
            case "huawei":
                return Utils.getIdentifier("osxg_iv_os_hw", "drawable");
            case "qoo":
                return Utils.getIdentifier("osxg_iv_visitor_login", "drawable");
            case "x7game":
                return Utils.getIdentifier("osxg_iv_visitor_login", "drawable");
            case "poopo":
                return Utils.getIdentifier("osxg_iv_visitor_login", "drawable");
            case "higame":
                return Utils.getIdentifier("osxg_iv_os_higame", "drawable");
            default:
                return null;
        }
    }

    private void reportLoginClick(String type) {
        // Sends login_click with a body like {"click_type":"guest"}.
        JsonObject ja = new JsonObject();
        ja.addProperty("click_type", type);
        String login_click = new Gson().toJson(ja);
        Osxg_SDK.logReportService("login_click", login_click);
    }

    /**
     * 检测是否attach对应的Presenter，如果没有attach，报参数错误
     *
     * @return
     */
    private boolean checkPresenter() {
        // The message ends with ",msg :FirstLoginFragment mPresenter is null". It is logged, shown
        // as a toast and passed to the global login callback's onFail when that callback is set.
        if (presenter == null) {
            String errorMsg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string"))
                    + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            SdkUtils.logError(errorMsg);
            ToastUtil.toastShort(errorMsg);
            CallBackListener<XUserInfo> sLoginCallbackListener = Osxg_Middle.sLoginCallbackListener;
            if (sLoginCallbackListener != null) {
                sLoginCallbackListener.onFail(errorMsg);
            }
            return false;
        }
        return true;
    }

    /**
     * Read from the "isSwitchAccount" argument in onActivityCreated and reset there after the back
     * button is shown.
     */
    private boolean switchAccount = false;// 切换账号标记

    /**
     * Creates the fragment with no arguments; callers attach "isSwitchAccount" or
     * "isApiAccountLogin" through setArguments.
     */
    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    // facebook login method
    public void loginWithFacebook() {
        // Each loginWith method passes the host activity and a channel enum name to
        // FusionUtil.routeLogin; getActivity returns null if the fragment is detached.
        Activity context = getActivity();
        FusionUtil.getInstance().routeLogin(context, FusionUtil.ChannelNames.Facebook.name(),false,false);
    }

    public void loginWithGoogle() {
        Activity context = getActivity();
        FusionUtil.getInstance().routeLogin(context, FusionUtil.ChannelNames.GoogleLogin.name(),false,false);
    }

    public void loginWithHiGame() {
        Activity context = getActivity();
        FusionUtil.getInstance().routeLogin(context, FusionUtil.ChannelNames.HiGame.name(),false,false);
    }

    public void loginWithHuawei() {
        Activity context = getActivity();
        // Only this channel passes true as the last argument of routeLogin.
        FusionUtil.getInstance().routeLogin(context, FusionUtil.ChannelNames.Hw.name(),false,true);
    }

    public void loginWithLeidian() {
        Activity context = getActivity();
        FusionUtil.getInstance().routeLogin(context, FusionUtil.ChannelNames.Ld.name(),false,false);
    }

    public void loginWithPooPo() {
        Activity context = getActivity();
        FusionUtil.getInstance().routeLogin(context, FusionUtil.ChannelNames.PooPo.name(),false,false);
    }

    public void loginWithQooApp() {
        Activity context = getActivity();
        FusionUtil.getInstance().routeLogin(context, FusionUtil.ChannelNames.QooApp.name(),false,false);
    }

    public void loginWithVk() {
        Activity context = getActivity();
        FusionUtil.getInstance().routeLogin(context, FusionUtil.ChannelNames.Vk.name(),false,false);
    }

    public void loginWithX7Game() {
        Activity context = getActivity();
        FusionUtil.getInstance().routeLogin(context, FusionUtil.ChannelNames.X7Game.name(),false,false);
    }

    @Override
    public void setPresenter(Object presenter) {
        // A presenter that does not implement FirstLoginContract throws ClassCastException here.
        attachPresenter((FirstLoginContract) presenter);
    }

    public void attachPresenter(FirstLoginContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setProgressVisible(boolean active) {
        // Opens the account register/login screen. active is stored under a key read from a string
        // resource, so both sides must use the same resource.
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_key_is_login_view", "string")), active);
        // "5" is forwarded only when initViews' own check would also have opened this screen.
        if (!TextUtils.isEmpty(apiAccountLogin) && apiAccountLogin.equals("5")) {
            bundle.putString("isApiAccountLogin", apiAccountLogin);
        }
        fragment.setArguments(bundle);
        ActivityStack presenterTask1 = new ActivityStack(23);
        // This fragment keeps no reference to the new presenter; it only receives the fragment and
        // task.
        new WyAccountLoginPresenter(fragment, presenterTask1);
        SdkUtils.replaceFragment(getFragmentManager(), fragment,
                Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showSwitchPanel() {
        VisitorRegisterFragment visitorRegisterFragment = VisitorRegisterFragment.newInstance();

        // 查找已保存的游客账号信息，找到则传给游客登录页面
        List<UserInfo> accountList = new ArrayList<>();
        // The cursor is closed in finally, so a failure while reading a row still releases it.
        AccountCursor accountCursor = new AccountCursor(SdkUtils.queryAccounts());
        try {
            accountCursor.moveToFirst();
            while (!accountCursor.isAfterLast()) {
                accountList.add((UserInfo) accountCursor.readUserInfo());
                accountCursor.moveToNext();
            }
        } finally {
            accountCursor.close();
        }
        UserInfo tmpUserInfo = null;
        // Keeps the last visitor-typed account, so with several saved visitor rows the one read
        // latest is used.
        for (UserInfo userInfo : accountList) {
            if (StringResources.matches("wy_login_type_visitor", "string", userInfo.getLoginType())) {
                tmpUserInfo = userInfo;
            }
        }
        if (tmpUserInfo != null && StringResources.matches("wy_login_type_visitor", "string", tmpUserInfo.getLoginType())) {
            // Makes the found visitor account the global config before handing it to the visitor
            // screen as a parcelable.
            Utils.setGlobalConfig(null, tmpUserInfo);
            Bundle bundle = new Bundle();
            bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), tmpUserInfo);
            visitorRegisterFragment.setArguments(bundle);
        }
        // 绑定PresenterTask
        ActivityStack presenterTask2 = new ActivityStack(22);
        // The presenter and fragment are linked both ways: the presenter holds the view and the
        // fragment gets the presenter.
        VisitorLoginPresenter visitorPresenter = new VisitorLoginPresenter();
        visitorPresenter.view = visitorRegisterFragment;
        visitorPresenter.presenterTask = presenterTask2;
        visitorRegisterFragment.setPresenter(visitorPresenter);
        SdkUtils.replaceFragment(getFragmentManager(), visitorRegisterFragment,
                Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * 联系客服－使用忘记密码的Fragment功能
     */
    private void showForgetPassword() {
        ForgetPwdFragment fragment = ForgetPwdFragment.newInstance();
        // Sets this fragment as target with request code 1 so the customer-contact screen can send
        // a result back.
        fragment.setTargetFragment(this, 1);
        SdkUtils.replaceFragment(getFragmentManager(), fragment,
                Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * 跳转手机号登录界面
     */
    @Override
    public void dismissPanel() {
        // Opens phone login with a fresh presenter linked to the new fragment in both directions.
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        // 绑定Presenter
        PhoneLoginPresenter mPresenter = new PhoneLoginPresenter();
        mPresenter.loginFragment = phoneLoginFragment;
        phoneLoginFragment.setPresenter(mPresenter);
        SdkUtils.replaceFragment(getFragmentManager(), phoneLoginFragment,
                Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * Stays "" unless onCreateView reads it from arguments; getString returns null when the key is
     * absent, so every use checks TextUtils.isEmpty first.
     */
    private String apiAccountLogin = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as false, so the back button stays hidden by default.
            switchAccount = arguments.getBoolean("isSwitchAccount");
            if (switchAccount && backButton != null) {
                backButton.setVisibility(View.VISIBLE);
                switchAccount = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded under one fixed channel name, whatever the request code.
        SdkUtils.logLong("requestCode is " + requestCode + " resultCode is " + resultCode + "data is " + data);
        Activity context = getActivity();
        FusionUtil.getInstance().routeActivityResult(context,FusionUtil.ChannelNames.Facebook.name(),requestCode,resultCode,data);
    }

    @Override
    public void onClick(View view) {
        // The tick icon and the hint text both toggle the agreement. The change is kept only in
        // memory until the next channel tap saves it.
        if (view.getId() == Utils.getIdentifier("wy_user_privacy_select_iv", "id")
                || view.getId() == Utils.getIdentifier("wy_user_agreement_select_hit_tv", "id")) {

            if (!privacyAccepted) {
                privacySelectIcon.setImageResource(Utils.getIdentifier("osxg_iv_select_true", "drawable"));
            } else {
                privacySelectIcon.setImageResource(Utils.getIdentifier("osxg_iv_select_false", "drawable"));
            }
            privacyAccepted = !privacyAccepted;
        } else if (view.getId() == Utils.getIdentifier("wy_user_privacy_select_tv", "id")) {
            showUserDocument(true);
        } else if (view.getId() == Utils.getIdentifier("wy_user_agreement_select_tv", "id")) {
            showUserDocument(false);
        } else if (view.getId() == Utils.getIdentifier("wy_contact_customer_tv", "id")) {
            showForgetPassword();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Blank placeholder returned on the single-channel path. initViews never runs there, so
        // privacyAccepted keeps its initial true and the agreement check passes.
        View initTempView = new View(getContext());
        ResultInitSkinLogin results = (ResultInitSkinLogin) ConfigHolder
                .config
                .getSavedLoginMethod();
        if (results != null) {
            Map<String, ResultInitSkinLogin.ConfigMap> allConfig = results.getAllLoginConfig();
            List<ResultInitSkinLogin.ConfigMap> enabledConfig = new ArrayList<>();
            // Filtering by the fixed key list sets the order: a config holding google and mobile
            // yields [mobile, google].
            for (String key : loginMethodKeys) {
                ResultInitSkinLogin.ConfigMap config = allConfig.get(key);
                if (config != null) {
                    enabledConfig.add(config);
                }
            }
            loginConfigs = new ArrayList<>(enabledConfig);
            if (loginConfigs.size() == 1) {
                // 配置的登录方式只有一个时，直接使用这个方式登录
                if (SdkConfig.initialized) {
                    // Posted so the click runs after onCreateView returns and the placeholder is
                    // attached.
                    initTempView.post(() -> loginWithFirstConfig());
                    return initTempView;
                }
            }
        }
        View view = inflater.inflate(Utils.getIdentifier("osxg_dialog_main_login", "layout"), container, false);
        view.setOnTouchListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read before initViews, which checks this value to jump straight to account
            // registration.
            apiAccountLogin = arguments.getString("isApiAccountLogin");
        }
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and focused for the key listener below to receive events.
        getView().setFocusableInTouchMode(true);//设置焦点
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_UP is consumed, so back never closes this screen
                // through this view; its ACTION_DOWN still returns false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 拦截返回键
                    return true;
                }
                return false;
            }
        });
    }
}
