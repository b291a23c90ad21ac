/*
 * A static entry point that a game activity calls into. It forwards Activity lifecycle events to
 * FusionUtil and checks, then forwards, login, pay, binding, sharing, ad and utility calls to
 * Osxg_Middle. Public static fields hold the most recent callback for each kind of request, and
 * each new request of that kind replaces it. Calls must come in order: onCreate sets the flag that
 * init needs, and onResume sets the flag that both login overloads need. init records the app id
 * and a key derived from it in SdkConfig, then waits for SdkConfig.ballText before calling
 * Osxg_Middle.init.
 */
package com.elmeza.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ironsource.StringResources;
import com.elmeza.api.info.FbUserInfo;
import com.elmeza.api.info.GoogleUserInfo;
import com.elmeza.api.info.VkUserInfo;
import com.elmeza.api.info.XAdsInfo;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.info.XRoleInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackAdListener;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.api.listener.OnExitListener;
import com.elmeza.api.listener.SwitchAccountListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elmeza.sdk.api.InitUtil;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.elmeza.sdk.net.result.ResultCreateOrder.WyOrderInfo;
import com.elmeza.sdk.subscribe.SubMqttService;
import com.elmeza.sdk.utils.Utils;

import java.util.List;
import java.util.Map;

import app.login.ConfigHolder;
import app.login.SdkConfig;
import app.login.SdkUtils;
import app.login.ToastUtil;

public class Osxg_SDK {

    /**
     * Set only by setSwitchAccountListener; a later call replaces the earlier listener.
     */
    public static SwitchAccountListener sSwitchAccountListener;

    /**
     * Written by exit just before Osxg_Middle.exit runs, so the listener is already in place when
     * that call starts.
     */
    public static OnExitListener sOnExitListener;

    /**
     * Set by both login overloads only after every guard passes, so a rejected login leaves the
     * previous listener in place.
     */
    public static CallBackListener<XUserInfo> sCallBackListenerLoginInfo;

    /**
     * Set by init only after the activity and appId checks pass.
     */
    public static CallBackListener<String> sCallBackListenerInit;

    /**
     * Shared by both pay overloads and continuePay, so whichever of them passed its guards last
     * owns the field.
     */
    public static CallBackListener<String> sCallBackListenerPay;

    public static CallBackListener<String> sCallBackListenerFusionPay;

    public static CallBackListener<String> sCallBackListenerFbInvite;

    public static CallBackListener<String> sCallBackListenerMobileBind;

    public static CallBackListener<GoogleUserInfo> sCallBackListenerGoogleBind;

    public static CallBackListener<VkUserInfo> sCallBackListenerVkBind;

    public static CallBackAdListener<String> sCallBackListenerShowAd;

    public static CallBackListener<String> sCallBackListenerCheckGoogleOrder;

    /**
     * Set by getPayConfig, which routes through Osxg_Middle.pay like the pay methods but keeps its
     * own list-typed callback.
     */
    public static CallBackListener<List<WyOrderInfo>> sCallBackListenerCustomPay;

    public static CallBackListener<XUserInfo> sCallBackListenerFusionSdkLogin;

    public static CallBackListener<FbUserInfo> sCallBackListenerFbBind;

    public static CallBackListener<String> sCallBackListenerFbShare;

    /**
     * translate stores this before it validates its arguments, so even a rejected request replaces
     * the earlier callback.
     */
    public static CallBackListener<String> sCallBackListenerTranslate;

    /**
     * Stored by getVerificationCode only when the call is not dropped as a fast double click.
     */
    public static CallBackListener<String> sCallBackListenerGetVerificationCode;

    /**
     * Set to true by onCreate and never reset in this class; init refuses to run while it is
     * false.
     */
    private static boolean isOnCreate = false;
    /**
     * Set to true by onResume and not cleared by onPause or onStop; both login overloads refuse to
     * run while it is false.
     */
    private static boolean isOnResume = false;

