/*
 * Acts as the static bridge between the game's calls and the SDK's login, payment, sharing,
 * reporting and overlay components. All state is held in static fields: initState, the login flags
 * and the current views. init or login starts initialization through InitUtil.
 * sInitCallbackListener then sets the state to 2 and replays a login that was requested too early.
 * login sends each login type either to the SDK login view or to FusionApiClient, and
 * sLoginCallbackListener records the user, shows the floating center ball and forwards the result
 * to the game's Osxg_SDK listeners. Dialogs hide the ball while open and show it again when
 * removed, and role and ad reports are posted as gzip-compressed, signed JSON bodies.
 */
package com.elmeza.api;

import lifecycle.ActivityStack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.ironsource.StringResources;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XAdsInfo;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.info.XRoleInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import com.elmeza.sdk.api.InitUtil;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.req.ReqAdView.ReqAdView;
import com.elmeza.sdk.net.req.ReqAdView.ReqAdViewBody;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;
import com.elmeza.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfo;
import com.elmeza.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinLogin;
import com.elmeza.sdk.net.result.ResultPublic.ResultPublicBody;
import com.elmeza.sdk.subscribe.Marquee.MarqueeFrameView;
import com.elmeza.sdk.subscribe.MqttPopup.PopupFrameView;
import com.elmeza.sdk.subscribe.MqttPopup.dialog.PopupDialogFrame;
import com.elmeza.sdk.subscribe.SubMqttService;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.ui.usercenter.CenterDialogFrame;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.ui.usercenter.TestEnv.TestDialogFrame;
import com.elmeza.sdk.user.colt.XodDialogFrame;
import com.elmeza.sdk.user.login.LoginViewDialogFrame;
import com.elmeza.sdk.utils.Utils;

import java.util.Map;

import app.login.ActivityHolder;
import app.login.CenterSidebarController;
import app.login.ConfigHolder;
import app.login.DatabaseHelper;
import app.login.HttpClient;
import app.login.ReportObserver;
import app.login.ResponseObserver;
import app.login.RetryTransformer;
import app.login.SdkConfig;
import app.login.SdkRequestFactory;
import app.login.SdkUtils;
import app.login.ToastUtil;
import tasks.LoginRunnable;

/**
 * 连接sdk静态方法接口
 */
public final class Osxg_Middle {
    /**
     * Set to true only by accountRemove after it deletes the local account row; nothing in this
     * class resets it.
     */
    public static boolean sIsDeleteAccount;
    /**
     * Set by onLogout and consumed by switchAccount, which uses it to pick its logout branch and
     * clears it again.
     */
    public static boolean sIsLogout;
    /**
     * Main gate for user features. Only the login success callback sets it to true; login failure,
     * switchAccount, onLogout and accountRemove clear it.
     */
    public static boolean sIsLoginSuccess;
    /**
     * Read by pay and xodMeans, which refuse to start while it is true and show the
     * paying-please-retry toast; this class never writes it.
     */
    public static boolean isReturnGame;
    /**
     * The init callbacks store 2 on success and 0 on failure. login treats 1 as "initializing", 0
     * as "start init now", and any other value as not initialized.
     */
    public static int initState;
    /**
     * Set by fusionInit right after it hands off to FusionUtil.initChannels.
     */
    public static boolean isFusionSdkInit = false;
    /**
     * Records that login was called before initState reached 2, so the init success callback can
     * replay that login with the saved parameters.
     */
    private static boolean isClickLogin = false;
    /**
     * Copied from pay's isHint argument; the payment failure callback shows its error dialog only
     * while this is true.
     */
    private static boolean isShowHint = true;

    // 点击登录时，用户参数
    private static String mMobile = "";
    /**
     * Each login call overwrites all four values before isClickLogin can be set, so a replayed
     * login always uses the arguments of the latest call.
     */
    private static String mArea = "";
    private static String mSmsCode = "";
    private static String mLoginType = "0";

    /**
     * Replaced by init, login and tokenLogin. The replayed login, the payment failure dialog and
     * the switch-account and bind views use whichever activity was stored last.
     */
    public static Activity mainActivity;
    /**
     * Keeps the ActivityHolder whose activity is used to show and dismiss the test dialog;
     * removeTestFrame sets it back to null.
     */
    @SuppressLint("StaticFieldLeak")
    private static ActivityHolder testFrameView;
    /**
     * Created on the first initMarqee call and reused after that; removeMarqee(true) drops it.
     */
    @SuppressLint("StaticFieldLeak")
    private static MarqueeFrameView marqueeFrameView;
    /**
     * Created on the first initPopup with a non-empty URL; removePopup(true) drops it.
     */
    @SuppressLint("StaticFieldLeak")
    private static PopupFrameView popupFrameView;

    /**
     * At most one login dialog is tracked; initLoginView removes the previous one before showing a
     * new one.
     */
    private static LoginViewDialogFrame sLoginView;
    /**
     * Holds the center sidebar controller while a user is logged in. show and hide calls do
     * nothing while it is null.
     */
    @SuppressLint("StaticFieldLeak")
    private static CenterSidebarController sCenterBall;
    private static XodDialogFrame sXodDialog;
    private static PopupDialogFrame sPopupDialog;
    /**
     * One-shot switch: when it is false, the next removeLoginView call leaves the dialog open and
     * only resets the flag to true.
     */
    public static boolean isRemoveLoginView = true;
    /**
     * Preference key for the auto-login flag, read by getAutoLoginState and written by
     * saveAutoLoginState.
     */
    private static final String AUTO_LOGIN = "wy_auto_login";
    public static String xodId = "";

    /**
     * Receives the result of InitUtil's initialization, then forwards it to the game's init
     * listener and prepares the login options.
     */
    public static CallBackListener<String> sInitCallbackListener = new CallBackListener<String>() {
        @Override
        public void onSuccess(String s) {
            // The state is set first so that a replayed login at the end of this method passes the
            // initState == 2 check.
            Osxg_Middle.setInitState(2);
            FusionUtil.getInstance().initAnalytics();
            if (Osxg_SDK.sCallBackListenerInit != null) {
                Osxg_SDK.sCallBackListenerInit.onSuccess(s);
            }
            // Extra channel setup runs only when the matching SdkConfig strings are non-empty:
            // bindEmail controls the install-referrer fetch and accountHint controls the Adjust
            // channel init.
            if (!TextUtils.isEmpty(SdkConfig.bindEmail)) FusionUtil.getInstance().fetchGoogleInstallReferrer();
            if (!TextUtils.isEmpty(SdkConfig.accountHint)) {
                FusionUtil.getInstance().initChannel(Utils.getContext(), FusionUtil.ChannelNames.Adjust.name());
            }
            SdkUtils.logError("初始化成功:" + SdkConfig.payNotice);

            // SdkConfig.initialized becomes true only when exactly one login config is saved and
            // its type is in FusionUtil.supportedPayChannels. For example, one entry of a
            // supported type gives true, while two entries or a null config give false. The login
            // failure callback reads this flag to decide whether to close the login view.
            ResultInitSkinLogin resultInitSkinLogin = (ResultInitSkinLogin) ConfigHolder.config.getSavedLoginMethod();
            if (resultInitSkinLogin != null) {
                Map<String, ResultInitSkinLogin.ConfigMap> configMapList = resultInitSkinLogin.getAllLoginConfig();
                if (configMapList.size() == 1) {
                    ResultInitSkinLogin.ConfigMap map = configMapList.values().iterator().next();
                    SdkConfig.initialized = FusionUtil.supportedPayChannels.contains(map.type);
                } else {
                    SdkConfig.initialized = false;
                }
            } else {
                SdkConfig.initialized = false;
            }

            // 初始化已触发
            if (isClickLogin) {
                // The flag is cleared before the replay, so a second success callback cannot
                // launch the same login again. The replay is skipped while a login dialog is
                // already showing or no activity has been stored.
                isClickLogin = false;
                if (!LoginViewDialogFrame.sShowing && mainActivity != null) {
                    login(mainActivity, mLoginType, mArea, mMobile, mSmsCode);
                }
            }
        }

        @Override
        public void onFail(String error) {
            // Going back to 0 means the next login call restarts initialization through InitUtil
            // instead of waiting.
            Osxg_Middle.setInitState(0);
            ToastUtil.toastLong(error);
            SdkUtils.logError(error);
            if (Osxg_SDK.sCallBackListenerInit != null) {
                Osxg_SDK.sCallBackListenerInit.onFail(error);
            }
        }
    };

