/*
 * Shows a frameless dialog fragment holding a WebView that loads a URL with the login token header
 * and turns the page's navigations to configured URLs into SDK actions, such as account switching,
 * closing, copying, sidebar control, sharing and payment continue or cancel. Callers use
 * showPopupDialog, which stores the options through setParameter before show; onCreateView then
 * passes those fields to initView to size, rotate and wire the views. When a payment callback is
 * set, close actions go through continuePay, which shows a spinner and a timer that later hides
 * it. callBackPayState reports success or failure from isCancelPay, and hideLoadingDialog clears
 * the callback so later reports do nothing.
 */
package com.elmeza.sdk.subscribe.MqttPopup.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.api.listener.OnExitListener;
import com.elmeza.api.listener.SwitchAccountListener;
import com.elmeza.sdk.base.BaseDialogFragment;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.login.JsBridge;
import app.login.SdkConfig;
import app.login.SdkUtils;
import app.login.ToastUtil;

/**
 * 连接MQTT弹框
 */
public class PopupDialogFrame extends BaseDialogFragment implements Popup.View {

    private Context context;
    /**
     * Starts as the main activity and is replaced only when showPopupDialog gets a non-null
     * activity; initView reads its orientation and the share, subscribe and bind routes run
     * against it.
     */
    private Activity mActivity;
    private WebView webView;
    private FrameLayout webViewLy;
    /**
     * Page address, assigned in initView only for a non-empty url; refreshWebView reloads it,
     * including when a return-game URL is intercepted.
     */
    private String BASE_URL;

    private View outsideView;
    private ImageView webViewCloseIv;
    private FrameLayout mRelaLy;
    private ProgressBar mPogressBar;
    /**
     * The m-prefixed options from here to the payment callback are written by setParameter and
     * read only when onCreateView runs initView, so they must be set before the fragment is shown.
     */
    private boolean mIsClickClose;
    private Timer mHideTimer;
    /**
     * Created lazily and reused by showLoadingDialog; hideLoadingDialog dismisses it, nulls it,
     * and only in that case removes the popup dialog.
     */
    private ProgressDialog mProgressDialog;
    private int mWidth;
    private int mHeight;
    private String mUrl;
    private boolean mIsAlpha;
    private boolean mIsShowCloseBtn;
    /**
     * "0" from the constructor; "2" on a landscape screen or "1" on a portrait screen makes
     * initView rotate the web container.
     */
    private String mLandscape;
    private boolean mIsCanBack;
    /**
     * The value "coin_h5" makes continuePay remove the popup dialog at once instead of showing the
     * waiting spinner.
     */
    private String mPayType;
    /**
     * When non-null, the close icon, the outside tap and the pay continue and cancel URLs follow
     * the payment flow instead of plain removal; hideLoadingDialog sets it back to null.
     */
    private CallBackListener<String> mOrderExtraIRsult;
    // 是否横屏
    private boolean isLandscape = false;
    /**
     * Set by cancelPay and read once by callBackPayState, which resets it after reporting failure.
     */
    private boolean isCancelPay = false;
    /**
     * Created with the fragment on the constructing thread's looper; the timer thread posts
     * message 99 here so that hideLoadingDialog runs on this thread and not on the Timer thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 99) {
                hideLoadingDialog();
            }
            return true;
        }
    });

    /**
     * Context and activity are captured at construction, so a later change of the main activity is
     * seen only if showPopupDialog passes one in.
     */
    public PopupDialogFrame() {
        context = Utils.getContext();
        mActivity = Osxg_Middle.mainActivity;
        mLandscape = "0";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built; the transparent theme is
        // looked up by resource name.
        setStyle(STYLE_NO_FRAME, Utils.getIdentifier("wy_transparent_theme", "style"));
        PopupModel model = new PopupModel();
        // The presenter is kept only in this local variable, and setPresenter ignores its
        // argument.
        PopupPresenter presenter = new PopupPresenter(this, model);
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("osxg_dialog_mqtt_popup_web", "layout"), container, false);
        initView(view, mWidth, mHeight, mUrl, mIsClickClose, mIsAlpha, mIsShowCloseBtn);
        // Back removes the popup only when mIsCanBack is set; returning false leaves the key to
        // the dialog, which showPopupDialog made non-cancelable.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mIsCanBack) {
                    Osxg_Middle.removePopup(false);
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Does nothing once hideLoadingDialog has cleared the callback; otherwise it reports
     * onSuccess, or onFail followed by a reset when cancelPay set the flag.
     */
    private void callBackPayState() {
        if (null != mOrderExtraIRsult) {
            if (!isCancelPay) {
                mOrderExtraIRsult.onSuccess("");
            } else {
                mOrderExtraIRsult.onFail("");
                isCancelPay = false;
            }

        }
    }

