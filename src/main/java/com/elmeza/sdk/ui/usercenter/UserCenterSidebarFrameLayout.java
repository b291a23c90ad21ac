/*
 * Shows a user-centre web page inside a full-screen, frameless dialog that slides in from the side
 * in landscape or from the bottom in portrait. The layout is picked by orientation, its views are
 * bound, and a WebView is set up and loaded with a URL that carries the login token, orientation
 * and locale. As pages navigate, shouldOverrideUrlLoading turns special in-page links into native
 * actions such as account switching, phone binding, password change, clipboard copy and sharing,
 * and it keeps the "WyGameSdk" bridge only on pages from the host that was loaded first. One
 * shared instance comes from getInstance, and static flags and pending values let other code
 * choose what the next refresh loads.
 */
package com.elmeza.sdk.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.listener.SwitchAccountListener;
import com.elmeza.sdk.api.InitUtil;
import com.elmeza.sdk.base.BaseDialogFragment;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.utils.Utils;

import java.util.HashMap;

import app.login.ConfigHolder;
import app.login.ImmersiveListener;
import app.login.JsBridge;
import app.login.SdkConfig;
import app.login.SdkUtils;
import app.login.ToastUtil;

/**
 * 个人中心侧边栏，基于DialogFragment加载H5个人中心页面，同时实现沉浸式UI
 */
