/*
 * Shows the stored account that is currently selected, with an icon for its login type, and lets
 * the user log in with it, pick another stored account from a dropdown, or delete one. The
 * dropdown is built once from the local account database and then reused; deleting a row changes
 * the shared list, rebuilds the rows and removes the matching row from the "account" table.
 * onCreate must read the arguments before onCreateView runs, because initViews and onClick branch
 * on apiAccountLogin. A presenter has to be bound through setPresenter or bindPresenter before the
 * list, delete or login actions can run; without one, hasPresenter logs and shows a toast instead.
 * The other buttons replace this fragment with the first-login or register/login screen, or log
 * out and report a failed login.
 */
package com.elmeza.sdk.user.login.second.select;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.user.login.first.FirstLoginFragment;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.elmeza.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.login.HttpClient;
import app.login.SdkRequestFactory;
import app.login.FirstLoginPresenter;
import app.login.ConfigHolder;
import app.login.ToastUtil;
import app.login.WyAccountLoginPresenter;
import app.login.AccountCursor;
import app.login.SdkUtils;
import app.login.LoginResultObserver;
import app.login.SwitchLoginPresenterContract;
import app.login.LoginView3;
import app.login.SdkConfig;
import app.login.ImageLoader;
import app.login.SwitchLoginPresenter;
import app.login.DatabaseHelper;
import lifecycle.ActivityStack;

/**
 * 切换账号view. 实现LoginView接口
 */
public class SwitchLoginAccountFragment extends BaseFragment implements LoginView3, View.OnClickListener {

    // 显示的当前用户信息
    private UserInfo currentUserInfo;

    // 切换账号的布局控件
    private PopupWindow accountPopup;
    /**
     * Header views: loginTypeIcon and accountNameView mirror currentUserInfo through
     * applyAccountIcon, and closeView is visible only when apiAccountLogin equals "5".
     */
    private ImageView loginTypeIcon;
    private TextView accountNameView;
    private ImageView closeView;

    // 中部账号布局
    private LinearLayout accountSwitchLayout;    // 切换账号布局
    private LinearLayout existingAccountLayout;  // 现有账号布局
    /**
     * Stays null until showLoginActions first builds the popup; rebuildAccountList checks for that
     * and does nothing before then.
     */
    private LinearLayout accountListLayout;
    /**
     * Same list object that showLoginActions received, so deleting through either set of row
     * listeners mutates this field too.
     */
    private List<UserInfo> accountList;
    private TextView otherLoginWayView;
    /**
     * Starts empty and is overwritten in onCreate from the "isApiAccountLogin" argument;
     * Bundle.getString gives null when the key is absent, and every use guards with
     * TextUtils.isEmpty, which accepts null.
     */
    private String apiAccountLogin = "";
    private Button loginButton;

    private TextView titleView;
    private ImageView logoView;
    Bitmap logoBitmap = null;

    /**
     * Stored by bindPresenter; several methods cast it to SwitchLoginPresenter, so the bound
     * object has to be that concrete class.
     */
    private SwitchLoginPresenterContract presenter;

    public static SwitchLoginAccountFragment newInstance() {
        return new SwitchLoginAccountFragment();
    }