    private static boolean isRequestPermission = false;
    /**
     * Written by init before its parameter check, so it can hold a null activity after a rejected
     * call.
     */
    private static Activity mainActivity;
    private static final int WY_REQUEST_CODE = 33;
    /**
     * Retry counter for initAfterGetPermission. It is reset to 0 on both exit paths, so a later
     * init starts its wait from the beginning.
     */
    private static int connectTimes = 0;
    /**
     * Counts only the login calls that passed every guard; here it is used only in the log line.
     */
    private static int sInvokeLoginTimes = 0;
    public static int sLoginSuccessTimes = 0;
    /**
     * Starts true. onStop recomputes it from Utils.isAppForeground, and onResume uses a false
     * value to send the foreground event once.
     */
    public static boolean isForeground = true;

    /**
     * Returns SdkConfig.ballText as stored; this is the same field initAfterGetPermission polls
     * before init continues.
     */
    public static String getGoogleAdid() {
        return SdkConfig.ballText;
    }

    public static String getH5GameUrl() {
        return SdkConfig.deviceId;
    }

    /**
     * Logs at error level, then returns SdkConfig.clientId unchanged.
     */
    public static String getSdkCampaignId() {
        SdkUtils.logError("getSdkCampaignId");
        return SdkConfig.clientId;
    }

    public static String getSdkPackageId() {
        SdkUtils.logError("getSdkPackageId");
        return SdkConfig.gameId;
    }

    /**
     * Prefers SdkConfig.phone when Utils.checkStringValidity accepts it and falls back to
     * SdkUtils.getDeviceId otherwise. The result is never null: if the fallback is null or empty,
     * the method returns "".
     */
    public static String getWyDeviceId() {
        String android_id = SdkConfig.phone;
        if (!Utils.checkStringValidity(android_id)) {
            android_id = SdkUtils.getDeviceId();
        }
        // TextUtils.isEmpty treats null as empty, so a null fallback also ends in the "" return
        // below.
        if (!TextUtils.isEmpty(android_id)) {
            return android_id;
        }
        return "";
    }

    /**
     * Must be called before init; it sets isOnCreate and then forwards the saved state to
     * FusionUtil.
     */
    public static void onCreate(Activity mContext, Bundle savedInstanceState) {
        SdkUtils.logError("onCreate: ");
        isOnCreate = true;
        FusionUtil.getInstance().onActivityCreate(mContext, savedInstanceState);
    }

    /**
     * Runs only after onCreate. A null activity or an empty appId is rejected with a toast and the
     * callback is never invoked. On success the init state becomes 1, appId is kept in memory and
     * saved under WY_APP_ID, appKey is derived, and the callback is stored before the ad id wait
     * starts. Without onCreate the method only toasts and logs, and the callback is not stored.
     */
    public static void init(String appId, final Activity mMainActivity, CallBackListener<String> callBackListener) {
        if (isOnCreate) {
            // The activity is stored before the parameter check, so a rejected call still
            // stores it; the init state moves to 1 only after the check passes.
            mainActivity = mMainActivity;
            if (mMainActivity == null || TextUtils.isEmpty(appId)) {
                ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_init_parameter_error", "string")));
                SdkUtils.logError(Utils.getString(Utils.getIdentifier("wy_init_parameter_error", "string")));
                return;
            }
            Osxg_Middle.setInitState(1);
            SdkUtils.logError("init: " + mMainActivity.toString());
            SdkConfig.appId = appId;
            ConfigHolder.config.saveString("WY_APP_ID", appId);
            // The app key is not supplied by the caller; it is recomputed from appId by
            // SdkUtils.digestString on every successful init.
            SdkConfig.appKey = SdkUtils.digestString(appId);
            Osxg_SDK.sCallBackListenerInit = callBackListener;
            initAfterGetPermission(mMainActivity);
        } else {
            ToastUtil.toastLong("接入错误，Osxg_SDK.onCreate()方法未调用");
            SdkUtils.logError("接入错误，Osxg_SDK.onCreate()方法未调用");
        }
    }