    /**
     * Forwards payment results to the game's pay listener and may also show the failure message in
     * a dialog.
     */
    public static CallBackListener<String> sPayCallbackListener = new CallBackListener<String>() {
        @Override
        public void onSuccess(String s) {
            if (Osxg_SDK.sCallBackListenerPay != null) {
                Osxg_SDK.sCallBackListenerPay.onSuccess(s);
            }
        }

        @Override
        public void onFail(String s) {
            if (Osxg_SDK.sCallBackListenerPay != null) {
                Osxg_SDK.sCallBackListenerPay.onFail(s);
                // The dialog appears only when the game has a pay listener, the message is not the
                // localized "already cancelled" string, an activity is stored and isShowHint is
                // true. A user cancel is therefore never shown as an error.
                if (!s.equals(Utils.getString(Utils.getIdentifier("wy_already_cancel_pay", "string"))) && mainActivity != null) {
                    if (isShowHint) {
                        // The dialog has an empty title and an empty cancel label, so only the
                        // confirm button dismisses it.
                        new CommonDialog(mainActivity, true,
                                Utils.getIdentifier("wy_my_dialog",
                                        "style"),
                                s,
                                new CommonDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        dialog.dismiss();
                                    }
                                }).setSureText(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))).setCancelText("").setTitleText("").show();
                    }
                }
            }
        }
    };

    /**
     * Completes a successful or failed login from any login path: it updates the shared user
     * state, the overlays and the reports, and forwards the result to the game.
     */
    public static CallBackListener<XUserInfo> sLoginCallbackListener = new CallBackListener<XUserInfo>() {
        @Override
        public void onSuccess(XUserInfo XUserInfo) {
            // Closing the login view also sets showCenterBallEnabled back to true; the ball itself
            // is only created afterwards in initCenterBall.
            Osxg_Middle.removeLoginView();
            SdkConfig.userId = XUserInfo.getUid();
            // showAskBindMobileFragment later passes SdkConfig.loginToken on as the token of UserInfo.
            SdkConfig.loginToken = XUserInfo.getToken();
            // This is set before the game's listener runs, so calls the game makes from its
            // callback, such as pay or enterGame, already pass the login gate.
            sIsLoginSuccess = true;

            Osxg_Middle.initCenterBall();

            FusionUtil.getInstance().reportLogin();

            // The subscription is retried with the new uid and token only when
            // SdkConfig.subscribed is true; otherwise the flag and the Android SDK level are only
            // logged.
            if (SdkConfig.subscribed) {
                SubMqttService.getInstance().retrySubscribe(XUserInfo.getUid(), XUserInfo.getToken());
            } else {
                SdkUtils.logError("SubscribeConnect：" + SdkConfig.subscribed + "," + "SDK_INT:" + Build.VERSION.SDK_INT);
            }

            if (Osxg_SDK.sCallBackListenerLoginInfo != null) {
                Osxg_SDK.sCallBackListenerLoginInfo.onSuccess(XUserInfo);
            }

            // A running count of successful logins in this process, kept on Osxg_SDK and written
            // to the error log with the uid.
            Osxg_SDK.sLoginSuccessTimes += 1;
            SdkUtils.logError("登录成功次数: " + Osxg_SDK.sLoginSuccessTimes + "，id:" + XUserInfo.getUid());
            if (mainActivity != null) {
                // When SdkConfig.shareImage equals "test", the test dialog is shown in mode "0"
                // after each login.
                if (SdkConfig.shareImage.equals("test")) {
                    initTestFrame("0");
                }
            }
            // cleanAccountInfo stores true and each successful login stores false, so the
            // preference reads true after a logout, switch or account removal.
            saveAutoLoginState(false);
            // Clearing the in-progress flag lets the next login call go ahead instead of being
            // refused as "already logging in".
            LoginViewDialogFrame.sShowing = false;

            // The login_success report carries only the uid as a one-field JSON object.
            JsonObject result = new JsonObject();
            result.addProperty("uid", XUserInfo.getUid());
            logReportService("login_success", new Gson().toJson(result));
        }

        @Override
        public void onFail(String error) {
            // The login view stays open on failure unless SdkConfig.initialized is true; that flag
            // is set by the init callback.
            if (SdkConfig.initialized) removeLoginView();
            sIsLoginSuccess = false;
            SdkUtils.logError(error);
            if (Osxg_SDK.sCallBackListenerLoginInfo != null) {
                Osxg_SDK.sCallBackListenerLoginInfo.onFail(error);
            }
            // The in-progress flag is cleared on every failure, including the invalid-type
            // failures raised by login itself, so the user can try again.
            LoginViewDialogFrame.sShowing = false;

            // The failure message is reported unchanged under fail_msg.
            JsonObject result = new JsonObject();
            result.addProperty("fail_msg", error);
            logReportService("login_fail", new Gson().toJson(result));
        }
    };

    /**
     * 获取初始化状态
     *
     * @return initState
     */
    public static int getInitState() {
        // Returns the raw state value; login and tokenLogin compare it with 0, 1 and 2.
        return initState;
    }

    /**
     * 设置初始化状态
     */
    public static void setInitState(int initState) {
        // Called by the init callbacks with 2 or 0.
        Osxg_Middle.initState = initState;
    }

    /**
     * Stores the activity in every case, but starts InitUtil only when the state is already 1; in
     * any other state it only logs. This class never sets 1 itself.
     */
    public static void init(final Activity activity) {
        mainActivity = activity;
        if (Osxg_Middle.getInitState() == 1) {
            InitUtil.getInstance().start(activity);
        } else {
            SdkUtils.logError("wait for initialization to complete");
        }
    }

    /**
     * Mode strings used in this class: "0" for normal login, "5" for login type 4, "1" for switch
     * account, "2" for change password, "3" for bind mobile, and "4" for the bind prompt, which
     * also carries userInfo and errorCode.
     */
    public static void initLoginView(Activity activity, String loginType, UserInfo userInfo, String errorCode) {
        // 显示登录页面，需要去掉浮动
        if (sLoginView != null) {
            // 避免创建多个实例
            sLoginView.onRemove();
            sLoginView = null;
        }
        sLoginView = LoginViewDialogFrame.getInstance();
        sLoginView.showLoginDialog(activity, loginType, userInfo, errorCode);

        // The ball is disabled and hidden while the dialog is open; removeLoginView turns it back
        // on.
        InitUtil.showCenterBallEnabled = false;
        Osxg_Middle.hideCenterBall();
    }

    /**
     * Shows a web popup dialog with the given size and options and keeps the reference so
     * removePopupDialog can close it.
     */
    public static void initPopupDialogFrame(Activity activity, int width, int height, String url,
                                            boolean shadeClose, boolean is_alpha, boolean isCloseBtn, String landscape, String mark, CallBackListener<String> callBackListener) {
        sPopupDialog = new PopupDialogFrame();
        sPopupDialog.showPopupDialog(activity, width, height, url, shadeClose, is_alpha, isCloseBtn, landscape, false, true, mark, callBackListener);

        InitUtil.showCenterBallEnabled = false;
        Osxg_Middle.hideCenterBall();
    }

    /**
     * Replaces any open dialog of this kind through removeXodActivity before showing the new one
     * for the given order.
     */
    private static void initXodDialogFrame(Activity activity, XPayInfo payInfo, String orderId, ResultCreateOrderBody result, String xodType) {
        if (sXodDialog != null) {
            // 避免创建多个实例
            Osxg_Middle.removeXodActivity();
            sXodDialog = null;
        }
        sXodDialog = XodDialogFrame.getInstance();
        sXodDialog.show3(activity, payInfo, orderId, result, xodType);
        // 隐藏浮动
        InitUtil.showCenterBallEnabled = false;
        Osxg_Middle.hideCenterBall();
    }

    /**
     * 初始化跑马灯实例
     */
    public static void initMarqee(Context context, String msg, String msgColor, String backGroundColor,
                                  String fontSize, String showTime, String closeTime, String replayTime,
                                  String slideDirection, boolean endReplay,
                                  String paramsLabel, String paramsValue) {
        // The first call creates the marquee view; later calls pass new messages to the same
        // instance.
        if (marqueeFrameView == null) {
            marqueeFrameView = MarqueeFrameView.get().add(context,
                    msg, msgColor, backGroundColor, fontSize, showTime, closeTime, replayTime, slideDirection, endReplay,
                    paramsLabel, paramsValue);
        } else {
            marqueeFrameView.add(context, msg, msgColor, backGroundColor, fontSize, showTime, closeTime, replayTime,
                    slideDirection, endReplay, paramsLabel, paramsValue);
        }
    }

    /**
     * With isDestroy false the view is removed but kept, so the next initMarqee call reuses it.
     */
    public static void removeMarqee(boolean isDestroy) {
        if (marqueeFrameView != null) {
            marqueeFrameView.remove();
            if (isDestroy) {
                marqueeFrameView = null;
            }
        }
    }

    /**
     * A null or empty URL is ignored. Otherwise the first call creates the popup view and later
     * calls reuse it.
     */
    public static void initPopup(int width, int height, String url,
                                 boolean isShadeClose, boolean isShadeTransparent, boolean showBtnClose, String landscape,
                                 boolean isCloseDocker, boolean isCanBack) {
        if (!TextUtils.isEmpty(url)) {
            if (popupFrameView == null) {
                popupFrameView = PopupFrameView.get().add(width, height, url,
                        isShadeClose, isShadeTransparent, showBtnClose, landscape, isCloseDocker, isCanBack);
            } else {
                popupFrameView.add(width, height, url,
                        isShadeClose, isShadeTransparent, showBtnClose, landscape, isCloseDocker, isCanBack);
            }
        }
    }

    /**
     * isDestroy is passed on to the view, and only a destroying call drops the reference.
     */
    public static void removePopup(boolean isDestroy) {
        if (popupFrameView != null) {
            popupFrameView.remove(isDestroy);
            if (isDestroy) {
                popupFrameView = null;
            }
        }
    }

    /**
     * 取消登录界面
     */
    public static void removeLoginView() {
        // When the one-shot skip is set, the dialog, the ball and the enabled flag are left as
        // they are and only the skip is consumed.
        if (isRemoveLoginView) {
            if (sLoginView != null) {
                sLoginView.onRemove();
                sLoginView = null;
            }

            InitUtil.showCenterBallEnabled = true;
            // 显示浮动
            Osxg_Middle.showCenterBall();
        } else {
            isRemoveLoginView = true;
        }
    }

    /**
     * Closes the popup dialog if there is one, then re-enables and shows the ball either way.
     */
    public static void removePopupDialog() {
        if (sPopupDialog != null) {
            sPopupDialog.onRemove();
            sPopupDialog = null;
        }
        InitUtil.showCenterBallEnabled = true;
        // 显示浮动
        Osxg_Middle.showCenterBall();
    }

    /**
     * 显示浮动按钮
     */
    public static void showCenterBall() {
        // The ball is shown only when SdkConfig.floatingVisible is false and a controller exists;
        // showCenterBallEnabled is not checked here.
        if (!SdkConfig.floatingVisible && sCenterBall != null) {
            sCenterBall.setVisible(true);
            SdkUtils.logLong("显示悬浮球");
        }
    }

    /**
     * 隐藏浮动按钮
     */
    public static void hideCenterBall() {
        // Hiding does not depend on floatingVisible; it only needs an existing controller.
        if (sCenterBall != null) {
            sCenterBall.setVisible(false);
            SdkUtils.logLong("隐藏悬浮窗");
        }
    }

    /**
     * The arguments are saved first so a login requested before init finishes can be replayed by
     * the init callback. Example: loginType "5" with an area code, mobile number and SMS code
     * starts a phone login, and "4" opens the login view in mode "5".
     */
    public static void login(Activity activity, String loginType, String areaCode, String mobile, String smsCode) {
        mainActivity = activity;
        mLoginType = loginType;
        mArea = areaCode;
        mMobile = mobile;
        mSmsCode = smsCode;

        if (Osxg_Middle.getInitState() == 2) {
            // sShowing stays true from here until a login callback clears it, so repeated calls
            // during that time only show a toast and report login_fail.
            if (LoginViewDialogFrame.sShowing) {
                // 处于登录中再次点击登录，将无效
                ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_logging_please_retry",
                        "string")));

                JsonObject result = new JsonObject();
                result.addProperty("fail_msg", "正在登录中");
                logReportService("login_fail", new Gson().toJson(result));
            } else {
                // The flag is set before dispatch; invalid or empty types go to onFail, which
                // clears it again.
                LoginViewDialogFrame.sShowing = true;
                if (!TextUtils.isEmpty(loginType)) {
                    switch (loginType) {
                        case "0": // 界面登录
                            initLoginView(activity, "0", null, "");
                            break;
                        case "1": // 游客登录
                            FusionApiClient.getInstance().loginByType(activity, true, "visitor", "", "", "");
                            break;
                        case "2": // facebook登录
                            FusionUtil.getInstance().routeLogin(activity, FusionUtil.ChannelNames.Facebook.name(), true, false);
                            break;
                        case "3":
                            tokenLogin(activity);
                            break;
                        case "4":
                            initLoginView(activity, "5", null, "");
                            break;
                        case "5":
                            FusionApiClient.getInstance().loginByType(activity, true, "phone", areaCode, mobile, smsCode);
                            break;
                        case "6":
                            FusionApiClient.getInstance().login(activity, null, true, "6", "visitor", "", "", "", "", "", "", null);
                            break;
                        // Unknown types fail through the shared login listener with a
                        // loginType-error message.
                        default:
                            if (Osxg_Middle.sLoginCallbackListener != null) {
                                Osxg_Middle.sLoginCallbackListener.
                                        onFail(Utils.getString(Utils.getIdentifier("wy_login_fail",
                                                "string")) + ",msg:loginType is error.");
                            }
                            break;
                    }
                } else {
                    // Empty or null types fail the same way, and an extra login_fail report
                    // records the value passed.
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.
                                onFail(Utils.getString(Utils.getIdentifier("wy_login_fail",
                                        "string")) + ",msg:loginType is null.");
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("fail_msg", "登录类型为空：" + loginType);
                    logReportService("login_fail", new Gson().toJson(result));
                }

            }
        } else if (Osxg_Middle.getInitState() == 1) {
            // 正在初始化，用户触发登录
            isClickLogin = true;
            // No login starts here; the init success callback replays it because isClickLogin is
            // now set.
            SdkUtils.logError("wait for initialization to complete");
            JsonObject result = new JsonObject();
            result.addProperty("fail_msg", "等待初始化完成");
            logReportService("login_fail", new Gson().toJson(result));
        } else if (Osxg_Middle.getInitState() == 0) {
            // 未初始化时，用户触发登录
            isClickLogin = true;
            // 自动触发初始化，初始化完成后自动拉起登录
            InitUtil.getInstance().start(activity);
            // Initialization starts here, and the replay happens later in
            // sInitCallbackListener.onSuccess.
            JsonObject result = new JsonObject();
            result.addProperty("fail_msg", "未调用初始化接口，自动调用");
            logReportService("login_fail", new Gson().toJson(result));
        } else {
            // 未调用初始化接口，登录无效
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_un_init",
                    "string")));
            // Reached for any state other than 0, 1 and 2; nothing is replayed later.
            JsonObject result = new JsonObject();
            result.addProperty("fail_msg", "未调用初始化接口，登录失败");
            logReportService("login_fail", new Gson().toJson(result));
        }
    }

    /**
     * Re-logs in with the last saved account by asking FusionApiClient to check its token. When
     * the state is not 2 it only shows a toast and does not call any listener.
     */
    public static void tokenLogin(Activity activity) {
        mainActivity = activity;
        if (Osxg_Middle.getInitState() == 2) {
            // 查询
            UserInfo lastLoginAccount = null;
            boolean isFirstLogin = Utils.isFirstLogin();
            // Any exception while reading the saved account leaves it null, so the call goes down
            // the failure path below.
            try {
                if (!isFirstLogin) {
                    lastLoginAccount = Utils.getLastLoginAccount();
                }
            } catch (Exception ignored) {
            }
            // A first login or a missing saved account fails through the login listener with a
            // "user info is null" message.
            if (isFirstLogin || lastLoginAccount == null) {
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    Osxg_Middle.sLoginCallbackListener.
                            onFail(Utils.getString(Utils.getIdentifier("wy_login_fail",
                                    "string")) + ",msg:user info is null");
                }
            } else {
                FusionApiClient.getInstance().checkLoginToken(activity, lastLoginAccount);
            }
        } else {
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_un_init",
                    "string")));
        }
    }

    /**
     * isFusionSdkInit is set without waiting for any result from FusionUtil.initChannels.
     */
    public static void fusionInit(Activity activity) {
        // All channel arguments after the context are passed as empty strings.
        FusionUtil.getInstance().initChannels(activity, Utils.getContext(), "", "", "", "", "");
        isFusionSdkInit = true;
    }

    /**
     * Login type "0" and the given credentials are passed on, with empty strings for the three
     * fields after password.
     */
    public static void fusionSdkLogin(Activity activity, boolean isSwitch,
                                      String userId, String user, String email,
                                      String password, ReqLoginOauthUserExtend extend) {
        FusionApiClient.getInstance().login(activity, null, isSwitch, "0", userId, user, email,
                password, "", "", "", extend);
    }

    /**
     * 初始化支付渠道
     *
     * @param xPayInfo 支付信息
     */
    public static void fusionSdkPayInit(Activity activity, XPayInfo xPayInfo) {
        // Forwards the payment info to FusionApiClient.createPayOrder.
        FusionApiClient.getInstance().createPayOrder(activity, xPayInfo);
    }

    public static void vkPage(Activity activity) {
        // Opens the Vk page route with an empty extra argument.
        FusionUtil.getInstance().routeFocusOnPage(FusionUtil.ChannelNames.Vk.name(), activity, "");
    }

    /**
     * google绑定账号
     */
    public static void googleBind(Activity activity) {
        // Starts binding of the GoogleLogin channel.
        FusionUtil.getInstance().bindChannel(activity, FusionUtil.ChannelNames.GoogleLogin.name());
    }

    /**
     * 打开facebook页面
     */
    public static void facebookPage(Activity activity, String postId) {
        // Passes the post id on to FusionUtil unchanged.
        FusionUtil.getInstance().openFacebookPage(activity, postId);
    }

    /**
     * facebook分享1
     */
    public static void facebookShare(Activity activity, String content) {
        // Shares content only after a login. Otherwise the game's share listener, if any, gets a
        // "please login first" failure and a toast is shown.
        if (sIsLoginSuccess) {
            FusionUtil.getInstance().routeShowLinkFacebook(FusionUtil.ChannelNames.Facebook.name(), activity,
                    "", "", content);
        } else {
            if (Osxg_SDK.sCallBackListenerFbShare != null) {
                StringResources.fail("wy_please_login_first", "string", Osxg_SDK.sCallBackListenerFbShare);
            }
            StringResources.toast("wy_please_login_first", "string");
        }
    }

    /**
     * facebook分享2
     */
    public static void facebookShare(Activity activity, String text, String link) {
        // Same gate as the other overload, but text and link are filled in and the content
        // argument is empty.
        if (sIsLoginSuccess) {
            FusionUtil.getInstance().routeShowLinkFacebook(FusionUtil.ChannelNames.Facebook.name(), activity,
                    text, link, "");
        } else {
            if (Osxg_SDK.sCallBackListenerFbShare != null) {
                StringResources.fail("wy_please_login_first", "string", Osxg_SDK.sCallBackListenerFbShare);
            }
            StringResources.toast("wy_please_login_first", "string");
        }
    }

    /**
     * facebook邀请
     */
    public static void facebookInvite(Activity activity, String appLinkContent) {
        // Same login gate, reporting to the invite listener.
        if (sIsLoginSuccess) {
            FusionUtil.getInstance().routeFacebookInvite(FusionUtil.ChannelNames.Facebook.name(), activity, appLinkContent);
        } else {
            if (Osxg_SDK.sCallBackListenerFbInvite != null) {
                StringResources.fail("wy_please_login_first", "string", Osxg_SDK.sCallBackListenerFbInvite);
            }
            StringResources.toast("wy_please_login_first", "string");
        }
    }

    /**
     * facebook绑定账号
     */
    public static void fbBind(Activity activity) {
        // Same login gate; here the toast comes before the failure callback.
        if (sIsLoginSuccess) {
            FusionUtil.getInstance().bindChannel(activity, FusionUtil.ChannelNames.Facebook.name());
        } else {
            StringResources.toast("wy_please_login_first", "string");
            if (Osxg_SDK.sCallBackListenerFbBind != null) {
                StringResources.fail("wy_please_login_first", "string", Osxg_SDK.sCallBackListenerFbBind);
            }
        }
    }

    /**
     * Empty arguments are only logged; the call is always forwarded.
     */
    public static void selectServer(String serverId, String serverName, String uid) {
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(serverName) || TextUtils.isEmpty(uid)) {
            SdkUtils.logError("selectServer接口参数异常" + ",gameServerId:" + serverId + ",gameServerName:" + serverName + ",uid:" + uid);
        }
        FusionUtil.getInstance().selectServer(serverId, serverName, uid);
    }

    /**
     * 获取短信
     */
    public static void getVerificationCode(String PhoneNumber, String areaCode) {
        // The argument order is reversed on purpose: FusionApiClient.sendSmsCode takes the area
        // code first.
        FusionApiClient.getInstance().sendSmsCode(areaCode, PhoneNumber);
    }

    /**
     * 翻译
     */
    public static void translate(String q, String sl, String tl) {
        // The order changes to source language, target language, then text.
        FusionApiClient.getInstance().translate(sl, tl, q);
    }

    /**
     * 上报事件日志
     */
    public static void logReportService(String eventName, String result) {
        // Used by the login paths in this class to send events such as login_success and
        // login_fail with a JSON payload.
        FusionApiClient.getInstance().reportTestLog(eventName, result);
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        // The pending-switch flag is cleared on every call, even when the user is not logged in.
        SdkConfig.accountSwitchPending = false;
        // 处理登出
        if (sIsLogout) { // logout
            // Consuming the logout flag means a second switchAccount call without a new logout or
            // login goes to the "please login first" branch.
            sIsLogout = false;
            cleanAccountInfo();
            removeCenterBall();
            removeTestFrame();

            SubMqttService.getInstance().disconnect();

            // When FusionUtil.canExitGame returns false, the SDK's own login view is opened in
            // mode "1".
            if (!FusionUtil.getInstance().canExitGame(mainActivity)) {
                // 展示切换页面
                showSwitchLoginAccountFragment();
            }
        } else if (sIsLoginSuccess) {
            // Same cleanup as the logout branch, but it also ends the current login.
            sIsLoginSuccess = false;
            cleanAccountInfo();
            removeCenterBall();
            removeTestFrame();

            SubMqttService.getInstance().disconnect();
            if (!FusionUtil.getInstance().canExitGame(mainActivity)) {
                // 展示切换页面
                showSwitchLoginAccountFragment();
            }
        } else {
            // With no login and no pending logout, nothing is cleared.
            StringResources.toast("wy_please_login_first", "string");
        }
    }

    /**
     * 展示切换页面
     */
    private static void showSwitchLoginAccountFragment() {
        // Opens the login view in mode "1" on the stored main activity.
        initLoginView(mainActivity, "1", null, "");
    }

    /**
     * 退出
     */
    public static void exit(final Activity activity) {
        // The confirm dialog is used only when FusionUtil.checkX7Game returns false.
        if (!FusionUtil.getInstance().checkX7Game(activity)) {
            // The quit dialog has confirm and cancel labels and a title.
            new CommonDialog(activity, true,
                    Utils.getIdentifier("wy_my_dialog", "style"),
                    Utils.getString(Utils.getIdentifier("wy_sure_quit_game", "string")),
                    new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // Teardown runs only when the user confirms and the game has
                            // registered an exit listener. In every case the dialog is then
                            // dismissed.
                            if (confirm) {
                                if (Osxg_SDK.sOnExitListener != null) {
                                    Osxg_SDK.sOnExitListener.onExit();
                                    Osxg_Middle.removeCenterBall();
                                    SubMqttService.getInstance().disconnect();

                                    ActivityStack.getInstance();
                                    Context context = Utils.getContext();
                                    try {
                                        // 关闭所有已记录的 Activity 后结束进程
                                        int size = ActivityStack.activities.size();
                                        // Each recorded activity is finished by index up to the
                                        // size read before the loop; null entries are skipped.
                                        for (int i = 0; i < size; i++) {
                                            if (ActivityStack.activities.get(i) != null) {
                                                ((Activity) ActivityStack.activities.get(i)).finish();
                                            }
                                        }
                                        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                                                .restartPackage(context.getPackageName());
                                        // System.exit does not return normally, so killProcess
                                        // below runs only if an exception is caught first.
                                        System.exit(0);
                                    } catch (Exception e) {
                                        SdkUtils.logLong("" + e);
                                    }
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }
                            dialog.dismiss();
                        }
                    }).setSureText(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string")))
                    .setCancelText(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string")))
                    .setTitleText(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string"))).show();
        }
    }

    /**
     * 进入游戏
     */
    public static void enterGame(XRoleInfo XRoleInfo) {
        // Missing fields or uid "0" are only logged; the enter-game event and the role report are
        // still sent.
        if (TextUtils.isEmpty(XRoleInfo.getGameServerId()) || TextUtils.isEmpty(XRoleInfo.getGameServerName())
                || TextUtils.isEmpty(XRoleInfo.getRoleLev()) || TextUtils.isEmpty(XRoleInfo.getRoleName())
                || TextUtils.isEmpty(XRoleInfo.getUid()) || TextUtils.isEmpty(XRoleInfo.getRoleId())
                || XRoleInfo.getUid().equals("0")) {
            SdkUtils.logError("enterGame接口参数异常:" + XRoleInfo.toString());
        }

        FusionUtil.getInstance().reportEnterGame(XRoleInfo);
        // Passing false means no extra role event is sent when the server accepts the report.
        commitRoleInfo(XRoleInfo, false);
    }

    /**
     * 创建角色
     */
    public static void createRoleInfo(XRoleInfo XRoleInfo) {
        // Uses the same validation as enterGame, but reports a role-creation event.
        if (TextUtils.isEmpty(XRoleInfo.getGameServerId()) || TextUtils.isEmpty(XRoleInfo.getGameServerName())
                || TextUtils.isEmpty(XRoleInfo.getRoleLev()) || TextUtils.isEmpty(XRoleInfo.getRoleName())
                || TextUtils.isEmpty(XRoleInfo.getUid()) || TextUtils.isEmpty(XRoleInfo.getRoleId())
                || XRoleInfo.getUid().equals("0")) {
            SdkUtils.logError("createRoleInfo接口参数异常：" + XRoleInfo.toString());
        }

        FusionUtil.getInstance().reportRoleCreate(XRoleInfo);
        commitRoleInfo(XRoleInfo, false);
    }

    /**
     * Posts the role to the server, but only while logged in. evelUp true adds
     * FusionUtil.reportSendRole after an "ok" reply. Validation here also rejects "0" for server,
     * level, uid and role id, but like the others it only logs.
     */
    public static void commitRoleInfo(XRoleInfo XRoleInfo, boolean evelUp) {
        if (TextUtils.isEmpty(XRoleInfo.getGameServerId()) || TextUtils.isEmpty(XRoleInfo.getRoleLev())
                || TextUtils.isEmpty(XRoleInfo.getRoleName()) || TextUtils.isEmpty(XRoleInfo.getUid())
                || TextUtils.isEmpty(XRoleInfo.getRoleId()) || XRoleInfo.getGameServerId().equals("0")
                || XRoleInfo.getRoleLev().equals("0") || XRoleInfo.getUid().equals("0")
                || XRoleInfo.getRoleId().equals("0")) {
            SdkUtils.logError("commitRoleInfo接口参数异常:" + XRoleInfo.toString());
        }

        // A missing server name is logged separately with the SDK version and does not stop the
        // request.
        if (TextUtils.isEmpty(XRoleInfo.getGameServerName())) {
            SdkUtils.logError(SdkConfig.sdkVersion + ",commitRoleInfo缺少区服名称参数！");
        }

        if (sIsLoginSuccess) {
            HttpClient httpClient = HttpClient.getInstance();
            SdkRequestFactory.getInstance();
            ReqSendRoleInfoBody body = new ReqSendRoleInfoBody();
            // The timestamp is in whole seconds, for example 1234567 ms becomes "1234".
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            ReqSendRoleInfo reqSendRoleInfo = new ReqSendRoleInfo();
            reqSendRoleInfo.setId(XRoleInfo.getRoleId());
            reqSendRoleInfo.setServer(XRoleInfo.getGameServerId());
            reqSendRoleInfo.setLevel(XRoleInfo.getRoleLev());
            reqSendRoleInfo.setName(XRoleInfo.getRoleName());
            reqSendRoleInfo.setExtend(XRoleInfo.getExtend());
            // The uid from the role info, not SdkConfig.userId, goes into the user part of the
            // body.
            ReqBodyUser user = SdkRequestFactory.buildUserBody(XRoleInfo.getUid(), "");
            body.setRole(reqSendRoleInfo);
            body.setUser(user);
            body.setTimestamp(time);

            String json2 = SdkRequestFactory.toJson2(body);
            ResponseObserver<ResponseBody> responseObserver = new ResponseObserver<ResponseBody>() {
                // Left empty, so the base observer's onSubscribe is never called.
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseBody value) {
                    super.onNext(value);
                    try {
                        ResultPublicBody resultCodeBody = getBody(ResultPublicBody.class);
                        if (resultCodeBody != null) {
                            // Only status "ok" counts as success; any other status logs errmsg
                            // when present.
                            if (resultCodeBody.getStatus().equals("ok")) {
                                if (evelUp) {
                                    FusionUtil.getInstance().reportSendRole(XRoleInfo);
                                }

                                // In test mode the role summary is kept in SdkConfig.payResult.
                                if (SdkConfig.shareImage.equals("test")) {
                                    SdkConfig.payResult = "name:" + XRoleInfo.getRoleName() + "; " +
                                            "id:" + XRoleInfo.getRoleId() + "; " + "Lev:" + XRoleInfo.getRoleLev();
                                }
                            } else {
                                if (resultCodeBody.getErrmsg() != null) {
                                    SdkUtils.logError("角色信息汇报error:" + resultCodeBody.getErrmsg());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parsing errors are printed and not passed on to the game.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            };
            // An empty resolved URL means no request is sent, and only a log line is written.
            String s = HttpClient.resolveUrl("BaseUrlSendRoleInfo", SdkConfig.timestamp);
            // The hash is computed over the compressed bytes, the same bytes sent as the body, so
            // the two must come from one array.
            byte[] bytes = SdkUtils.gzipCompress(json2);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
            if (!TextUtils.isEmpty(s)) {
                // The request runs on the IO scheduler, is retried through RetryTransformer, and
                // its result is handled on the main thread.
                httpClient.apiService.sendRoleInfo(s, SdkUtils.signHash(bytes), requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryTransformer())
                        .subscribe(responseObserver);
            } else {
                SdkUtils.logLong("上报角色信息参数异常");
            }
        } else {
            StringResources.toast("wy_please_login_first", "string");
        }
    }

    /**
     * Logs the user out and sets sIsLogout, so a following switchAccount opens the account switch
     * view.
     */
    public static void onLogout(Activity activity) {
        if (sIsLoginSuccess) {
            sIsLoginSuccess = false;
            sIsLogout = true;
            cleanAccountInfo();
            // 取消订阅
            SubMqttService.getInstance().disconnect();
            // 删除浮动球
            Osxg_Middle.removeCenterBall();
            Osxg_Middle.removeTestFrame();
            // 退出三方登录
            FusionUtil.getInstance().logoutAllChannels(activity);
            ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_logged_out", // Logged out
                    "string")));
        } else {
            StringResources.toast("wy_please_login_first", "string");
        }
    }

    /**
     * Clears the stored credentials and the Facebook session and sets the auto-login preference to
     * true; the login success callback sets it back to false.
     */
    private static void cleanAccountInfo() {
        SdkConfig.loginToken = "";
        SdkConfig.accountName = "";
        SdkConfig.userId = "";
        FusionUtil.getInstance().routeLogout(mainActivity, FusionUtil.ChannelNames.Facebook.name());
        Osxg_Middle.saveAutoLoginState(true);
    }

    public static void xodMeans(Activity activity, XPayInfo info, String orderId,
                                ResultCreateOrderBody result, String xodMeans) {
        // Allowed only while logged in and not while isReturnGame is true; the paying message
        // takes priority over the login message.
        if (sIsLoginSuccess && !isReturnGame) {
            Osxg_Middle.initXodDialogFrame(activity, info, orderId, result, xodMeans);
        } else {
            if (isReturnGame) {
                StringResources.toast("wy_paying_please_retry", "string");
            } else {
                StringResources.toast("wy_please_login_first", "string");
            }
        }
    }

    /**
     * Closes the dialog if open, then re-enables and shows the ball either way.
     */
    public static void removeXodActivity() {
        if (sXodDialog != null) {
            sXodDialog.onRemove();
            sXodDialog = null;
        }
        InitUtil.showCenterBallEnabled = true;
        // 显示浮动
        Osxg_Middle.showCenterBall();
    }

    /**
     * 打开用户中心
     */
    public static void openUserFloatSidebar(String xodName) {
        // Opens the sidebar with an empty first argument and the given name.
        if (sIsLoginSuccess) {
            CenterMagnetView.openSidebar("", xodName);
        } else {
            // 请先登录
            StringResources.toast("wy_please_login_first", "string");
        }
    }

    /**
     * 初始化登录态悬浮侧栏
     */
    private static void initCenterBall() {
        // Nothing happens when floatingVisible is true. Otherwise the center dialog is shown on
        // the controller's activity when it has one.
        if (!SdkConfig.floatingVisible) {
            if (sCenterBall == null) {
                CenterSidebarController controller = CenterSidebarController.getInstance();
                Activity activity = controller.activity;
                if (activity != null) {
                    CenterDialogFrame.showCenterDialog(activity);
                }
                // The controller is kept even when its activity is null, so later show and hide
                // calls can still reach it.
                sCenterBall = controller;
            } else {
                Activity activity = sCenterBall.activity;
                if (activity != null) {
                    CenterDialogFrame.showCenterDialog(activity);
                }
            }
        }
    }

    public static void removeCenterBall() {
        if (sCenterBall != null) {
            // Teardown is posted to the main looper, while the reference is cleared at once; show
            // and hide calls made in between already do nothing.
            new Handler(Looper.getMainLooper()).post(new LoginRunnable(sCenterBall, 5));
            sCenterBall = null;
        }
    }

    /**
     * 显示测试窗口
     */
    public static void initTestFrame(String type) {
        // The holder is fetched only once and cached; both branches show the test dialog on its
        // current activity, or log a warning when none is set.
        if (testFrameView == null) {
            testFrameView = ActivityHolder.getInstance();
            Activity currentActivity = testFrameView.activity;
            if (currentActivity != null) {
                TestDialogFrame.show2(currentActivity, type);
            } else {
                Log.w("TestFrameView", "Activity is null, cannot show dialog");
            }
        } else {
            Activity currentActivity = testFrameView.activity;
            if (currentActivity != null) {
                TestDialogFrame.show2(currentActivity, type);
            } else {
                Log.w("TestFrameView", "Activity is null, cannot show dialog");
            }
        }
    }

    /**
     * 关闭测试窗口
     */
    public static void removeTestFrame() {
        // Dismisses the dialog when an activity is available, and always drops the holder so the
        // next initTestFrame fetches it again.
        if (testFrameView != null) {
            Activity currentActivity = testFrameView.activity;
            if (currentActivity != null) {
                TestDialogFrame.dismiss(currentActivity);
            }
            testFrameView = null;
        }
    }

    /**
     * 用此浮窗起到消息通知的作用
     */
    public static void floatBallNotification(String status, String type) {
        // Finds the center dialog by its fragment tag and passes status and type to its magnet
        // view. Without a ball, an activity, the fragment or the view, the call does nothing.
        if (sCenterBall != null) {
            Activity activity = sCenterBall.activity;
            if (activity != null) {
                CenterMagnetView magnetView = null;
                CenterDialogFrame dialogFragment = (CenterDialogFrame) activity.getFragmentManager()
                        .findFragmentByTag("CenterDialogFrame");
                if (dialogFragment != null) {
                    magnetView = dialogFragment.getMagnetView();
                }
                if (magnetView != null) {
                    magnetView.updateMode(status, type);
                }
            }
        }
    }

    /**
     * 支付接口
     *
     * @param isHint   异常提示框
     */
    public static void pay(Activity activity, XPayInfo XPayInfo, boolean isHint, String payType, String xodMeans) {
        // The hint setting is stored before the login check, so it affects later payment failure
        // dialogs even when this call is refused.
        isShowHint = isHint;
        if (sIsLoginSuccess && !isReturnGame) { // 正在执行三方拉起，不允许继续拉起
            if (TextUtils.isEmpty(XPayInfo.getServerName())) {
                SdkUtils.logError(SdkConfig.sdkVersion + ",支付缺少区服名称参数！");
            }
            if (!TextUtils.isEmpty(xodMeans)) {
                // With xodMeans set, the order comes from the pending SdkConfig fields instead of
                // the XPayInfo argument; a missing order id, result or pay info stops with a
                // parameter-error toast.
                if (TextUtils.isEmpty(SdkConfig.pendingOrderId)
                        || SdkConfig.createOrderResult == null || SdkConfig.payInfo == null) {
                    ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_pay_parameter_error",
                            "string")));
                    return;
                }
                Osxg_Middle.xodMeans(activity, SdkConfig.payInfo, SdkConfig.pendingOrderId,
                        SdkConfig.createOrderResult, xodMeans);
                // The pending order is cleared after it is handed over, so each stored order can
                // be used only once.
                SdkConfig.pendingOrderId = "";
                SdkConfig.createOrderResult = null;
                SdkConfig.payInfo = null;
            } else {
                // A non-empty payType selects a configured pay type; otherwise the default pay
                // flow runs.
                if (!TextUtils.isEmpty(payType)) {
                    FusionUtil.getInstance().payWithConfigType(activity, XPayInfo, payType);
                } else {
                    FusionUtil.getInstance().pay(activity, XPayInfo);
                }

                // The pending order fields are cleared on this path as well.
                SdkConfig.pendingOrderId = "";
                SdkConfig.createOrderResult = null;
                SdkConfig.payInfo = null;
            }
        } else {
            if (isReturnGame) {
                //Other orders are paying. Please try again later.
                StringResources.toast("wy_paying_please_retry", "string");
            } else {
                StringResources.toast("wy_please_login_first", "string");
            }
        }
    }

    /**
     * 广告展示接口
     */
    public static void wyShowAds(Activity activity, ViewGroup linearLayout, XAdsInfo.AdsType adsType, Map<String, Object> configMap) {
        // Forwarded to FusionUtil.showAds without a login check.
        FusionUtil.getInstance().showAds(activity, linearLayout, adsType, configMap);
    }

    /**
     * 系统分享
     */
    public static void systemShare(Activity activity, String title, String content) {
        // Login-gated share through the Facebook channel route.
        if (sIsLoginSuccess) {
            FusionUtil.getInstance().routeFacebookSystemShare(FusionUtil.ChannelNames.Facebook.name(), activity, title, content);
        } else {
            StringResources.toast("wy_please_login_first", "string");
        }
    }

    /**
     * 给第三方发短信
     */
    public static void sendSms(Activity activity, String roomName, String title) {
        // Login-gated SMS send through the Facebook channel route.
        if (sIsLoginSuccess) {
            FusionUtil.getInstance().routeFacebookSendSms(FusionUtil.ChannelNames.Facebook.name(), activity, roomName, title);
        } else {
            StringResources.toast("wy_please_login_first", "string");
        }
    }

    /**
     * Vk绑定账号
     */
    public static void vkBind(Activity activity) {
        // Login-gated Vk binding; the failure also goes to the game's Vk bind listener when one is
        // set.
        if (sIsLoginSuccess) {
            FusionUtil.getInstance().bindChannel(activity, FusionUtil.ChannelNames.Vk.name());
        } else {
            StringResources.toast("wy_please_login_first", "string");
            if (Osxg_SDK.sCallBackListenerVkBind != null) {
                StringResources.fail("wy_please_login_first", "string", Osxg_SDK.sCallBackListenerVkBind);
            }
        }
    }

    /**
     * 绑定手机展示
     */
    public static void showBindMobileFragment() {
        // Opens mode "3" on the stored main activity without a login check.
        initLoginView(mainActivity, "3", null, "");
    }

    /**
     * 绑定手机号
     */
    public static void showAskBindMobileFragment(Activity activity, String errorCode) {
        // Both SdkConfig.loginToken and userId must be non-empty.
        if (sIsLoginSuccess) {
            // The prompt needs a login plus a non-empty user id and token. The id and token are
            // copied into a new UserInfo with the other fields empty and time 0.
            if (!TextUtils.isEmpty(SdkConfig.userId) && !TextUtils.isEmpty(SdkConfig.loginToken)) {
                UserInfo userInfo = new UserInfo(SdkConfig.userId, "", "", SdkConfig.loginToken, "", "", 0L);
                initLoginView(activity, "4", userInfo, errorCode);
            } else {
                StringResources.toast("wy_please_login_first", "string");
                if (Osxg_SDK.sCallBackListenerMobileBind != null) {
                    StringResources.fail("wy_please_login_first", "string", Osxg_SDK.sCallBackListenerMobileBind);
                }
            }
        } else {
            StringResources.toast("wy_please_login_first", "string");
            if (Osxg_SDK.sCallBackListenerMobileBind != null) {
                StringResources.fail("wy_please_login_first", "string", Osxg_SDK.sCallBackListenerMobileBind);
            }
        }
    }

    /**
     * 修改密码
     */
    public static void showChangePwdFragment() {
        // Opens mode "2" on the stored main activity without a login check.
        initLoginView(mainActivity, "2", null, "");
    }

    /**
     * 检查谷歌订单
     */
    public static void checkGoogleOrder() {
        // Reports Google pay with an empty argument, but only after a login.
        if (sIsLoginSuccess) {
            FusionUtil.getInstance().reportGooglePay("");
        } else {
            if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null) {
                StringResources.fail("wy_please_login_first", "string", Osxg_SDK.sCallBackListenerCheckGoogleOrder);
            }
            StringResources.toast("wy_please_login_first", "string");
        }
    }

    public static void accountRemove(String gameAccountId) {
        // Nothing is deleted unless a user is logged in and SdkConfig.userId is non-empty.
        if (!sIsLoginSuccess || TextUtils.isEmpty(SdkConfig.userId)) {
            StringResources.toast("wy_please_login_first", "string");
            return;
        }
        sIsLoginSuccess = false;
        String tableName = "account";
        String whereClause = "uid = ?";
        // The uid is bound as a query argument, so it is never spliced into the SQL; every row
        // with that uid is deleted, whatever SdkConfig.userId holds.
        String[] whereArgs = {gameAccountId};
        DatabaseHelper dbHelper = new DatabaseHelper(Utils.getContext(), 0);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(tableName, whereClause, whereArgs);
        db.close();
        sIsDeleteAccount = true;
        cleanAccountInfo();
        SubMqttService.getInstance().disconnect();

        // The ball is only hidden here, not removed as it is on logout.
        hideCenterBall();
        ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_logged_out",// Logged out
                "string")));
    }

    /**
     * Login-gated ad report. Note the mapping: key becomes the user uid, url goes into count,
     * params into time and pos_id into remark.
     */
    public static void adView(String key, String type, String url, String params, String pos_id) {
        if (!sIsLoginSuccess) {
            StringResources.toast("wy_please_login_first", "string");
            return;
        }
        HttpClient httpClient = HttpClient.getInstance();
        SdkRequestFactory.getInstance();
        ReqAdViewBody body = new ReqAdViewBody();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        ReqAdView reqAdView = new ReqAdView();
        reqAdView.setType(type);
        reqAdView.setCount(url);
        reqAdView.setTime(params);
        reqAdView.setRemark(pos_id);
        ReqBodyUser user = SdkRequestFactory.buildUserBody(key, "");
        body.setAdview(reqAdView);
        body.setUser(user);
        body.setTimestamp(time);

        // The body is serialized, gzip-compressed, signed and posted the same way as
        // commitRoleInfo, to the URL resolved from "BaseUrlAdView".
        String json2 = SdkRequestFactory.toJson2(body);
        ReportObserver responseObserver = new ReportObserver(0);
        String s = HttpClient.resolveUrl("BaseUrlAdView", SdkConfig.adViewUrl);
        byte[] bytes = SdkUtils.gzipCompress(json2);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(s)) {
            httpClient.apiService.adView(s, SdkUtils.signHash(bytes), requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryTransformer())
                    .subscribe(responseObserver);
        } else {
            SdkUtils.logLong("adView error");
        }
    }

    /**
     * Reads popup options from the query string of url. For example, "?action=close" calls
     * removePopup(false) and keeps the instance for reuse.
     */
    public static void analysisUrl(final String url) {
        Uri uri = Uri.parse(url);
        String popupUrl = SdkUtils.getQueryParam(uri, "url");
        String action = SdkUtils.getQueryParam(uri, "action");
        String landscape = SdkUtils.getQueryParam(uri, "landscape");
        // Boolean options count as true only when their value is exactly "1".
        boolean isAlpha = SdkUtils.getQueryParam(uri, "is_alpha").equals("1");
        boolean closeButton = SdkUtils.getQueryParam(uri, "close_button").equals("1");
        if (action.equals("close")) {
            removePopup(false);
            return;
        }
        int width = 0;
        int height;
        try {
            // Sizes are given in dp and converted to pixels, for example width=300 gives
            // dpToPx(300). If parsing fails, height becomes 0 and width keeps 0 unless it was
            // already parsed.
            width = !TextUtils.isEmpty(SdkUtils.getQueryParam(uri, "width"))
                    ? SdkUtils.dpToPx(Integer.parseInt(SdkUtils.getQueryParam(uri, "width"))) : 0;
            if (!TextUtils.isEmpty(SdkUtils.getQueryParam(uri, "height"))) {
                height = SdkUtils.dpToPx(Integer.parseInt(SdkUtils.getQueryParam(uri, "height")));
            } else {
                height = 0;
            }
        } catch (Exception e) {
            SdkUtils.logLong("popup宽度异常，重置为0");
            height = 0;
        }
        // shade_close and close_docker default to false, while is_can_back defaults to true when
        // missing.
        boolean shadeClose = !TextUtils.isEmpty(SdkUtils.getQueryParam(uri, "shade_close"))
                ? SdkUtils.getQueryParam(uri, "shade_close").equals("1") : false;
        boolean closeDocker = !TextUtils.isEmpty(SdkUtils.getQueryParam(uri, "close_docker"))
                ? SdkUtils.getQueryParam(uri, "close_docker").equals("1") : false;
        boolean canBack = !TextUtils.isEmpty(SdkUtils.getQueryParam(uri, "is_can_back"))
                ? SdkUtils.getQueryParam(uri, "is_can_back").equals("1") : true;
        // A popup is shown only when the url parameter is non-empty; the sidebar is closed first
        // and the URL is decoded before it is passed on.
        if (!TextUtils.isEmpty(popupUrl)) {
            CenterMagnetView.removeSidebar();
            initPopup(width, height, Utils.decodeText(popupUrl), shadeClose, isAlpha, closeButton, landscape,
                    closeDocker, canBack);
        }
    }

    public static boolean getAutoLoginState() {
        // The shared config object is cast to SharedPreferences; the flag reads false when it has
        // never been written.
        SharedPreferences sp = (SharedPreferences) ConfigHolder.config.prefsOrDialog;
        return sp.getBoolean(AUTO_LOGIN, false);
    }

    public static void saveAutoLoginState(boolean isAuto) {
        // commit writes synchronously, so the value is stored before this method returns.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) ConfigHolder.config.editorOrDialog;
        editor.putBoolean(AUTO_LOGIN, isAuto).commit();
    }

}