    /**
     * These static accessors take the fragment explicitly, and the anonymous listeners and
     * loginRunnable use them to read or replace the enclosing instance's state.
     */
    public static UserInfo getCurrentUserInfo(SwitchLoginAccountFragment fragment) {
        return fragment.currentUserInfo;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static UserInfo setCurrentUserInfo(SwitchLoginAccountFragment fragment, UserInfo currentUserInfo) {
        fragment.currentUserInfo = currentUserInfo;
        return currentUserInfo;
    }

    public static SwitchLoginPresenterContract getPresenter(SwitchLoginAccountFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Row callbacks; index is the row's position in the list at the moment its row was built.
     */
    public interface AccountActionListener {
        void onAccountSelected(int index);

        void onAccountDeleted(int index);
    }

    /**
     * Views are found by resource name through Utils.getIdentifier rather than through generated R
     * constants, and the same names are compared again in onClick.
     */
    private void initViews(View v) {
        // 初始化中部账号切换布局
        accountSwitchLayout = v.findViewById(Utils.getIdentifier("wy_switch_account_ll", "id"));
        accountNameView = v.findViewById(Utils.getIdentifier("xx_account_tv", "id"));
        loginTypeIcon = v.findViewById(Utils.getIdentifier("wy_account_type_icon_iv", "id"));
        otherLoginWayView = v.findViewById(Utils.getIdentifier("wy_other_login_way_iv", "id"));
        loginButton = v.findViewById(Utils.getIdentifier("wy_login_btn", "id"));
        existingAccountLayout = v.findViewById(Utils.getIdentifier("wy_fragment_switch_existing_account_ly", "id"));

        logoView = (ImageView) v.findViewById(Utils.getIdentifier("wy_logo_iv", "id"));
        titleView = (TextView) v.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        closeView = (ImageView) v.findViewById(Utils.getIdentifier("wy_close_btn", "id"));
        // 添加监听
        accountSwitchLayout.setOnClickListener(this);
        otherLoginWayView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // 初始化标题布局
        titleView.setText(SdkUtils.getAppName());

        // The SdkConfig value wins when non-empty; otherwise the server config entry "wyLogoImUrl"
        // is used, and resolveConfig returns "" rather than null when neither is set.
        String resultUrl = resolveConfig("wyLogoImUrl", SdkConfig.xiaomiCode);
        // 网络logo读取
        if (!TextUtils.isEmpty(resultUrl)) {
            logoView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            ImageLoader.displayFromCache(resultUrl,logoView);
        }else {
            // 没有data 显示默认logo
            logoView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            SdkUtils.applyThemeColor(titleView);
        }

        // 设置背景
        SdkUtils.applyRoundBackground(existingAccountLayout);
        SdkUtils.applyThemeColor(loginTypeIcon);
        SdkUtils.applyThemeColor(loginButton);
        SdkUtils.applyThemeColor(otherLoginWayView);

        // apiAccountLogin 为 "5" 时显示关闭按钮，否则隐藏
        if (!TextUtils.isEmpty(apiAccountLogin)) {
            if (apiAccountLogin.equals("5")) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * .尝试读取服务端下发的数值 参数和配置文件中的值
     */
    private String resolveConfig(String param1, String param2) {
        // 优先选择直接传递的参数
        if (!TextUtils.isEmpty(param2)) {
            return param2;
        }
        else {
            if (!TextUtils.isEmpty(ConfigHolder.config.getString2(param1))) {
                return ConfigHolder.config.getString2(param1);
            } else {
                return "";
            }
        }
    }

    @Override
    public void showLoginActions(final List<UserInfo> actions) {
        accountList = actions;
        ScrollView scrollView = new ScrollView(Utils.getContext());
        scrollView.setBackgroundResource(Utils.getIdentifier("osxg_shape_popup_window", "drawable"));
        // Lets the scroll view stretch its content to full height when the list is shorter than
        // the popup.
        scrollView.setFillViewport(true);

        accountListLayout = new LinearLayout(Utils.getContext());
        accountListLayout.setOrientation(LinearLayout.VERTICAL);
        accountListLayout.setBackgroundResource(Utils.getIdentifier("osxg_shape_popup_window", "drawable"));
        LinearLayout.LayoutParams popupWindowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountListLayout.setLayoutParams(popupWindowParams);
        int padding = (int) Utils.getDimen(Utils.getIdentifier("wy_switch_account_down_padding", "dimen"));
        accountListLayout.setPadding(padding, padding, padding, padding);

        scrollView.addView(accountListLayout);
        // A one-pixel divider follows every row except the last: three accounts give rows 0, 1 and
        // 2 with dividers after 0 and 1, five children in all.
        for (int i = 0; i < actions.size(); i++) {
            View itemView = createAccountItem(actions.get(i), i, new AccountActionListener() {
                @Override
                public void onAccountSelected(int index) {
                    // Makes the chosen account current, refreshes the header to show it, then
                    // closes the popup.
                    SwitchLoginAccountFragment.setCurrentUserInfo(SwitchLoginAccountFragment.this, actions.get(index));
                    applyAccountIcon();
                    dismissAccountPopup();
                }

                @Override
                public void onAccountDeleted(int index) {
                    // Deletion runs only when a presenter is bound. Removing by index and then
                    // rebuilding renumbers the remaining rows, so later clicks use the new
                    // positions.
                    if (hasPresenter()) {
                        UserInfo deletedInfo = actions.get(index);
                        // actions and accountList are the same object, so rebuildAccountList below
                        // already sees the shortened list.
                        actions.remove(index);
                        rebuildAccountList();
                        // Only deleting the first row moves the selection: deleting row 0 of [A,
                        // B, C] leaves [B, C] and makes B current. Deleting row 0 of a one-item
                        // list is impossible because its delete button is hidden.
                        if (index == 0 && actions.size() > 0) {
                            setCurrentUserInfo(SwitchLoginAccountFragment.this, actions.get(0));
                            applyAccountIcon();
                        }
                        // 数据库移除该账号信息
                        SwitchLoginPresenter presenter = (SwitchLoginPresenter) getPresenter(SwitchLoginAccountFragment.this);
                        // A helper is opened for each deletion, and the finally block closes it
                        // even when delete throws; the row is matched by the deleted account's
                        // uid.
                        DatabaseHelper helper = new DatabaseHelper(Utils.getContext(), 0);
                        try {
                            helper.getWritableDatabase().delete("account", "uid = ?", new String[]{deletedInfo.getUid()});
                        } finally {
                            helper.close();
                        }
                    }
                }
            }, actions.size());
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            accountListLayout.addView(itemView, itemParams);
            if (i < actions.size() - 1) {
                View divider = new View(Utils.getContext());
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                divider.setBackgroundColor(0xffDDDDDD);
                accountListLayout.addView(divider, dividerParams);
            }
        }
        // The popup width is the header layout's width at this moment, so it lines up with the row
        // it drops from; the vertical offset comes from a dimension resource.
        accountPopup = new PopupWindow(scrollView, accountSwitchLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.showAsDropDown(accountSwitchLayout, 0, (int) Utils.getDimen(Utils.getIdentifier("wy_switch_account_down_interval", "dimen")));
    }

    /**
     * Inflates one popup row showing the account name and type icon, and routes its tap and its
     * delete button to listener with the given index.
     */
    private View createAccountItem(final UserInfo actionInfo, final int index, final AccountActionListener listener, int listSize) {
        View actionView = LayoutInflater.from(Utils.getContext()).inflate(
                Utils.getIdentifier("osxg_item_login_account", "layout"), null);
        ImageView typeIcon = actionView.findViewById(Utils.getIdentifier("wy_account_type_icon_iv", "id"));
        TextView accountNameView = actionView.findViewById(Utils.getIdentifier("wy_existing_account_tv", "id"));
        Button deleteButton = actionView.findViewById(Utils.getIdentifier("wy_clear_btn", "id"));
        accountNameView.setText(actionInfo.getAccount());
        String loginType = actionInfo.getLoginType();
        // Each branch compares loginType with a named string resource through
        // StringResources.matches. When no branch matches, setImageResource is not called and the
        // inflated layout's default icon stays.
        if (StringResources.matches("wy_login_type_visitor", "string", loginType)) {
            typeIcon.setImageResource(Utils.getIdentifier("osxg_iv_visitor_login", "drawable"));
        } else if (StringResources.matches("wy_login_type_wk_account", "string", loginType)) {
            typeIcon.setImageResource(Utils.getIdentifier("osxg_iv_account_login", "drawable"));
        } else if (StringResources.matches("wy_login_type_fb", "string", loginType)) {
            typeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_facebook", "drawable"));
        } else if (StringResources.matches("wy_login_type_google", "string", loginType)) {
            typeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_google", "drawable"));
        } else if (StringResources.matches("wy_login_type_hw", "string", loginType)) {
            typeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_hw", "drawable"));
        } else if (StringResources.matches("wy_login_type_vk", "string", loginType)) {
            typeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_vk", "drawable"));
        } else if (StringResources.matches("wy_login_type_leidian", "string", loginType)) {
            typeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_ld", "drawable"));
        } else if (StringResources.matches("wy_login_type_poopo", "string", loginType)) {
            // This type reuses the visitor icon, the same as the first branch.
            typeIcon.setImageResource(Utils.getIdentifier("osxg_iv_visitor_login", "drawable"));
        } else if (StringResources.matches("wy_login_type_higame", "string", loginType)) {
            typeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_higame", "drawable"));
        } else if (StringResources.matches("wy_login_type_phone_verification_code", "string", loginType)) {
            typeIcon.setImageResource(Utils.getIdentifier("osxg_iv_phone_login", "drawable"));
        }
        // The theme tint is applied to each row's icon whichever branch chose it.
        SdkUtils.applyThemeColor(typeIcon);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountSelected(index);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountDeleted(index);
            }
        });

        // 只剩下一个账号隐藏删除按钮
        if (listSize == 1) {
            deleteButton.setVisibility(View.GONE);
        }
        return actionView;
    }

    /**
     * Does nothing while currentUserInfo is null. Its mapping from types to icons matches
     * createAccountItem, only checked in a different order.
     */
    private void applyAccountIcon() {
        if (null != currentUserInfo) {
            // 切换当前账户名称和账号icon
            accountNameView.setText(currentUserInfo.getAccount());

            final String loginType = currentUserInfo.getLoginType();
            if (StringResources.matches("wy_login_type_visitor", "string", loginType)) {
                loginTypeIcon.setImageResource(Utils.getIdentifier("osxg_iv_visitor_login", "drawable"));
            } else if (StringResources.matches("wy_login_type_wk_account", "string", loginType)) {
                loginTypeIcon.setImageResource(Utils.getIdentifier("osxg_iv_account_login", "drawable"));
            } else if (StringResources.matches("wy_login_type_fb", "string", loginType)) {
                loginTypeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_facebook", "drawable"));
            } else if (StringResources.matches("wy_login_type_phone_verification_code", "string", loginType)) {
                loginTypeIcon.setImageResource(Utils.getIdentifier("osxg_iv_phone_login", "drawable"));
            } else if (StringResources.matches("wy_login_type_google", "string", loginType)) {
                loginTypeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_google", "drawable"));
            } else if (StringResources.matches("wy_login_type_hw", "string", loginType)) {
                loginTypeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_hw", "drawable"));
            } else if (StringResources.matches("wy_login_type_vk", "string", loginType)) {
                loginTypeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_vk", "drawable"));
            } else if (StringResources.matches("wy_login_type_leidian", "string", loginType)) {
                loginTypeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_ld", "drawable"));
            } else if (StringResources.matches("wy_login_type_poopo", "string", loginType)) {
                loginTypeIcon.setImageResource(Utils.getIdentifier("osxg_iv_visitor_login", "drawable"));
            } else if (StringResources.matches("wy_login_type_higame", "string", loginType)) {
                loginTypeIcon.setImageResource(Utils.getIdentifier("osxg_iv_os_higame", "drawable"));
            }
        }
    }

    /**
     * Clears every row and divider and rebuilds them from accountList, so each new listener
     * captures its current index. It is called again from its own delete listener after each
     * removal.
     */
    private void rebuildAccountList() {
        if (null == accountListLayout) {
            return;
        }
        accountListLayout.removeAllViews();
        for (int i = 0; i < accountList.size(); i++) {
            View itemView = createAccountItem(accountList.get(i), i, new AccountActionListener() {
                @Override
                public void onAccountSelected(int index) {
                    SwitchLoginAccountFragment.setCurrentUserInfo(SwitchLoginAccountFragment.this, accountList.get(index));
                    applyAccountIcon();
                    dismissAccountPopup();
                }

                @Override
                public void onAccountDeleted(int index) {
                    if (hasPresenter()) {
                        UserInfo deletedInfo = accountList.get(index);
                        accountList.remove(index);
                        rebuildAccountList();
                        if (index == 0 && accountList.size() > 0) {
                            setCurrentUserInfo(SwitchLoginAccountFragment.this, accountList.get(0));
                            applyAccountIcon();
                        }
                        // 数据库移除该账号信息
                        SwitchLoginPresenter s = (SwitchLoginPresenter) getPresenter(SwitchLoginAccountFragment.this);

                        DatabaseHelper helper = new DatabaseHelper(Utils.getContext(), 0);
                        // 根据uid删除该条账号数据
                        try {
                            helper.getWritableDatabase().delete("account", "uid = ?", new String[]{deletedInfo.getUid()});
                        } finally {
                            helper.close();
                        }
                    }
                }
            }, accountList.size());
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            accountListLayout.addView(itemView, itemParams);

            if (i < accountList.size() - 1) {
                View divider = new View(Utils.getContext());
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                divider.setBackgroundColor(0xffDDDDDD);
                accountListLayout.addView(divider, dividerParams);
            }
        }
    }

    /**
     * Returns false and reports the error as both a log line and a short toast, naming this class,
     * when no presenter has been bound.
     */
    private boolean hasPresenter() {
        if (presenter == null) {
            String str = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) + ",msg :" + this.getClass().getSimpleName() + " mPresenter is null";
            SdkUtils.logError(str);
            ToastUtil.toastShort(str);
            return false;

        }
        return true;
    }

    /**
     * After the first call this only toggles the existing popup. The database is read only while
     * accountPopup is null, so later deletions change the list in memory and in the table without
     * another query.
     */
    private void toggleAccountPopup() {
        if (accountPopup != null) {
            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
            } else {
                accountPopup.showAsDropDown(accountSwitchLayout, 0, (int) Utils.getDimen(Utils.getIdentifier("wy_switch_account_down_interval", "dimen")));
            }
        } else {
            if (hasPresenter()) {
                SwitchLoginPresenter presenter = (SwitchLoginPresenter) this.presenter;
                // The list is passed to the view held in the presenter's IconDrawable2 field, not
                // directly to this fragment.
                LoginView3 loginView = presenter.IconDrawable2;

                // 查询所有用户信息
                List<UserInfo> userList = new ArrayList<>();
                // The cursor is read from first row to past-the-end, one UserInfo per row; the
                // finally block closes it even if a read throws. An empty result gives an empty
                // popup.
                AccountCursor accountCursor = new AccountCursor(SdkUtils.queryAccounts());
                try {
                    accountCursor.moveToFirst();
                    while (!accountCursor.isAfterLast()) {
                        userList.add(accountCursor.readUserInfo());
                        accountCursor.moveToNext();
                    }
                } finally {
                    accountCursor.close();
                }
                loginView.showLoginActions(userList);
            }
        }
    }