    // Waits for the Google ad id, retrying every 200 ms; after 8 retries init goes on without it.
    private static void initAfterGetPermission(final Activity mainActivity) {
        // Checked again on each retry pass, so fusionInit runs only while
        // Osxg_Middle.isFusionSdkInit is still false.
        if (! Osxg_Middle.isFusionSdkInit){
            Osxg_Middle.fusionInit(mainActivity);
        }

        // Worked trace with connectTimes starting at 0: passes 1 to 8 raise the counter to 8 and
        // each reschedules after 200 ms. Pass 9 raises it to 9, which exceeds 8, so init proceeds
        // after about 1.6 s of waiting.
        if (TextUtils.isEmpty(SdkConfig.ballText)) {
            connectTimes++;
            if (connectTimes > 8) {
                connectTimes = 0;
                Osxg_Middle.init(mainActivity);
                return;
            }
            // new Handler() binds to the calling thread's Looper, so init needs a thread that has
            // one, normally the main thread. The retry runs on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAfterGetPermission(mainActivity);
                }
            }, 200);
        } else {
            // The ad id is present: clear the counter so a future init is not cut short by
            // leftover retries.
            connectTimes = 0;
            Osxg_Middle.init(mainActivity);
        }
    }

    public static void onNewIntent(Activity mContext, Intent intent) {
        SdkUtils.logError("onNewIntent: ");
        FusionUtil.getInstance().onNewIntent(mContext, intent);
    }

    public static void onStart(Activity mContext) {
        SdkUtils.logError("onStart: ");
        // onStart starts the FusionUtil channels; onPause, onStop and onDestroy below pause, stop
        // and destroy them.
        FusionUtil.getInstance().startChannels(mContext);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkUtils.logError("onRequestPermissionsResult:requestCode:" + requestCode);
        // The local hook runs first, then FusionUtil receives the same arguments unchanged.
        requestPermissionsResult(requestCode, permissions, grantResults);
        FusionUtil.getInstance().onPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onWindowFocusChanged(Activity mContext, boolean hasFocus) {
        SdkUtils.logError("onWindowFocusChanged：" + hasFocus);
        FusionUtil.getInstance().onFocusChanged(mContext, hasFocus);
    }

    public static void onActivityResult(Activity mContext, int requestCode, int resultCode, Intent data) {
        SdkUtils.logError("onActivityResult:  requestCode: " + requestCode + " resultCode: " + resultCode);
        FusionUtil.getInstance().dispatchActivityResult(mContext, requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Activity context, Configuration newConfig) {
        SdkUtils.logError("onConfigurationChanged");
        FusionUtil.getInstance().onConfigChanged(context, newConfig);
    }

    public static void onRestart(Activity mContext) {
        SdkUtils.logError("onRestart: ");
        FusionUtil.getInstance().onRestart(mContext);
    }

    /**
     * Sets isOnResume, which unlocks login. The SubMqttService foreground event fires only when
     * the last onStop found the whole app in the background, and the flag is then set back to
     * true. Resuming between screens of a foreground app therefore does not repeat the event.
     */
    public static void onResume(Activity mContext) {
        SdkUtils.logError("onResume: " + mContext.toString());
        isOnResume = true;
        FusionUtil.getInstance().resumeChannels(mContext);

        if (! isForeground){
            SubMqttService.getInstance().handleAppForeground();
            isForeground = true;
        }
        InitUtil.getInstance().onActivityResume(mContext);
    }

    public static void onPause(Activity mContext) {
        SdkUtils.logError("onPause: ");
        FusionUtil.getInstance().pauseChannels(mContext);
    }

    /**
     * isForeground is recomputed on every stop. The MQTT background event and removeMarqee(true)
     * run only when the whole app has left the foreground, while the ball check and channel stop
     * run on every stop.
     */
    public static void onStop(Activity mContext) {
        SdkUtils.logError("onStop: ");
        isForeground = Utils.isAppForeground();
        if (! isForeground){
            SubMqttService.getInstance().handleAppBackground();
            Osxg_Middle.removeMarqee(true);
        }
        InitUtil.getInstance().hideBallIfBackground();
        FusionUtil.getInstance().stopChannels(mContext);
    }

    public static void onDestroy(Activity activity) {
        SdkUtils.logError("onDestroy: ");
        // The center ball is removed before FusionUtil destroys its channels.
        Osxg_Middle.removeCenterBall();
        FusionUtil.getInstance().destroyChannels(activity);
    }

    /**
     * Reports login_begin before the double-click check, so even clicks that are dropped are
     * reported. The guards then run in order: onResume called, activity non-null, main thread.
     * Only the onResume and thread failures are reported as login_fail; a null activity is just
     * toasted and logged. A passing call logs in with type "0" and empty account, password and
     * ext.
     */
    public static void login(Activity mContext, CallBackListener<XUserInfo> callBackListener) {
        logReportService("login_begin", "");

        if (Utils.isFastDoubleClick()) {
            return;
        }

        StringBuilder errorMsg;

        if (isOnResume == false){
            ToastUtil.toastLong("Osxg_SDK.onResume()接口未调用");
            SdkUtils.logError("接入错误，Osxg_SDK.onResume()接口未调用");
            JsonObject params = new JsonObject();
            params.addProperty("fail_msg", "接入错误，Osxg_SDK.onResume()接口未调用");
            logReportService("login_fail", new Gson().toJson(params));
            return;
        }

        if (mContext == null) {
            errorMsg = new StringBuilder();
            String tips = Utils.getString(Utils.getIdentifier("wy_login_parameter_error", "string"));
            errorMsg.append(tips).append(",msg:login-").append("activity is null!");
            ToastUtil.toastLong(errorMsg.toString());
            SdkUtils.logError(errorMsg.toString());
            return;
        }

        // Comparing Loopers also rejects a worker thread that has no Looper, because
        // Looper.myLooper() returns null there.
        if (Looper.myLooper() != Looper.getMainLooper()){
            ToastUtil.toastShort("未在主线程调用接口");
            JsonObject params = new JsonObject();
            params.addProperty("fail_msg", "未在主线程调用接口");
            logReportService("login_fail", new Gson().toJson(params));
            return;
        }

        sInvokeLoginTimes ++;
        SdkUtils.logError("login总次数: " + sInvokeLoginTimes + "  activity:"+mContext.toString());
        Osxg_SDK.sCallBackListenerLoginInfo = callBackListener;

        Osxg_Middle.login(mContext, "0", "", "", "");
    }

    /**
     * The same guards as the other overload, but it reports begin_login at the start and none of
     * its rejections report login_fail. loginType, account, password and ext reach
     * Osxg_Middle.login unchanged.
     */
    public static void login(Activity mContext, String loginType, String accountId, String accountPassword, String ext, CallBackListener<XUserInfo> callBackListener) {
        logReportService("begin_login", "");

        if (Utils.isFastDoubleClick()) {
            return;
        }

        StringBuilder errorMsg;

        if (isOnResume == false){
            ToastUtil.toastLong("Osxg_SDK.onResume()接口未调用");
            SdkUtils.logError("接入错误，Osxg_SDK.onResume()接口未调用");
            return;
        }

        if (mContext == null) {
            errorMsg = new StringBuilder();
            String tips = Utils.getString(Utils.getIdentifier("wy_login_parameter_error", "string"));
            errorMsg.append(tips).append(",msg:login-").append("activity is null!");
            ToastUtil.toastLong(errorMsg.toString());
            SdkUtils.logError(errorMsg.toString());
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()){
            ToastUtil.toastShort("未在主线程调用接口");
            return;
        }

        sInvokeLoginTimes ++;
        SdkUtils.logError("login总次数: " + sInvokeLoginTimes + "  activity:" + mContext.toString() + "loginType:" + loginType);
        Osxg_SDK.sCallBackListenerLoginInfo = callBackListener;

        Osxg_Middle.login(mContext, loginType, accountId, accountPassword, ext);
    }

    public static void commitRoleInfo(XRoleInfo roleInfo) {
        SdkUtils.logError("commitRoleInfo");
        // Passes true as the second argument; enterGame and createRoleInfo below pass the role
        // unchanged with no extra flag.
        Osxg_Middle.commitRoleInfo(roleInfo, true);
    }

    public static void enterGame(XRoleInfo roleInfo) {
        SdkUtils.logError("enterGame");
        Osxg_Middle.enterGame(roleInfo);
    }

    public static void createRoleInfo(XRoleInfo roleInfo) {
        SdkUtils.logError("createRoleInfo");
        Osxg_Middle.createRoleInfo(roleInfo);
    }

    /**
     * payInfo must be non-null, because getUid() is called on it without a check. The guards run
     * in order: fast double click, null activity, uid mismatch, not on the main thread. Each
     * failure returns without storing the callback. A passing call always sends isFirstPay as true
     * and two empty strings.
     */
    public static void pay(Activity mContext, XPayInfo payInfo, CallBackListener<String> callBackListener) {
        SdkUtils.logError("pay");
        if (Utils.isFastDoubleClick()) {

            return;
        }

        if (mContext == null) {
            StringResources.toast("wy_create_order_parameter_error", "string");
            return;
        }

        // A null uid passes. A non-null uid must equal SdkConfig.userId exactly: for example,
        // "123" against a logged-in "124" is rejected, and so is any uid while userId is null.
        if (payInfo.getUid() != null && ! payInfo.getUid().equals(SdkConfig.userId)) {
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_pay_parameter_error", "string")));
            SdkUtils.logError("支付参数uid异常");
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()){
            ToastUtil.toastShort("未在主线程调用接口");
            return;
        }
        Osxg_SDK.sCallBackListenerPay = callBackListener;

        Osxg_Middle.pay(mContext, payInfo, true,"", "");
    }

    /**
     * Same guards and order as the three-argument pay, but the caller chooses isFirstPay.
     */
    public static void pay(Activity mContext, XPayInfo payInfo, boolean isFirstPay, CallBackListener<String> callBackListener) {
        SdkUtils.logError("pay");
        if (Utils.isFastDoubleClick()) {

            return;
        }

        if (mContext == null) {
            StringResources.toast("wy_create_order_parameter_error", "string");
            return;
        }

        if (payInfo.getUid() != null && ! payInfo.getUid().equals(SdkConfig.userId)) {
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_pay_parameter_error", "string")));
            SdkUtils.logError("支付参数uid异常");
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()){
            ToastUtil.toastShort("未在主线程调用接口");
            return;
        }
        Osxg_SDK.sCallBackListenerPay = callBackListener;

        Osxg_Middle.pay(mContext, payInfo, isFirstPay, "", "");
    }

    /**
     * Uses the pay guards, then stores the list-typed callback and calls Osxg_Middle.pay with
     * isFirstPay false and "99" as the fourth argument.
     */
    public static void getPayConfig(Activity mContext, XPayInfo payInfo, CallBackListener<List<WyOrderInfo>> callBackListener) {
        SdkUtils.logError("getPayConfig");
        if (Utils.isFastDoubleClick()) {
            return;
        }

        if (mContext == null) {
            StringResources.toast("wy_create_order_parameter_error", "string");
            return;
        }

        if (payInfo.getUid() != null && ! payInfo.getUid().equals(SdkConfig.userId)) {
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_pay_parameter_error", "string")));
            SdkUtils.logError("支付参数uid异常");
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()){
            ToastUtil.toastShort("未在主线程调用接口");
            return;
        }
        Osxg_SDK.sCallBackListenerCustomPay = callBackListener;

        Osxg_Middle.pay(mContext, payInfo, false, "99", "");
    }

    /**
     * Does not take a payInfo argument; it reuses SdkConfig.payInfo, which must be non-null.
     * choseType is passed as the fifth argument of Osxg_Middle.pay with isFirstPay false.
     */
    public static void continuePay(Activity mContext, String choseType, CallBackListener<String> callBackListener) {
        SdkUtils.logError("continuePay");
        if (Utils.isFastDoubleClick()) {

            return;
        }

        if (mContext == null) {
            StringResources.toast("wy_create_order_parameter_error", "string");
            return;
        }

        if (SdkConfig.payInfo == null) {
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_pay_parameter_error", "string")));
            SdkUtils.logError("支付参数uid异常,mCustomPayInfo is null");
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()){
            ToastUtil.toastShort("未在主线程调用接口");
            return;
        }
        Osxg_SDK.sCallBackListenerPay = callBackListener;

        Osxg_Middle.pay(mContext, SdkConfig.payInfo, false, "", choseType);
    }

    public static void selectServer(String serverName, String serverUrl, String serverId) {
        SdkUtils.logError("selectServer:" + serverName);
        Osxg_Middle.selectServer(serverName, serverUrl, serverId);
    }

    /**
     * Allowed only on the main thread; the listener for the switch comes from
     * setSwitchAccountListener, not from this call.
     */
    public static void switchAccount() {
        SdkUtils.logError("switchAccount");
        if (Looper.myLooper() != Looper.getMainLooper()){
            ToastUtil.toastShort("未在主线程调用接口");
            return;
        }
        Osxg_Middle.switchAccount();
    }

    /**
     * Unlike login and pay, this has no double-click or thread guard.
     */
    public static void logout(Activity mContext) {
        SdkUtils.logError("logout");
        Osxg_Middle.onLogout(mContext);
    }

    public static void exit(Activity activity, OnExitListener onExitListener) {
        SdkUtils.logError("exit");
        Osxg_SDK.sOnExitListener = onExitListener;
        Osxg_Middle.exit(activity);
    }

    public static void isShowSdkLoading(boolean isShow) {
        // The caller's flag is written directly into SdkConfig.showCloseButton.
        SdkConfig.showCloseButton = isShow;
    }

    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        SdkUtils.logError("setSwitchAccountListener");
        Osxg_SDK.sSwitchAccountListener = switchAccountListener;
    }

    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Both key/value pairs reach FusionUtil unchanged.
     */
    public static void logEvent(String eventName, String key, String value, String key1, String value1) {
        FusionUtil.getInstance().reportCustomEvent(eventName, key, value, key1, value1);
    }

    public static String getSdkVersion() {
        return Utils.WKSDK_VERSION;
    }

    /**
     * Any null or empty argument fails at once through onFail with no call to Osxg_Middle. A null
     * callback is allowed and then nothing is reported.
     */
    public static void translate(String content, String sourceLanguageCode, String targetLanguageCode, CallBackListener<String> callBackListener) {
        sCallBackListenerTranslate = callBackListener;
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sourceLanguageCode) || TextUtils.isEmpty(targetLanguageCode)) {
            if (callBackListener != null) {
                callBackListener.onFail( "Parameter error, please check!");
            }
            return;
        }
        Osxg_Middle.translate(content, sourceLanguageCode, targetLanguageCode);
    }

    public static void setTaId(String key,String value) {
        FusionUtil.getInstance().initReport(key, value);
    }

    /**
     * No guards: the callback is stored and the call is delegated at once.
     */
    public static void fusionSdkPayInit(Activity activity, XPayInfo payInfo, CallBackListener<String> callBackListener) {
        sCallBackListenerFusionPay = callBackListener;
        Osxg_Middle.fusionSdkPayInit(activity, payInfo);
    }

    /**
     * A fast double click drops the call before the callback is stored, so the earlier callback
     * stays in place.
     */
    public static void getVerificationCode(String phoneNumber, String areaCode, CallBackListener<String> callback) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        sCallBackListenerGetVerificationCode = callback;
        Osxg_Middle.getVerificationCode(phoneNumber, areaCode);
    }

    /**
     * Both facebookShare overloads write the same callback field, so the later share owns it.
     */
    public static void facebookShare(Activity activity, String shareText, CallBackListener<String> callBackListener) {
        SdkUtils.logError("facebookShare");
        sCallBackListenerFbShare = callBackListener;
        Osxg_Middle.facebookShare(activity, shareText);
    }
    public static void facebookShare(Activity activity, String title, String shareText, CallBackListener<String> callBackListener) {
        SdkUtils.logError("facebookShare");
        sCallBackListenerFbShare = callBackListener;
        Osxg_Middle.facebookShare(activity, title, shareText);
    }

    public static void sendSystem(Activity activity, String content, String url) {
        // content is logged under the label "type" and then passed with url to systemShare.
        SdkUtils.logError("sendSystem type:"+content);
        Osxg_Middle.systemShare(activity, content, url);
    }

    public static void fbBind(Activity activity, CallBackListener<FbUserInfo> callBackListener) {
        SdkUtils.logError("fbBind");
        sCallBackListenerFbBind = callBackListener;
        Osxg_Middle.fbBind(activity);
    }

    public static void googleBind(Activity activity, CallBackListener<GoogleUserInfo> callBackListener) {
        SdkUtils.logError("googleBind");
        sCallBackListenerGoogleBind = callBackListener;
        Osxg_Middle.googleBind(activity);
    }

    public static void vkBind(Activity activity, CallBackListener<VkUserInfo> callBackListener) {
        SdkUtils.logError("vkBind");
        sCallBackListenerVkBind = callBackListener;
        Osxg_Middle.vkBind(activity);
    }

    /**
     * The callback is stored first. A null or empty phoneNumber is replaced by the literal
     * "mobile" as the fragment's second argument.
     */
    public static void mobileBind(Activity activity, String phoneNumber, CallBackListener<String> callBackListener) {
        SdkUtils.logError("mobileBind");
        sCallBackListenerMobileBind = callBackListener;
        if (! TextUtils.isEmpty(phoneNumber)) {
            Osxg_Middle.showAskBindMobileFragment(activity, phoneNumber);
        } else {
            Osxg_Middle.showAskBindMobileFragment(activity, "mobile");
        }
    }

    /**
     * All sizes and the color are passed as the caller's strings, unparsed.
     */
    public static void adView(String adId, String height, String width, String bottomMargin, String descBgColor) {

        SdkUtils.logError("adView");
        Osxg_Middle.adView(adId, height,width,bottomMargin,descBgColor);
    }

    public static void facebookPage(Activity activity, String fbPageId) {
        SdkUtils.logError("facebookPage url");
        Osxg_Middle.facebookPage(activity, fbPageId);
    }
    /**
     * Same as the overload above with an empty page id.
     */
    public static void facebookPage(Activity activity) {
        SdkUtils.logError("facebookPage");
        Osxg_Middle.facebookPage(activity, "");
    }

    /**
     * A fast double click drops the request before the callback is stored; otherwise every
     * argument is forwarded unchanged.
     */
    public static void wyShowAds(final Activity activity, ViewGroup groupContainer, final XAdsInfo.AdsType platform, Map<String, Object> params, CallBackAdListener<String> callBackListener) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        sCallBackListenerShowAd = callBackListener;
        SdkUtils.logError("showAd platform:" + platform);
        Osxg_Middle.wyShowAds(activity, groupContainer, platform, params);
    }

    public static void setAdjustLog(boolean isDebugModel) {
        FusionUtil.getInstance().setAdjustLog(isDebugModel);
    }

    public static void checkGoogleOrder(CallBackListener<String> callBackListener) {
        Osxg_SDK.sCallBackListenerCheckGoogleOrder = callBackListener;
        // The callback is stored before the check starts.
        Osxg_Middle.checkGoogleOrder();
    }

    public static void floatBallNotification(String text, String keyword) {

        Osxg_Middle.floatBallNotification(text, keyword);
    }

    public static void openUserFloatSidebar(String modelType) {
        SdkUtils.logError("openUserFloatSidebar");
        Osxg_Middle.openUserFloatSidebar(modelType);
    }

    /**
     * Returns SdkConfig.channelTag unchanged.
     */
    public static String getHwUserId() {
        return SdkConfig.channelTag;
    }

    /**
     * Unlike login, this overload has no onResume, double-click or thread guard, and it writes a
     * separate callback field.
     */
    public static void fusionSdkLogin(Activity activity, boolean isRefreshAccessToken, String channel, String accessToken,String openId,String idToken, ReqLoginOauthUserExtend extend, CallBackListener<XUserInfo> callBackListener) {
        Osxg_SDK.sCallBackListenerFusionSdkLogin = callBackListener;
        Osxg_Middle.fusionSdkLogin(activity, isRefreshAccessToken, channel, accessToken, openId, idToken, extend);
    }

    /**
     * Allowed only on the main thread; phone is passed unchanged.
     */
    public static void accountRemove(String phone){
        SdkUtils.logError("accountRemove");
        if (Looper.myLooper() != Looper.getMainLooper()){
            ToastUtil.toastShort("未在主线程调用接口");
            return;
        }
        Osxg_Middle.accountRemove(phone);
    }

    public static VkUserInfo getVkUserInfo() {
        return SdkConfig.vkUserInfo;
    }

    /**
     * Returns SdkConfig.wechatAppId when it is non-empty, otherwise "", so the result is never
     * null.
     */
    public static String getCountryCode() {
        String result = "";
        if (! TextUtils.isEmpty(SdkConfig.wechatAppId)) {
            result = SdkConfig.wechatAppId;
        }
        return result;
    }

    public static void sendSms(Activity activity, String phoneNumber, String content) {
        SdkUtils.logError("sendSms");
        Osxg_Middle.sendSms(activity, phoneNumber, content);
    }

    /**
     * Used by the login overloads for their begin and fail events; the message is passed through
     * as given.
     */
    public static void logReportService(String eventName, String message) {
        Osxg_Middle.logReportService(eventName, message);
    }
}