public class UserCenterSidebarFrameLayout extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set when the page asks to bind a phone; setDrawerVisible reads it when the drawer is shown
     * again and then clears it.
     */
    public static boolean bindingPhone;
    /**
     * Read only inside setDrawerVisible, and only while bindingPhone is true, to decide whether
     * the page is reloaded after phone binding.
     */
    public static boolean needRefresh;
    /**
     * When true, any configuration change closes the sidebar instead of keeping the layout that
     * was inflated for the old orientation.
     */
    public static boolean refreshOnConfigChange = true;
    /**
     * One-shot URL override: refreshWebView loads it in place of the configured URLs and then
     * resets it to empty.
     */
    public static String pendingUrl = "";
    /**
     * One-shot value added as the open_page query parameter on the next refresh, then reset to
     * empty.
     */
    public static String pendingOpenPage = "";
    /**
     * Host activity stored by showInActivity; the native dialogs and the share and channel calls
     * started from the page use it.
     */
    public Activity activity;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile UserCenterSidebarFrameLayout instance;

    private WebView webView;
    private RelativeLayout drawerLayout; // 抽屉菜单容器
    private LinearLayout sharkShowLayout;
    private LinearLayout centerBallLayout;
    private RelativeLayout centerBallCloseLayout;
    private ImageView centerBallCloseIv;
    private ImageView centerBallDisplayIv;
    private ImageView sharkShowCloseIv;
    private TextView centerBallErrorTv;
    private ProgressBar progressBar;
    private RelativeLayout webViewLayout;
    /**
     * Set by the error callbacks only when the network is down; onPageFinished reads it once to
     * show the error text and then resets it.
     */
    private boolean pageError = false;
    /**
     * Pending WebView file-chooser callback; it is filled in onShowFileChooser and completed and
     * cleared in onActivityResult.
     */
    private ValueCallback fileChooserCallback;
    private JsBridge jsBridge;
    /**
     * Set in refreshWebView from the URL it loads; a null value means no page has been loaded yet,
     * so no navigation gets the bridge.
     */
    private String centerHost; // the host of the user-centre page, the only one that gets the bridge

    private void closeMagnetView() {
        CenterMagnetView.removeSidebar();
    }


    /**
     * Finds every view by resource name, sizes the web area for the current orientation, builds
     * and loads the WebView, then attaches click handlers. Because it runs from onCreateView, each
     * new view hierarchy repeats all of this.
     */
    private void bindViews(View v) {
        drawerLayout = v.findViewById(Utils.getIdentifier("wy_drawer_layout", "id"));
        centerBallLayout = v.findViewById(Utils.getIdentifier("wy_ly_center_ball", "id"));
        sharkShowLayout = v.findViewById(Utils.getIdentifier("wy_ly_shark_show", "id"));
        centerBallCloseLayout = v.findViewById(Utils.getIdentifier("wy_ly_center_ball_close", "id"));
        centerBallCloseIv = (ImageView) v.findViewById(Utils.getIdentifier("wy_center_ball_close_iv", "id"));
        centerBallDisplayIv = (ImageView) v.findViewById(Utils.getIdentifier("wy_center_ball_display_iv", "id"));
        sharkShowCloseIv = v.findViewById(Utils.getIdentifier("wy_ly_shark_show_close_iv", "id"));
        centerBallErrorTv = v.findViewById(Utils.getIdentifier("wy_center_ball_error_tv", "id"));
        progressBar = (ProgressBar) v.findViewById(Utils.getIdentifier("wy_center_ball_progress", "id"));
        webViewLayout = (RelativeLayout) v.findViewById(Utils.getIdentifier("wy_center_web_view_ly", "id"));

        // In landscape the panel width is fixed and the height follows the layout; the portrait
        // branch below sets the height instead.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = webViewLayout.getLayoutParams();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            webViewLayout.measure(widthMeasureSpec, heightMeasureSpec);

            // SdkConfig.serverId is used first and the sFloatH5Width config value second; either
            // is parsed as a plain integer in dp, and a non-numeric string makes parseInt throw.
            int serverId = 0;
            if (!TextUtils.isEmpty(SdkConfig.serverId)) {
                serverId = Integer.parseInt(SdkConfig.serverId);
            } else if (!TextUtils.isEmpty(ConfigHolder.config.getString2("sFloatH5Width"))) {
                serverId = Integer.parseInt(ConfigHolder.config.getString2("sFloatH5Width"));
            }
            // Zero means neither value was set, so the default is used: with both empty the width
            // is dpToPx(420); with only sFloatH5Width set to "360" it is dpToPx(360).
            layoutParams.width = SdkUtils.dpToPx(serverId == 0 ? 420 : serverId);
            webViewLayout.setLayoutParams(layoutParams);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Portrait applies the same source order and the same 420 dp default, but to the panel
            // height.
            ViewGroup.LayoutParams layoutParams = webViewLayout.getLayoutParams();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            webViewLayout.measure(widthMeasureSpec, heightMeasureSpec);

            int serverId = 0;
            if (!TextUtils.isEmpty(SdkConfig.serverId)) {
                serverId = Integer.parseInt(SdkConfig.serverId);
            } else if (!TextUtils.isEmpty(ConfigHolder.config.getString2("sFloatH5Width"))) {
                serverId = Integer.parseInt(ConfigHolder.config.getString2("sFloatH5Width"));
            }
            layoutParams.height = SdkUtils.dpToPx(serverId == 0 ? 420 : serverId);
            webViewLayout.setLayoutParams(layoutParams);
        }
        // The error text doubles as a retry button, because onClick reloads the page when it is
        // tapped.
        centerBallErrorTv.setText("Loading timed out, please check your network\nclick the page to try again!!!");
        // initWebView has to run first, because refreshWebView needs both the WebView and the
        // jsBridge that it creates.
        initWebView(v);
        refreshWebView();
        sharkShowLayout.setOnClickListener(this);
        centerBallCloseLayout.setOnClickListener(this);
        centerBallCloseIv.setOnClickListener(this);
        centerBallDisplayIv.setOnClickListener(this);
        sharkShowCloseIv.setOnClickListener(this);
        centerBallErrorTv.setOnClickListener(this);
    }

    /**
     * Turns on JavaScript and DOM storage, creates the bridge and installs the chrome client (file
     * chooser) and the view client (load state and URL routing).
     */
    private void initWebView(View v) {
        webView = (WebView) v.findViewById(Utils.getIdentifier("wy_center_ball_wv", "id"));
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every refresh fetch the page again, so token and language changes
        // always reach the server.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // The bridge is only created here; refreshWebView attaches it, and
        // shouldOverrideUrlLoading adds or removes it per navigation.
        jsBridge = new JsBridge(getActivity(), webView); // refreshWebView hands it to the page it loads
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);



        // The alert, confirm and prompt overrides only call the default handling; the file chooser
        // is the one custom behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
                // A new chooser request first completes any earlier one with null, so the page
                // that is still waiting on the older request does not hang.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }

                fileChooserCallback = valueCallback;

                // Request code 1 has to match the check in onActivityResult, or the picked files
                // are never passed back to the page.
                Intent intent = fileChooserParams.createIntent();
                try {
                    if (intent != null) {
                        startActivityForResult(intent, 1);
                    }
                } catch (Exception e) {
                    // If no activity can handle the intent, the callback is dropped and returning
                    // false tells the WebView that the chooser was not shown.
                    fileChooserCallback = null;
                    return false;
                }

                return true;
            }
        });


        // 更新界面状态
        webView.setWebViewClient(new WebViewClient() {
            // Hides the spinner and chooses, from pageError, whether the WebView or the retry text
            // is shown; the flag is reset so the next load starts clean.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                if (!pageError) {
                    centerBallErrorTv.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    pageError = false;
                    centerBallErrorTv.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner is shown again on every page start, including navigations inside the
                // user centre.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                SdkUtils.logError("center onReceivedError:" + error.getDescription());
                // Errors are only logged while the network is up; the page is marked failed just
                // when SdkUtils reports no network, which makes onPageFinished show the retry
                // text.
                if (!SdkUtils.isNetworkAvailable()) {
                    pageError = true;
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                SdkUtils.logError("center onReceivedHttpError:" + errorResponse.getStatusCode());
                if (!SdkUtils.isNetworkAvailable()) {
                    pageError = true;
                    progressBar.setVisibility(View.GONE);
                }
            }

            // Each URL is checked against named string resources, by exact match, prefix or
            // contained part, in a fixed order. The first rule that matches wins, so a URL that
            // fits two rules is handled by the earlier one. Matched actions return true so the
            // WebView does not navigate; only http and https URLs that match no rule fall through
            // to a normal load.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (StringResources.matches("wy_switch_account_url", "string", url)) { // 切换账号
                    // Account switching first asks for confirmation; on cancel the dialog is only
                    // dismissed.
                    new CommonDialog(activity, true, Utils.getIdentifier("wy_my_dialog", "style"), Utils.getString(Utils.getIdentifier("wy_switch_account_hint", "string")), new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean sure) {
                            if (sure) {
                                CenterMagnetView.removeSidebar();   // 关闭个人中心、悬浮球
                                // The hideCloseButton flag selects switchAccount instead of
                                // logout; in both cases any registered switch-account listener
                                // then gets onLogout.
                                if (SdkConfig.hideCloseButton) {
                                    Osxg_SDK.switchAccount(); // 切换新账号
                                } else {
                                    Osxg_SDK.logout(getActivity());
                                }
                                if (Osxg_SDK.sSwitchAccountListener != null) {
                                    Osxg_SDK.sSwitchAccountListener.onLogout(); // 给到切账号回调
                                    SdkUtils.logError("sSwitchAccountListener.onLogout()");
                                }
                            }
                            dialog.dismiss();
                        }
                    }).setSureText(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))).setCancelText(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string"))).setTitleText(Utils.getString(Utils.getIdentifier("wy_is_switch_account", "string"))).show();
                    return true;
                } else if (StringResources.matches("wy_re_login_url", "string", url)) { // relogin
                    // Closes the sidebar, notifies the listener and starts account switching with
                    // no confirmation; this branch has no return and ends at the final return
                    // true.
                    closeOnRelogin(UserCenterSidebarFrameLayout.this);
                    SwitchAccountListener sSwitchAccountListener = Osxg_SDK.sSwitchAccountListener;
                    if (sSwitchAccountListener != null) {
                        sSwitchAccountListener.onLogout();
                    }
                    Osxg_SDK.switchAccount(); // 切换新账号
                } else if (StringResources.isPrefixOf("wy_bind_phone_url", "string", url)) { // 绑定手机
                    // Flag the bind so that when the drawer shows again setDrawerVisible can
                    // reload the page once needRefresh is set.
                    bindingPhone = true;
                    CenterMagnetView.showSidebar();
                    Osxg_Middle.showBindMobileFragment();
                    return true;
                } else if (StringResources.isPrefixOf("wy_change_password_url", "string", url)) { // 修改密码
                    CenterMagnetView.showSidebar();
                    Osxg_Middle.showChangePwdFragment();
                    return true;
                } else if (StringResources.isPrefixOf("wy_open_other_url", "string", url)) { // 打开外部链接
                    // The whole URL is decoded first and then cut after the resource string's
                    // length; for example, a 12-character prefix followed by an encoded link
                    // yields the decoded link from character 12 onward.
                    String url2 = Utils.decodeText(url).substring(Utils.getString(Utils.getIdentifier("wy_open_other_url", "string")).length());
                    SdkUtils.openLink(url2);
                    return true;
                } else if (StringResources.matches("wy_app_back", "string", url) || StringResources.matches("wy_app_close", "string", url)) {
                    CenterMagnetView.removeSidebar();
                    return true;
                } else if (StringResources.isPrefixOf("wy_copy_text", "string", url)) { // 复制content到粘贴板
                    try {
                        ClipboardManager clipboardManager = (ClipboardManager) Utils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Here the prefix is cut from the raw URL first and only the remainder is
                        // decoded before it is copied as plain text.
                        ClipData clipData = ClipData.newPlainText("Label", Utils.decodeText(url.substring(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")).length())));
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_copy_success", "string")));
                    } catch (Exception e) {
                        // Any failure while getting the clipboard service or copying is only
                        // logged, and the URL is still consumed.
                        SdkUtils.logLong("copy text error");
                    }
                    return true;
                } else if (StringResources.isPartOf("wy_return_game", "string", url)) {
                    // This rule checks for the resource string anywhere in the URL, not just at
                    // the start, and it reloads the user centre.
                    refreshWebView();
                    return true;
                } else if (StringResources.isPrefixOf("wy_click_popup_web_view", "string", url)) { // 携带事件指向的网页打开
                    Osxg_Middle.analysisUrl(url);
                    return true;
                } else if (StringResources.isPrefixOf("wy_click_open_center", "string", url)) { // 打开个人中心
                    // The url query parameter, when present, is decoded and opened as the sidebar
                    // page; otherwise the sidebar opens with empty arguments.
                    Uri uri = Uri.parse(url);
                    String path = SdkUtils.getQueryParam(uri, "url");
                    if (!TextUtils.isEmpty(path)) {
                        CenterMagnetView.openSidebar(Utils.decodeText(path), "");
                    } else {
                        CenterMagnetView.openSidebar("", "");
                    }
                    return true;
                } else {
                    // The share and message rules below each read named query parameters from the
                    // URL and pass them unchanged to the SDK calls.
                    if (StringResources.isPrefixOf("wy_fb_share", "string", url)) { // Facebook分享
                        Uri uri = Uri.parse(url);
                        String title = SdkUtils.getQueryParam(uri, "title");
                        String url2 = SdkUtils.getQueryParam(uri, "url");
                        String imgUrl = SdkUtils.getQueryParam(uri, "imgUrl");
                        FusionUtil.getInstance().routeShowLinkFacebook(FusionUtil.ChannelNames.Facebook.name(), activity, title, url2, imgUrl);
                        return true;
                    } else if (StringResources.isPrefixOf("wy_fb_sub", "string", url)) { // 官方账号关注
                        Uri uri = Uri.parse(url);
                        String facebookGroupId = SdkUtils.getQueryParam(uri, "url");
                        Osxg_SDK.facebookPage(activity, facebookGroupId);
                        return true;
                    } else if (StringResources.isPrefixOf("wy_fb_bind", "string", url)) { // 绑定Facebook
                        FusionUtil.getInstance().bindChannel(activity, FusionUtil.ChannelNames.Facebook.name());
                        return true;
                    } else if (StringResources.isPrefixOf("wy_fb_invite", "string", url)) { // 邀请好友
                        FusionUtil.getInstance().routeFacebookInvite(FusionUtil.ChannelNames.Facebook.name(), activity, "");
                        return true;
                    } else if (StringResources.isPrefixOf("wy_fb_msg", "string", url)) { // 发送消息
                        Uri uri = Uri.parse(url);
                        // The sendType and msg parameters are passed straight to sendSystem as its
                        // second and third arguments.
                        String cpAccountId = SdkUtils.getQueryParam(uri, "sendType");
                        String phoneNumber = SdkUtils.getQueryParam(uri, "msg");
                        Osxg_SDK.sendSystem(activity, cpAccountId, phoneNumber);
                        return true;
                    } else if (StringResources.isPrefixOf("wy_sms_share", "string", url)) { // 短信推广
                        Uri uri = Uri.parse(url);
                        String phoneNumber_ = SdkUtils.getQueryParam(uri, "phoneNum");
                        String msg = SdkUtils.getQueryParam(uri, "msg");
                        Osxg_SDK.sendSms(activity, phoneNumber_, msg);
                        return true;
                    }

                    // 校验 Google 订单
                    else if (StringResources.isPrefixOf("wy_check_google_order", "string", url)) {
                        Osxg_Middle.checkGoogleOrder();
                        return true;
                    } else if (StringResources.isPrefixOf("wy_account_remove", "string", url)) {
                        FusionApiClient.getInstance().removeAccount();
                        return true;
                    }
                    else if (url.startsWith("http://") || url.startsWith("https://")) {
                        if (centerHost != null && centerHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                            view.addJavascriptInterface(jsBridge, "WyGameSdk");
                        } else {
                            view.removeJavascriptInterface("WyGameSdk");
                        }
                        // The default implementation returns false, so the WebView loads the URL
                        // itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
                // Any other scheme that matches no rule is consumed and ignored.
                return true;
            }
        });
    }

    /**
     * Static accessors that read or write the private fields of the given instance; each setter
     * returns the value it stored.
     */
    public static boolean setPageError(UserCenterSidebarFrameLayout userCenterSidebarFrameLayout, boolean z) {
        userCenterSidebarFrameLayout.pageError = z;
        return z;
    }

    public static void closeOnRelogin(UserCenterSidebarFrameLayout userCenterSidebarFrameLayout) {
        userCenterSidebarFrameLayout.closeMagnetView();
    }

    public static ProgressBar getProgressBar(UserCenterSidebarFrameLayout userCenterSidebarFrameLayout) {
        return userCenterSidebarFrameLayout.progressBar;
    }

    public static boolean isPageError(UserCenterSidebarFrameLayout userCenterSidebarFrameLayout) {
        return userCenterSidebarFrameLayout.pageError;
    }

    public static TextView getErrorTextView(UserCenterSidebarFrameLayout userCenterSidebarFrameLayout) {
        return userCenterSidebarFrameLayout.centerBallErrorTv;
    }

    public static WebView getWebView(UserCenterSidebarFrameLayout userCenterSidebarFrameLayout) {
        return userCenterSidebarFrameLayout.webView;
    }

    /**
     * Double-checked locking on the class creates one shared instance lazily; onRemove clears it
     * so the next call builds a new one.
     */
    public static UserCenterSidebarFrameLayout getInstance() {
        if (instance == null) {
            synchronized (UserCenterSidebarFrameLayout.class) {
                if (instance == null) {
                    instance = new UserCenterSidebarFrameLayout();
                }
            }
        }
        return instance;
    }

    public static ValueCallback getFileChooserCallback(UserCenterSidebarFrameLayout userCenterSidebarFrameLayout) {
        return userCenterSidebarFrameLayout.fileChooserCallback;
    }

    public static ValueCallback setFileChooserCallback(UserCenterSidebarFrameLayout userCenterSidebarFrameLayout, ValueCallback valueCallback) {
        userCenterSidebarFrameLayout.fileChooserCallback = valueCallback;
        return valueCallback;
    }

    /**
     * Hides the user-centre panel and asks whether the floating ball should be turned off. On
     * confirm the ball is disabled and hidden and the host activity is finished with a slide
     * animation; on cancel the panel stays hidden.
     */
    private void showCloseConfirm() {
        centerBallLayout.setVisibility(View.GONE);  // 隐藏用户中心
        new CommonDialog(activity, true, Utils.getIdentifier("wy_my_dialog", "style"), Utils.getString(Utils.getIdentifier("wy_shark_phone_show_float", "string")), new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean sure) {
                if (sure) {
                    InitUtil.showCenterBallEnabled = false;
                    Osxg_Middle.hideCenterBall();    // 隐藏悬浮球
                    activity.finish();
                    activity.overridePendingTransition(Utils.getIdentifier("osxg_push_left_in", "animator"), Utils.getIdentifier("osxg_push_left_out", "animator"));
                }
                dialog.dismiss();
            }
        }).setSureText(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))).setCancelText(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string"))).setTitleText(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string"))).show();
    }

    /**
     * A null activity only shows and logs an error. Otherwise the activity is stored and the
     * shared instance is shown under the tag "center".
     */
    public void showInActivity(Activity activity) {
        if (activity == null) {
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_center_parameters_error", "string")));
            SdkUtils.logLong(Utils.getString(Utils.getIdentifier("wy_center_parameters_error", "string")));
        } else {
            this.activity = activity;
            // Skip show while the fragment is already added, since showing it twice would add a
            // second copy.
            if (!this.isAdded()) {
                try {
                    UserCenterSidebarFrameLayout.instance.show(activity.getFragmentManager(), "center");
                    // Back presses and outside taps no longer close the panel, so it closes only
                    // through its own buttons or page links.
                    UserCenterSidebarFrameLayout.instance.setCancelable(false);

                } catch (IllegalStateException e) {
                    SdkUtils.logError("Failed to show dialog: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Shows or hides the drawer container without dismissing the dialog. On showing after a phone
     * bind, the page reloads only if needRefresh is set, and bindingPhone is cleared either way.
     */
    public void setDrawerVisible(boolean visible) {
        if (visible) {
            drawerLayout.setVisibility(View.VISIBLE);
            if (bindingPhone) {
                if (needRefresh) {
                    refreshWebView();
                }
                bindingPhone = false;
            }
        } else {
            drawerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after the dialog window exists, which is why the window animation and system UI flags
     * are set here and not in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 根据屏幕方向设置弹窗动画
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses the bottom-up animation style and landscape the other style; other
            // orientation values keep the theme default.
            getDialog().getWindow().getAttributes().windowAnimations = Utils.getIdentifier("wy_fragment_dialog_down_up_animation", "style");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().getAttributes().windowAnimations = Utils.getIdentifier("wy_fragment_dialog_animation", "style");
        }

        // 设置沉浸式全屏
        if (getShowsDialog()) {
            // The listener is attached to the decor view so that immersive mode can be restored
            // after the system bars reappear.
            View decorView = getDialog().getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveListener(decorView));
            // Hides the navigation bar, and the immersive flag keeps it hidden until the user
            // swipes from the edge.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Completes the pending file-chooser request started with code 1; any other request code, or
     * no pending callback, is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && fileChooserCallback != null) { // 1 是 onShowFileChooser 中启动 Intent 的请求码
            SdkUtils.logError("File chooser result: resultCode=" + resultCode + ", data=" + data);

            Uri[] results = null;
            // A cancelled pick or a missing intent leaves results null, which tells the page that
            // no file was chosen.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                // A single data URI takes precedence; only when it is absent are all clip-data
                // items collected, e.g. three picked files give an array of three URIs.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    results = new Uri[count];
                    for (int i = 0; i < count; i++) {
                        ClipData.Item item = data.getClipData().getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
            }
            // The callback is completed exactly once and then cleared, so a later chooser request
            // does not complete it a second time.
            fileChooserCallback.onReceiveValue(results);
            fileChooserCallback = null;
        }
    }

    /**
     * Views are matched by looking their resource ids up by name, the same names bindViews used.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("wy_center_ball_close_iv", "id") || v.getId() == Utils.getIdentifier("wy_ly_center_ball_close", "id")) {
            closeMagnetView();

        } else if (v.getId() == Utils.getIdentifier("wy_center_ball_display_iv", "id")) {
            showCloseConfirm();

        } else if (v.getId() == Utils.getIdentifier("wy_ly_shark_show_close_iv", "id")) {
            // The shark-show close shows the sidebar again and hides the floating ball without any
            // confirmation, unlike showCloseConfirm.
            CenterMagnetView.showSidebar();
            InitUtil.showCenterBallEnabled = false;
            Osxg_Middle.hideCenterBall();    // 隐藏悬浮球

        } else if (v.getId() == Utils.getIdentifier("wy_center_ball_error_tv", "id")) {
            // Tapping the error text retries the load.
            refreshWebView();
        }
    }

    /**
     * The layout and panel size are chosen once for the orientation at creation, so with
     * refreshOnConfigChange set the sidebar is closed instead of being kept at the wrong size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (refreshOnConfigChange) {
            CenterMagnetView.removeSidebar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless dialog with a transparent theme lets the inflated layout control all of the
        // visuals.
        setStyle(DialogFragment.STYLE_NO_FRAME, Utils.getIdentifier("wy_transparent_theme", "style"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The portrait and landscape layouts have different resource names, but both must contain
        // every id that bindViews looks up.
        View v = null;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            v = inflater.inflate(Utils.getIdentifier("osxg_dialog_user_center_sidebar_portrait", "layout"), container, false);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            v = inflater.inflate(Utils.getIdentifier("osxg_dialog_user_center_sidebar", "layout"), container, false);
        }
        bindViews(v);
        return v;
    }

    /**
     * Dismisses the shared instance with state loss allowed and clears it, then tears down this
     * fragment's WebView.
     */
    public void onRemove() {
        if (instance != null) {
            try {
                instance.dismissAllowingStateLoss();
                instance = null;
            } catch (Exception e) {
                SdkUtils.logLong("dismiss e");
            }
        }

        // Child views are removed before destroy, and the WebView must not be used after this
        // call.
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Picks the URL and adds the query parameters, then records its host as centerHost, attaches
     * the bridge and loads the page with the token header.
     */
    public void refreshWebView() {
        progressBar.setVisibility(View.VISIBLE);
        String url;
        // Source order: the one-shot pendingUrl, then SdkConfig.roleId, then the sFloatH5Url
        // config value.
        if (!TextUtils.isEmpty(pendingUrl)) {
            url = pendingUrl;
            pendingUrl = "";
        } else if (!TextUtils.isEmpty(SdkConfig.roleId)) {
            url = SdkConfig.roleId;
        } else if (!TextUtils.isEmpty(ConfigHolder.config.getString2("sFloatH5Url"))) {
            url = ConfigHolder.config.getString2("sFloatH5Url");
        } else {
            // With no URL from any source the page is not loaded and the retry text is shown at
            // once.
            progressBar.setVisibility(View.GONE);
            centerBallErrorTv.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            return;
        }
        // The value is 1 when the screen is wider than it is tall, e.g. 1920x1080, and 2
        // otherwise, including a square screen.
        int orientation = SdkUtils.getScreenWidth() > SdkUtils.getScreenHeight() ? 1 : 2;
        // The joiner depends on the URL: a URL with no query gets
        // "?token=…&landscape=2&language=…", and one that already has a query gets the same
        // parameters after "&".
        if (url.contains("?")) {
            url = url + "&token=" + SdkConfig.loginToken + "&landscape=" + orientation + "&language=" + SdkUtils.getLocale();
        } else {
            url = url + "?token=" + SdkConfig.loginToken + "&landscape=" + orientation + "&language=" + SdkUtils.getLocale();
        }
        // open_page is added with "&" because token is always added before it, so the URL already
        // has a query.
        if (!TextUtils.isEmpty(pendingOpenPage)) {
            url += "&open_page=" + pendingOpenPage;              // 需要打开个人中心特定页面
            pendingOpenPage = "";
        }
        // The token is also sent as the kds-token header, alongside the token query parameter.
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("kds-token", SdkConfig.loginToken);
        // Recorded before loading so that shouldOverrideUrlLoading can compare later navigations
        // with this host.
        centerHost = Uri.parse(url).getHost();
        // The bridge is attached again here because a navigation to another host may have removed
        // it.
        webView.addJavascriptInterface(jsBridge, "WyGameSdk");
        webView.loadUrl(url, header);

    }

}