    /**
     * Only records the cancel; the failure is reported at the next callBackPayState call, from
     * onRemove or schedulerHideTimer.
     */
    private void cancelPay() {
        //取消支付
        isCancelPay = true;
        Osxg_Middle.removePopupDialog();
    }

    /**
     * For example, a null or "card" pay type shows the waiting spinner and starts the hide timer,
     * while "coin_h5" removes the dialog without waiting.
     */
    private void continuePay() {
        if (TextUtils.isEmpty(mPayType) || !mPayType.equals("coin_h5")) {
            showLoadingDialog(getActivity(), "正在等待支付中...");
        } else {
            Osxg_Middle.removePopupDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reports the payment state before the WebView is destroyed; dismissAllowingStateLoss lets
     * removal succeed even after the activity has saved its state.
     */
    public void onRemove() {
        callBackPayState();
        webView.removeAllViews();
        webView.destroy();
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen during a payment ends the wait early: hideLoadingDialog cancels the
        // timer and drops the callback without invoking it.
        if (mOrderExtraIRsult != null) {
            hideLoadingDialog();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mOrderExtraIRsult != null) {
            hideLoadingDialog();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview(WebView webView, boolean isUserInfo) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // Page scripts reach the SDK through this bridge object under the global name WyGameSdk.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "WyGameSdk");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages get no DOM storage, and the no-cache mode set above makes every load go to the
        // network.
        webView.getSettings().setDomStorageEnabled(false);
        if (isUserInfo) {
            webView.setBackgroundColor(0); // 设置背景色
            webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        }

        webView.requestFocus(View.FOCUS_DOWN);
        // Each override calls only the default, so alerts, confirms and prompts keep the WebView's
        // default handling.
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String message, String s1, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, s, message, s1, jsPromptResult);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // The progress bar is shown when a page starts and hidden when it finishes or
                // fails.
                mPogressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPogressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPogressBar.setVisibility(View.GONE);
            }

            // Checks run in order against string resources by exact match, prefix or substring,
            // and the first hit wins; because these checks come before the http test, a configured
            // http URL is intercepted. Every URL returns true and is not loaded, except an
            // unmatched http or https URL, which falls to the default.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //1、切换账号
                if (StringResources.matches("wy_switch_account_url", "string", url)) {
                    // Asks for confirmation first; on confirm it removes the sidebar and notifies
                    // logout, but calls switchAccount only when hideCloseButton is set; the dialog
                    // is dismissed either way.
                    if (Osxg_Middle.mainActivity != null) {
                        CommonDialog dialog = new CommonDialog(Osxg_Middle.mainActivity, true, Utils.getIdentifier("wy_my_dialog"
                                , "style"),
                                Utils.getString(Utils.getIdentifier("wy_switch_account_hint", "string")),
                                new CommonDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            CenterMagnetView.removeSidebar();
                                            SwitchAccountListener switchAccountListener = Osxg_SDK.sSwitchAccountListener;
                                            if (switchAccountListener != null) {
                                                switchAccountListener.onLogout();
                                            }
                                            if (SdkConfig.hideCloseButton) {
                                                Osxg_SDK.switchAccount();
                                            }
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        dialog.setSureText(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string")))
                                .setCancelText(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string")))
                                .setTitleText(Utils.getString(Utils.getIdentifier("wy_is_switch_account", "string"))).show();
                    }
                } else if (StringResources.matches("wy_re_login_url", "string", url)) {
                    // Unlike the switch branch, there is no confirmation, and switchAccount is
                    // called every time.
                    Osxg_Middle.removePopup(false);
                    SwitchAccountListener switchAccountListener = Osxg_SDK.sSwitchAccountListener;
                    if (switchAccountListener != null) {
                        switchAccountListener.onLogout();
                    }
                    Osxg_SDK.switchAccount();
                } else if (StringResources.isPrefixOf("wy_bind_phone_url", "string", url)) {
                    //2、绑定手机页“立即绑定”
                    Osxg_Middle.removePopup(false);
                    // The popup is removed before the bind screen opens, and likewise before the
                    // password screen below.
                    Osxg_Middle.showBindMobileFragment();
                } else if (StringResources.isPrefixOf("wy_change_password_url", "string", url)) {
//                3、修改密码页“立即修改”
                    Osxg_Middle.removePopup(false);
                    Osxg_Middle.showChangePwdFragment();
                } else if (StringResources.matches("wy_app_back", "string", url) || StringResources.matches("wy_app_close", "string", url)) {
                    // Back, close and the user-info-save URL below pass true to removePopup; every
                    // other removal in this file passes false.
                    Osxg_Middle.removePopup(true);
                } else if (StringResources.isPrefixOf("wy_copy_text", "string", url)) {
                    try {
                        ClipboardManager clip = (ClipboardManager) Utils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Strips the prefix before decoding: with a 10-character prefix and a
                        // 15-character URL, the last 5 characters are decoded and copied; any
                        // failure is only logged.
                        clip.setPrimaryClip(ClipData.newPlainText("Label", Utils.decodeText(url.substring(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")).length()))));
                        ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_copy_success", "string")));
                    } catch (Exception e) {
                        SdkUtils.logLong("copy text error");
                    }
                } else if (StringResources.isPartOf("wy_return_game", "string", url)) {
                    // Matched anywhere in the URL, then the same page is reloaded with a fresh
                    // token header.
                    refreshWebView();
                } else if (StringResources.isPrefixOf("wy_click_popup_web_view", "string", url)) {
                    Osxg_Middle.analysisUrl(url);
                } else if (StringResources.isPrefixOf("wy_open_other_url", "string", url)) {
                    //打开外链
                    String result =
                            Utils.decodeText(url).substring(Utils.getString(Utils.getIdentifier("wy_open_other_url", "string")).length());
                    // Here the whole URL is decoded first and the prefix length is cut afterward,
                    // the reverse of the copy branch's order.
                    SdkUtils.openLink(result);

                } else if (StringResources.isPrefixOf("wy_click_open_center", "string", url)) {
                    //1、点击侧边栏
                    Uri uri = Uri.parse(url);
                    // A non-empty url query value is decoded and opened in the sidebar, otherwise
                    // the sidebar opens with empty arguments; an action of "close" also removes
                    // the popup.
                    String url1 = SdkUtils.getQueryParam(uri, "url");
                    String action = SdkUtils.getQueryParam(uri, "action");
                    if (!TextUtils.isEmpty(url1)) {
                        CenterMagnetView.openSidebar(Utils.decodeText(url1), "");
                    } else {
                        CenterMagnetView.openSidebar("", "");
                    }
                    if (action.equals("close")) {
                        Osxg_Middle.removePopup(false);
                    }
                } else if (StringResources.isPrefixOf("wy_click_close_center", "string", url)) {
                    //2、关闭侧边栏
                    CenterMagnetView.removeSidebar();
                } else if (StringResources.isPrefixOf("wy_click_pay_continue", "string", url)) {
                    //3、继续支付
                    if (null != mOrderExtraIRsult) {
                        // Continue and cancel both just remove the popup when no payment callback
                        // is set.
                        continuePay();
                    } else {
                        Osxg_Middle.removePopup(false);
                    }
                } else if (StringResources.isPrefixOf("wy_click_pay_cancel", "string", url)) {
                    //4、取消支付
                    if (null != mOrderExtraIRsult) {
                        cancelPay();
                    } else {
                        Osxg_Middle.removePopup(false);
                    }
                } else if (StringResources.isPrefixOf("wy_fb_share", "string", url)) {
                    //facebook分享链接
                    Uri uri = Uri.parse(url);
                    // The title, url and imgUrl query values pass unchanged to the share route;
                    // the subscribe, message and SMS branches below read their own query keys the
                    // same way.
                    String mTitle = SdkUtils.getQueryParam(uri, "title");
                    String mUrl = SdkUtils.getQueryParam(uri, "url");
                    String mImgUrl = SdkUtils.getQueryParam(uri, "imgUrl");
                    FusionUtil.getInstance().routeShowLinkFacebook(FusionUtil.ChannelNames.Facebook.name(), mActivity, mTitle, mUrl, mImgUrl);
                } else if (StringResources.isPrefixOf("wy_fb_sub", "string", url)) {
                    //Facebook 订阅
                    Uri uri = Uri.parse(url);
                    String subUrl = SdkUtils.getQueryParam(uri, "url");
                    Osxg_SDK.facebookPage(mActivity, subUrl);
                } else if (StringResources.isPrefixOf("wy_fb_bind", "string", url)) {
                    //Facebook 绑定
                    FusionUtil.getInstance().bindChannel(mActivity, FusionUtil.ChannelNames.Facebook.name());
                } else if (StringResources.isPrefixOf("wy_fb_invite", "string", url)) {
                    //Facebook 好友邀请
                    FusionUtil.getInstance().routeFacebookInvite(FusionUtil.ChannelNames.Facebook.name(), mActivity, "");
                } else if (StringResources.isPrefixOf("wy_fb_msg", "string", url)) {
                    //Facebook message
                    Uri uri = Uri.parse(url);
                    String sendType = SdkUtils.getQueryParam(uri, "sendType");
                    String msg = SdkUtils.getQueryParam(uri, "msg");
                    Osxg_SDK.sendSystem(mActivity, sendType, msg);
                } else if (StringResources.isPrefixOf("wy_sms_share", "string", url)) {
                    //SMS 分享
                    Uri uri = Uri.parse(url);
                    String phoneNum = SdkUtils.getQueryParam(uri, "phoneNum");
                    String msg = SdkUtils.getQueryParam(uri, "msg");
                    Osxg_SDK.sendSms(mActivity, phoneNum, msg);
                } else if (StringResources.isPrefixOf("wy_user_info_save", "string", url)) {
                    Osxg_Middle.removePopup(true);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Plain web links that matched no rule load normally inside the WebView.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Intercepted and unknown schemes are consumed so the WebView never tries to load
                // them.
                return true;
            }

        });

    }

    private void initView(View view, int width, int height, String url, boolean isClickClose, boolean isAlpha,
                          boolean isShowCloseBtn) {
        mRelaLy = (FrameLayout) view.findViewById(Utils.getIdentifier("wy_mqtt_web_view_ly", "id"));
        outsideView = view.findViewById(Utils.getIdentifier("wy_mqtt_web_outside_view", "id"));
        mPogressBar = (ProgressBar) view.findViewById(Utils.getIdentifier("wy_center_ball_progress", "id"));
        webView = (WebView) view.findViewById(Utils.getIdentifier("wy_mqtt_web_wv", "id"));
        webViewLy = (FrameLayout) view.findViewById(Utils.getIdentifier("wy_mqtt_web_ly", "id"));
        webViewCloseIv = (ImageView) view.findViewById(Utils.getIdentifier("wy_mqtt_web_close", "id"));
        webViewCloseIv.setColorFilter(Utils.parseColor("#546E7A"));
        if (!isShowCloseBtn) {
            webViewCloseIv.setVisibility(View.GONE);
        }

        // On release of the back key it requests SDK exit, whose callback removes the center ball
        // and kills the process; returning true for every key means no hardware key reaches the
        // WebView.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int event, KeyEvent keyEvent) {
                if ((KeyEvent.ACTION_UP == keyEvent.getAction()) && event == KeyEvent.KEYCODE_BACK) {
                    Activity mainActivity = Osxg_Middle.mainActivity;
                    if (null != mainActivity) {
                        Osxg_SDK.exit(mainActivity, new OnExitListener() {
                            @Override
                            public void onExit() {
                                Osxg_Middle.removeCenterBall();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                    }
                }
                return true;
            }
        });

        //设置宽高
        if ((width > 0 || height > 0) && (width < SdkUtils.getScreenWidth() || height < SdkUtils.getScreenHeight())) {
            // Applied only when some size is positive and at least one dimension is below the
            // screen, and then each dimension only if it is positive and below the screen. With a
            // 1080x1920 screen, 800x0 sets just the width to 800, and 1200x600 sets just the
            // height to 600.
            ViewGroup.LayoutParams webParams = webViewLy.getLayoutParams();
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            webViewLy.measure(w, h);
            if (width < SdkUtils.getScreenWidth() && width > 0) {
                webParams.width = width;
            }
            if (height < SdkUtils.getScreenHeight() && height > 0) {
                webParams.height = height;
            }
            webViewLy.setLayoutParams(webParams);
        }
        if (mActivity != null) {
            if (mActivity.getResources().getConfiguration()
                    .orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                isLandscape = true;
                // The width and height are swapped into the new params, then the container is
                // turned by -90 degrees over 800 ms and shifted to the center. With a 2340x1080
                // real screen and 800x600 asked: the params become 600 wide and 800 high,
                // translationX = -(600-2340)/2 = 870, and translationY = (1080-800)/2 = 140, using
                // integer division.
                if (mLandscape.equals("2")) {
                    int tempWidth = Math.min(width, SdkUtils.getRealScreenWidth());
                    int tempHeight = Math.min(height, SdkUtils.getRealScreenHeight());
                    if (webViewLy != null) {

                        webViewLy.setLayoutParams(new FrameLayout.LayoutParams(tempHeight, tempWidth));
                        ObjectAnimator rotationAnimator = ObjectAnimator
                                .ofFloat(webViewLy, "rotation", -90f);
                        rotationAnimator.setDuration(800);
                        rotationAnimator.start();
                        webViewLy.setTranslationX(-(tempHeight - SdkUtils.getRealScreenWidth()) / 2);
                        webViewLy.setTranslationY((SdkUtils.getRealScreenHeight() - tempWidth) / 2);

                    }

                }

            } else if (mActivity.getResources().getConfiguration()
                    .orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
                isLandscape = false;
                // Mirror of the landscape case for a portrait screen, rotating by +90 degrees with
                // the same swap and offsets.
                if (mLandscape.equals("1")) {
                    int tempWidth = Math.min(width, SdkUtils.getRealScreenWidth());
                    int tempHeight = Math.min(height, SdkUtils.getRealScreenHeight());
                    if (webViewLy != null) {
                        webViewLy.setLayoutParams(new FrameLayout.LayoutParams(tempHeight, tempWidth));
                        ObjectAnimator rotationAnimator = ObjectAnimator
                                .ofFloat(webViewLy, "rotation", 90f);
                        rotationAnimator.setDuration(800);
                        rotationAnimator.start();
                        webViewLy.setTranslationX(-(tempHeight - SdkUtils.getRealScreenWidth()) / 2);
                        webViewLy.setTranslationY((SdkUtils.getRealScreenHeight() - tempWidth) / 2);
                    }

                }
            }
        }


        // Without isClickClose, taps outside the web area do nothing.
        if (isClickClose) {
            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOrderExtraIRsult) {
                        continuePay();
                    } else {
                        Osxg_Middle.removePopup(false);
                    }
                }
            });
        }
        initWebview(webView, isAlpha);
        // With an empty url nothing is loaded and BASE_URL stays unset.
        if (!TextUtils.isEmpty(url)) {
            BASE_URL = url;
            refreshWebView();
        }
        // The close icon follows the same payment-or-remove rule as the outside tap.
        webViewCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOrderExtraIRsult) {
                    continuePay();
                } else {
                    Osxg_Middle.removePopup(false);
                }
            }
        });

    }

    @Override
    public void setPresenter(Popup.Presenter presenter) {
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.toastShort(msg);
    }

    /**
     * 设置参数
     */
    private void setParameter(int width, int height, String url, boolean isClickClose, boolean isAlpha,
                              boolean isShowCloseBtn, String landscape, boolean isCanBack,
                              String payType, CallBackListener<String> callBack) {
        // A null callBack makes this a non-payment popup for every close path.
        mWidth = width;

        mHeight = height;
        mUrl = url;
        mIsClickClose = isClickClose;
        mIsAlpha = isAlpha;
        mIsShowCloseBtn = isShowCloseBtn;
        mLandscape = landscape;
        mIsCanBack = isCanBack;
        mPayType = payType;
        mOrderExtraIRsult = callBack;
    }

    /**
     * The payment state is reported here, as the spinner appears, so a continue counts as success
     * unless cancelPay ran first; the spinner is hidden later.
     */
    public void schedulerHideTimer() {//定时关闭等待支付框
        callBackPayState();
        // The delay in milliseconds comes from an integer resource; each call creates a new Timer.
        mHideTimer = new Timer();
        mHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 99;
                handler.sendMessage(msg);
            }
        }, Utils.getInt(Utils.getIdentifier("wy_delayed_pay_duration", "integer")));
    }

    /**
     * After the first call, repeated calls do nothing: the callback is cleared first, so later
     * callBackPayState calls are silent, and the timer is cancelled before the spinner is handled.
     */
    public void hideLoadingDialog() {
        if (null != mOrderExtraIRsult) {
            mOrderExtraIRsult = null;
        }
        if (null != mHideTimer) {
            mHideTimer.cancel();
            mHideTimer = null;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            // The popup dialog is removed only when a spinner was showing, so onStop or onPause
            // without a spinner leaves the popup open.
            Osxg_Middle.removePopupDialog();
        }
    }

    /**
     * Needs initView to have assigned webView; each load sends the current login token as a
     * request header.
     */
    public void refreshWebView() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("kds-token", SdkConfig.loginToken);
        webView.loadUrl(BASE_URL, extraHeaders);
    }

    /**
     * The single instance is reused, and every call restarts the hide timer.
     */
    public void showLoadingDialog(Context context, String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            //显示一个旋转的小圆点图标（使用圆点显示进度）
        }
        mProgressDialog.setMessage(message);
        // Not cancelable, so the user cannot dismiss the wait; it ends only through
        // hideLoadingDialog.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        schedulerHideTimer();
    }

    public void showPopupDialog(Activity activity, int w, int h, String url, boolean isClickClose, boolean isAlpha,
                                boolean isShowCloseBtn, String landscape, boolean isRemoveCenterBall,
                                boolean isCanBack, String payType,
                                CallBackListener<String> callBack) {
        setParameter(w, h, url, isClickClose, isAlpha, isShowCloseBtn, landscape, isCanBack, payType, callBack);

        //如果绑定的activity为空，则使用主界面
        if (null == activity) {
            // The fallback activity is used only to show the dialog and is not stored in
            // mActivity; if the main activity is also null, nothing is shown.
            activity = Osxg_Middle.mainActivity;
            if (null == activity) {
                return;
            }
        } else {
            mActivity = activity;
        }

        if (isRemoveCenterBall) {
            CenterMagnetView.removeSidebar();
        }

        // Shown under the tag "popup" and then made non-cancelable, so closing depends on the
        // handlers above and not on default back or outside-touch dismissal.
        show(activity.getFragmentManager(), "popup");
        this.setCancelable(false);
    }
}