    /**
     * Shows the fragment again; loginRunnable calls this after startLogin hid it, when the login
     * cannot start.
     */
    @Override
    public void hideProgress() {
        // 显示fragment
        showFragment();
    }

    /**
     * 显示Msg
     */
    @Override
    public void showMsg(String s) {
        ToastUtil.toastShort(s);
    }

    /**
     * Hands the account and its status to AskBindPhoneFragment under keys read from string
     * resources, replacing the content of the wy_base_fragment container.
     */
    @Override
    public void onLoginNeedsAction(UserInfo s,String status) {
        AskBindPhoneFragment askFragment = new AskBindPhoneFragment();

        Bundle b = new Bundle();
        b.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), s);
        b.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")), status);
        askFragment.setArguments(b);

        SdkUtils.replaceFragment(getFragmentManager(), askFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * 绑定Presenter
     */
    public void bindPresenter(SwitchLoginPresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Opens the first-login screen in switch-account mode. The FirstLoginPresenter is created with
     * the new fragment, and this method keeps no reference to it.
     */
    public void openFirstLogin() {
        FirstLoginFragment firstLoginFragment = FirstLoginFragment.newInstance();
        Bundle bundlefirst = new Bundle();
        bundlefirst.putBoolean("isSwitchAccount", true);
        firstLoginFragment.setArguments(bundlefirst);
        new FirstLoginPresenter(firstLoginFragment);
        SdkUtils.replaceFragment(getFragmentManager(), firstLoginFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyAccountIcon();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view id with identifiers resolved by name, the
        // same names initViews used.
        if (v.getId() == Utils.getIdentifier("wy_switch_account_ll", "id")) {
            toggleAccountPopup();
        } else if (v.getId() == Utils.getIdentifier("wy_other_login_way_iv", "id")) {
            // With apiAccountLogin "5" the register/login screen opens with an empty account; in
            // every other case, empty or null included, the first-login screen opens.
            if (!TextUtils.isEmpty(apiAccountLogin)) {
                if (apiAccountLogin.equals("5")) {
                    openRegisterFragment("");
                } else {
                    openFirstLogin();
                }
            } else {
                openFirstLogin();
            }
        } else if (v.getId() == Utils.getIdentifier("wy_login_btn", "id")) {
            startLogin();

        } else if (v.getId() == Utils.getIdentifier("wy_close_btn", "id")) {
            // Close logs out, reports a login failure to the registered login callback if there is
            // one, and then removes the login view.
            Osxg_SDK.logout(getActivity());

            CallBackListener<XUserInfo> mListener = Osxg_Middle.sLoginCallbackListener;
            if (null != mListener) {
                StringResources.fail("wy_login_fail", "string", mListener);
            }
            onLoginFinished();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 读取传递的登录信息
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // 读取传递过来的当前账号信息
            this.currentUserInfo = bundle.getParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")));
            this.apiAccountLogin = bundle.getString("isApiAccountLogin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Utils.getIdentifier("osxg_dialog_switch_account", "layout"), container, false);
        v.setOnTouchListener(this);
        initViews(v);
        return v;
    }

    /**
     * 界面销毁时关闭账号列表弹窗
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is a separate window, so it is closed here and does not stay on screen after
        // the fragment's views are gone.
        dismissAccountPopup();
    }

    @Override
    public void onLoginFinished() {
        Osxg_Middle.removeLoginView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is made focusable and focused so that its key listener receives key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 屏蔽返回键
                if (event.getAction() == KeyEvent.ACTION_UP
                        && KeyEvent.KEYCODE_BACK == keyCode) {
                    // Only the release of the back key is consumed; its press and every other key
                    // pass through unhandled.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Can be called at any time; it does nothing when the popup was never built or is already
     * hidden.
     */
    public void dismissAccountPopup() {
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }


    /**
     * Opens the register/login screen prefilled with account. The "isApiAccountLogin" and
     * "isSwitchAccount" entries are added only when apiAccountLogin is "5".
     */
    public void openRegisterFragment(String account) {
        WyAccountRegisterOrLoginFragment view2 = WyAccountRegisterOrLoginFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_key_is_login_view", "string")), true);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_key_wk_account", "string")), account);
        if (!TextUtils.isEmpty(apiAccountLogin)) {
            if (apiAccountLogin.equals("5")) {
                bundle.putString("isApiAccountLogin", apiAccountLogin);
                bundle.putBoolean("isSwitchAccount", true);
            }
        }
        view2.setArguments(bundle);

        ActivityStack activityStack = new ActivityStack(23);
        // The presenter is built with the new fragment and an ActivityStack, and this method keeps
        // no reference to it.
        new WyAccountLoginPresenter(view2, activityStack);

        SdkUtils.replaceFragment(getFragmentManager(), view2, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * Hides this fragment first, then posts loginRunnable with no delay on the inherited handler,
     * so the login runs on a later turn of the message loop than the hide call.
     */
    private void startLogin() {
        if (hasPresenter()) {
            // 关闭fragment
            this.hideFragment();
            handler.postDelayed(loginRunnable, 0);
        }
    }

    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            // If the fragment is detached or no account is selected, a failure message naming
            // which check failed is shown and the fragment is shown again.
            if (SwitchLoginAccountFragment.this.getActivity() == null || currentUserInfo == null) {
                showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",getActivity():" + (getActivity() != null) + ",mCurrentUserInfo:" + (SwitchLoginAccountFragment.this.currentUserInfo != null));
                hideProgress();
                return;
            }
            SwitchLoginPresenterContract v = getPresenter(SwitchLoginAccountFragment.this);
            Activity a = SwitchLoginAccountFragment.this.getActivity();

            SwitchLoginPresenter s = (SwitchLoginPresenter)v;

            // 设置全局配置的信息
            Utils.setGlobalConfig(null, currentUserInfo);

            // The request always uses the wk-account login type string, whatever loginType the
            // selected account has stored.
            final String loginTypeWk = Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string"));
            String account = currentUserInfo.getAccount();
            String pwd = currentUserInfo.getPwd();
            // The observer receives the presenter, the account, the activity and the constant 2;
            // HttpClient.login delivers the result to it.
            LoginResultObserver observer = new LoginResultObserver(s, currentUserInfo, a, 2);

            final HttpClient httpClient = HttpClient.getInstance();

            // Only account, password and login type are filled in; the remaining request fields
            // are empty strings or null.
            httpClient.login(SdkRequestFactory.getInstance().buildLoginRequest("", account, pwd, loginTypeWk, "", "","",null), loginTypeWk, observer);

        }
    };

    @Override
    public void setPresenter(Object presenter) {
        this.bindPresenter((SwitchLoginPresenterContract) presenter);

    }

}
