/*
 * Bridges the SDK's channel calls to the Facebook SDK: login and account binding, link or photo
 * sharing, game invites, an SMS hand-off and app-event reporting. fusionInit must run first,
 * because it creates the logger and the shared callbackManager and sets isFacebookInitSuccess,
 * which later calls check. Login, share and invite flows all register their FacebookCallback on
 * that one callbackManager. Those callbacks fire only after fusionOnActivityResult forwards the
 * host activity's results to it. Outcomes reach the caller through static listeners on Osxg_SDK
 * and Osxg_Middle, each null-checked before use. Most entry points first check isFacebookPackage,
 * so the class degrades to error reports when the Facebook SDK classes are absent at runtime.
 */
package com.elmeza.sdk.fusion.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.utils.Utils;
import com.safedk.android.utils.Logger;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import app.login.DefaultFusionListener;
import app.login.ImageLoader;
import app.login.SdkConfig;
import app.login.SdkUtils;
import app.login.ToastUtil;

/**
 * The Facebook SDK Provider to support Facebook login, share, invite and event reporting
 */
public class FacebookProvider extends DefaultFusionListener {
    /**
     * Class name that isFacebookPackage passes to FusionUtil.isClassAvailable; every gate on SDK
     * presence depends on this exact string.
     */
    public static final String sdkPath = "com.facebook.FacebookSdk";
    private Context context;
    /**
     * Channel tag passed as the source to Osxg_SDK.fusionSdkLogin and to bindFacebook.
     */
    private String src = "facebook";
    private String facebookAppId;
    /**
     * Created in fusionInit and shared by the login, share and invite callbacks; it stays null
     * until init succeeds, which is why fusionOnActivityResult checks it.
     */
    private CallbackManager callbackManager;
    private AppEventsLogger logger;
    /**
     * True only after a non-empty, non-"0" app id was applied and the SDK initialized;
     * checkInitialization and isReportData both read it.
     */
    private boolean isFacebookInitSuccess = false;
    private boolean isLoginSuccess = false;
    /**
     * Rebuilt on every fusionLogin call; it is not added to a layout here and only carries the
     * permissions and starts the flow through performClick.
     */
    private LoginButton loginButton;
    public FacebookProvider(Context context) {
        this.context = context;
    }

    /**
     * Initialize channel SDK
     */
    @Override
    public void fusionInit(Context context) {
        // Without the SDK classes, init is skipped and the flag stays false, so later calls report
        // failure instead of touching Facebook types.
        if(!isFacebookPackage()){
            isFacebookInitSuccess = false;
            SdkUtils.logError("There is no facebook service!");
        }else {
            // The app id comes from the string resource named facebook_app_id; an empty value or
            // the literal "0" counts as unconfigured and leaves the flag false.
            facebookAppId = Utils.getString(Utils.getIdentifier("facebook_app_id", "string"));
            if(TextUtils.isEmpty(facebookAppId) || facebookAppId.equals("0")){
                SdkUtils.logError("Facebook init fail:AppId is null!");
            }else {
                // The application id is set before sdkInitialize, and the logger and callback
                // manager are created only after both succeed.
                FacebookSdk.setApplicationId(facebookAppId);
                FacebookSdk.sdkInitialize(context);
                logger = AppEventsLogger.newLogger(context, facebookAppId);
                callbackManager = CallbackManager.Factory.create();
                isFacebookInitSuccess = true;
                SdkUtils.logError("Facebook init success!");
            }
        }
    }

    @Override
    public void fusionLogout(final Activity activity) {

    }

    /**
     * Login interface implementation,initiate account login operation
     */
    @Override
    public void fusionLogin(final Activity activity, final boolean isApiLogin, final boolean mIsClick, final boolean mIsBind){
        // mIsBind selects who hears about failures: login failures go through loginCallBack to
        // Osxg_Middle, and bind failures go to Osxg_SDK.sCallBackListenerFbBind if it is set.
        // mIsClick is not read in this method.
        if(!isFacebookPackage()){
            if(!mIsBind){
                loginCallBack(false, null, "There is no facebook service!");
            }else {
                if(Osxg_SDK.sCallBackListenerFbBind != null){
                    Osxg_SDK.sCallBackListenerFbBind.onFail("facebook bind fail,msg:There is no facebook service!");
                }
            }
        }else {
            if(checkInitialization()){
                // A fresh button per call; setLoginPermissions then fills its permissions from
                // SdkConfig.actionList.
                loginButton = new LoginButton(activity);
                setLoginPermissions();
                // Any cached access token is logged out first, so the new flow does not reuse a
                // previous session.
                fusionCheckFbLogin();
                // The callback is registered on the shared callbackManager and fires only once
                // fusionOnActivityResult forwards the login activity's result.
                LoginManager.getInstance()
                        .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                // The token's user id, token string and application id are the
                                // credentials handed on, to xxLogin when logging in or to
                                // bindFacebook when binding.
                                String uid = loginResult.getAccessToken().getUserId();
                                String access_token = loginResult.getAccessToken().getToken();
                                String app_id = loginResult.getAccessToken().getApplicationId();
                                if(!mIsBind){
                                    SdkUtils.logError("facebook login");
                                    xxLogin(activity,isApiLogin,app_id,uid, access_token);
                                }else {
                                    SdkUtils.logError("facebook bind");
                                    FusionApiClient.getInstance().bindFacebook(src, app_id, uid, access_token);
                                }
                            }
                            @Override
                            public void onCancel() {
                                if(!mIsBind){
                                    loginCallBack(false, null, "facebook login cancel");
                                }else {
                                    if(Osxg_SDK.sCallBackListenerFbBind != null){
                                        Osxg_SDK.sCallBackListenerFbBind.onFail("facebook bind cancel");
                                    }
                                }
                            }
                            @Override
                            public void onError(FacebookException e) {
                                if(!mIsBind){
                                    loginCallBack(false, null, "facebook login error:" + e);
                                }else {
                                    if(Osxg_SDK.sCallBackListenerFbBind != null){
                                        Osxg_SDK.sCallBackListenerFbBind.onFail("facebook bind error:" + e);
                                    }
                                }
                            }
                        });
                // Clicking the button programmatically starts the Facebook login with the
                // permissions set above.
                loginButton.performClick();
            }else {
                // Init failed or never ran, so the outcome is reported at once on the matching
                // login or bind listener and no flow starts.
                if(!mIsBind){
                    loginCallBack(false, null, "facebook SDK not initialized!");
                }else {
                    if(Osxg_SDK.sCallBackListenerFbBind != null){
                        Osxg_SDK.sCallBackListenerFbBind.onFail("facebook bind fail,msg:facebook SDK not initialized!");
                    }
                }
            }
        }
    }

    /**
     * Login interface implementation,initiate binding account operation
     */
    @Override
    public void fusionBind(final Activity activity) {
        // Binding reuses the login flow with mIsBind true, so successful credentials go to
        // bindFacebook instead of xxLogin; isApiLogin and mIsClick are passed as false.
        fusionLogin(activity,false,false,true);
    }

    @Override
    public void fusionCheckFbLogin() {
        // The package check runs first so that AccessToken is only referenced when the SDK classes
        // exist.
        if (isFacebookPackage() && AccessToken.getCurrentAccessToken() != null) {
            // Already logged in, clear existing token
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Data reporting interface implementation,client reporting data for facebook ad conversion
     */
    @Override
    public void fusionReport(String reportType, String paramOne, String paramTwo, String orderId,String paidPrice,String paidCurrency,String eventName,String extra) {
        // reportType is matched against FusionUtil.ReportType names; an unknown type does nothing,
        // and a null reportType throws NullPointerException here. Only PAY uses orderId, paidPrice
        // and paidCurrency, and only CUSTOM_EVENT uses eventName; paramOne, paramTwo and extra are
        // not read.
        if (reportType.equals(FusionUtil.ReportType.REGISTER.name())) {
            facebookRegisterReport();
        } else if (reportType.equals(FusionUtil.ReportType.LOGIN.name())) {
            facebookLoginReport();
        } else if(reportType.equals(FusionUtil.ReportType.CLICK_PAY.name())){
            facebookClickPayReport();
        }else if(reportType.equals(FusionUtil.ReportType.PAY.name())){
            facebookPayReport(orderId,paidPrice,paidCurrency);
        }else if(reportType.equals(FusionUtil.ReportType.CUSTOM_EVENT.name())){
            facebookLogEvent(eventName);
        }
    }

    /**
     * Applies the configured read permissions to the login button
     */
    private void setLoginPermissions() {
        // An empty list, or an empty first entry, leaves the button's default permissions.
        // Example: actionList ["public_profile", "email"] is copied into a two-element array and
        // passed to setPermissions.
        if (null == SdkConfig.actionList || SdkConfig.actionList.size() <= 0 || TextUtils.isEmpty(SdkConfig.actionList.get(0))) {
            return;
        }
        int size = SdkConfig.actionList.size();
        String[] permissions = new String[size];
        for (int i = 0; i < SdkConfig.actionList.size(); i++) {
            permissions[i] = SdkConfig.actionList.get(i);
        }
        if (size > 0) {
            loginButton.setPermissions(Arrays.asList(permissions));
        }
    }

    /**
     * Share interface implementation, shares the link, or the image when no link is given
     */
    @Override
    public void fusionShowLinkFacebook(Activity activity, final String title, final String url, String imgUrl) {
        // Every share failure goes to Osxg_SDK.sCallBackListenerFbShare, prefixed with the
        // wy_fb_share_error string and a reason.
        if(!isFacebookPackage()){
            if(Osxg_SDK.sCallBackListenerFbShare != null){
                Osxg_SDK.sCallBackListenerFbShare.onFail(Utils.getString(Utils.getIdentifier("wy_fb_share_error", "string")) + ",msg:There is no facebook service!");
            }
        }else {
            // A null activity is reported like an uninitialized SDK, since ShareDialog needs an
            // activity to be built.
            if(!checkInitialization() || activity == null){
                if(Osxg_SDK.sCallBackListenerFbShare != null){
                    Osxg_SDK.sCallBackListenerFbShare.onFail(Utils.getString(Utils.getIdentifier("wy_fb_share_error", "string")) + ",msg:Facebook SDK not initialized!");
                }
                return;
            }
            final ShareDialog share_dialog = new ShareDialog(activity);
            // Results arrive through callbackManager once fusionOnActivityResult forwards the
            // dialog's result; success and cancel also show a toast, whether or not a listener is
            // set.
            share_dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    if(Osxg_SDK.sCallBackListenerFbShare != null){
                        Osxg_SDK.sCallBackListenerFbShare.onSuccess(Utils.getString(Utils.getIdentifier("wy_fb_share_success", "string")));
                    }
                    StringResources.toast("wy_fb_share_success", "string");
                }
                @Override
                public void onCancel() {
                    if(Osxg_SDK.sCallBackListenerFbShare != null){
                        StringResources.fail("wy_fb_share_cancel", "string", Osxg_SDK.sCallBackListenerFbShare);
                    }
                    StringResources.toast("wy_fb_share_cancel", "string");
                }
                @Override
                public void onError(FacebookException e) {
                    if(Osxg_SDK.sCallBackListenerFbShare != null){
                        Osxg_SDK.sCallBackListenerFbShare.onFail(Utils.getString(Utils.getIdentifier("wy_fb_share_error", "string"))+",error:"+e);
                    }
                    ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_fb_share_error", "string"))+",error:"+e);

                }
            });
            // A non-empty url takes priority: title becomes the quote and imgUrl is ignored. The
            // image path runs only when url is empty.
            if (!TextUtils.isEmpty(url)) {
                ShareLinkContent content;
                content = new ShareLinkContent.Builder()
                        .setQuote(title)
                        .setContentUrl(Uri.parse(url))
                        .build();
                share_dialog.show(content);
            } else {
                // With both url and imgUrl empty, the error goes to the listener, or to a toast
                // when no listener is set.
                if (TextUtils.isEmpty(imgUrl)) {
                    if(Osxg_SDK.sCallBackListenerFbShare != null){
                        Osxg_SDK.sCallBackListenerFbShare.onFail(Utils.getString(Utils.getIdentifier("wy_fb_share_error", "string"))+ ",msg:url and imgUrl both empty!");
                    }else {
                        ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_fb_share_error", "string"))+ ",msg:url and imgUrl both empty!");
                    }
                } else {
                    shareImage(activity, share_dialog, imgUrl);
                }
            }
        }
    }

    /**
     * Loads and shares the image on a background thread
     */
    private void shareImage(Activity activity, ShareDialog shareDialog, String imgUrl) {
        // The download runs on a plain new Thread; loadAndShareImage later posts the dialog back
        // to the UI thread.
        new Thread(() -> loadAndShareImage(imgUrl, activity, shareDialog)).start();
    }

    /**
     * Displays the share dialog with the loaded picture
     */
    private static void doShowShareDialog(ShareDialog shareDialog, SharePhotoContent content) {
        // AUTOMATIC lets the Facebook SDK choose whichever share mode is available on the device.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }
    public static void showShareDialog(final ShareDialog shareDialog, final SharePhotoContent content) {
        doShowShareDialog(shareDialog, content);
    }

    /**
     * Downloads the picture and shows the share dialog on the UI thread
     */
    public static void loadAndShareImage(final String imgUrl, final Activity activity,
                                         final ShareDialog shareDialog) {
        doLoadAndShareImage(imgUrl, activity, shareDialog);
    }
    private static void doLoadAndShareImage(final String url, Activity activity,
                                            final ShareDialog dialog) {
        try {
            // An exception from the download or the builders lands in the catch, which logs it and
            // reports to the share listener; the dialog is then not shown. A successful share is
            // reported only by the dialog callback registered earlier.
            Bitmap bitmap = ImageLoader.downloadBitmap(url);
            final SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            final SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            // The dialog has to be shown on the UI thread, so the show call is posted there from
            // the worker thread.
            activity.runOnUiThread(() -> showShareDialog(dialog, content));
        } catch (Exception e) {
            SdkUtils.logLong("Share image failed: " + e.getMessage());

            if(Osxg_SDK.sCallBackListenerFbShare != null){
                Osxg_SDK.sCallBackListenerFbShare.onFail(Utils.getString(Utils.getIdentifier("wy_fb_share_error", "string"))+ ",msg:Share image failed: " + e.getMessage());
            }
        }
    }

    /**
     * Logs into the SDK with the Facebook credentials from fusionLogin()
     */
    public void xxLogin(Activity activity,boolean isApiLogin, String appid,String uid,String access_token){
        // Credentials go to Osxg_SDK.fusionSdkLogin with this provider's src tag and null in the
        // argument after the token; its success or failure is routed into loginCallBack.
        Osxg_SDK.fusionSdkLogin(activity,isApiLogin, src,appid, uid, access_token,null, new CallBackListener<XUserInfo>() {
            @Override
            public void onSuccess(XUserInfo userInfo) {
                loginCallBack(true,userInfo,"");
            }
            @Override
            public void onFail(String msg) {
                loginCallBack(false,null,msg);
            }
        });
    }
    /**
     * Single exit for login outcomes to Osxg_Middle.sLoginCallbackListener. Failures are prefixed
     * with the wy_login_fail string, e.g. the resource text followed by ",msg:facebook login
     * cancel". Nothing happens when no listener is registered.
     */
    private void loginCallBack(boolean isSuccess,XUserInfo info,String msg){
        if(isSuccess) {
            if(Osxg_Middle.sLoginCallbackListener != null){
                Osxg_Middle.sLoginCallbackListener.onSuccess(info);
            }
        }else {
            if(Osxg_Middle.sLoginCallbackListener != null){
                Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + msg);
            }
        }
    }

    /**
     * Opens the SMS app with the given text
     */
    @Override
    public void fusionFacebookSendSms(Activity activity, String phone, String text) {
        if(!isFacebookPackage()){

        }else {
            if(activity != null) {
                // An empty phone, or one that PhoneNumberUtils.isGlobalPhoneNumber rejects, opens
                // the SMS app with only the body filled in. A valid number is placed after smsto:
                // in the URI so the app opens addressed to it.
                if(TextUtils.isEmpty(phone) || !PhoneNumberUtils.isGlobalPhoneNumber(phone)){
                    try {
                        Uri uri = Uri.parse("smsto:");
                        Intent sendIntent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
                        sendIntent.putExtra("sms_body", text);
                        // If no app handles ACTION_SENDTO the start throws, and the catch shows
                        // the wy_check_client_install toast instead.
                        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, sendIntent);
                    }catch (Exception e){
                        ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_check_client_install","string")));
                        SdkUtils.logError("send sms error");
                    }
                }else {
                    try {
                        Uri uri = Uri.parse("smsto:" + phone);
                        Intent sendIntent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
                        sendIntent.putExtra("sms_body", text);
                        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, sendIntent);

                    }catch (Exception e){
                        ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_check_client_install","string")));
                        SdkUtils.logError("send msg error");

                    }
                }
            }else {
                ToastUtil.toastLong("sendSms error,msg:activity is null!");
            }
        }
    }

    /**
     * System sharing is not available for this channel
     */
    @Override
    public void fusionFacebookSystemShare(Activity activity, String title, String text) {
        // Not supported for this channel: it only logs and toasts, and no listener is told.
        SdkUtils.logLong("system share error,msg:Interface unavailable!");
        ToastUtil.toastLong("system share error,msg:Interface unavailable!");
    }

    /**
     * Facebook games invitation interface method
     */
    @Override
    public void fusionFacebookInvite(Activity activity, String text) {
        // Invite failures reuse the share error string and go to
        // Osxg_SDK.sCallBackListenerFbInvite if it is set.
        if(!isFacebookPackage()){
            if(Osxg_SDK.sCallBackListenerFbInvite != null){
                Osxg_SDK.sCallBackListenerFbInvite.onFail(Utils.getString(Utils.getIdentifier("wy_fb_share_error", "string"))+ ",msg:There is no facebook service!");
            }
        }else {
            // A null activity is reported like an uninitialized SDK, since GameRequestDialog needs
            // an activity to be built.
            if(!checkInitialization() || activity == null){
                if(Osxg_SDK.sCallBackListenerFbInvite != null){
                    Osxg_SDK.sCallBackListenerFbInvite.onFail(Utils.getString(Utils.getIdentifier("wy_fb_share_error", "string"))+ ",msg:Facebook SDK not initialized!");
                }
                return;
            }
            GameRequestDialog gameRequestDialog = new GameRequestDialog(activity);
            gameRequestDialog.registerCallback(
                    callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        @Override
                        public void onSuccess(GameRequestDialog.Result result) {
                            String id = result.getRequestId();
                            if(Osxg_SDK.sCallBackListenerFbInvite != null){
                                Osxg_SDK.sCallBackListenerFbInvite.onSuccess(Utils.getString(Utils.getIdentifier("wy_fb_share_success", "string")));
                            }
                        }
                        @Override
                        public void onCancel() {
                            if(Osxg_SDK.sCallBackListenerFbInvite != null){
                                StringResources.fail("wy_fb_share_cancel", "string", Osxg_SDK.sCallBackListenerFbInvite);
                            }
                        }
                        @Override
                        public void onError(FacebookException error) {
                            if(Osxg_SDK.sCallBackListenerFbInvite != null){
                                Osxg_SDK.sCallBackListenerFbInvite.onFail(Utils.getString(Utils.getIdentifier("wy_fb_share_error", "string"))+ ",msg:" + error);
                            }
                        }
                    });
            // An empty text falls back to a fixed English invite message.
            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(TextUtils.isEmpty(text) ? "Come play this game with me!" : text)
                    .build();
            gameRequestDialog.show(content);
        }
    }

    /**
     * Forwards activity results to the Facebook callback manager
     */
    @Override
    public void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Has to be called from the host activity's onActivityResult, or no login, share or invite
        // callback fires. Before a successful init, callbackManager is null and the call is
        // ignored.
        if(isFacebookPackage() && callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks that the Facebook SDK was initialized
     */
    private boolean checkInitialization() {
        // Used by login, share and invite to bail out early; the flag is set only by a successful
        // fusionInit.
        if (!isFacebookInitSuccess) {
            SdkUtils.logError("Facebook SDK not initialized. Call init() first");
            return false;
        }
        return true;
    }

    private boolean isFacebookPackage(){
        return FusionUtil.getInstance().isClassAvailable(sdkPath);
    }
    private boolean isReportData(){
        // Events are logged only when the SDK is present and initialized and
        // SdkConfig.protocolAccepted is true; otherwise each report method silently does nothing.
        return isFacebookPackage() && null != logger && isFacebookInitSuccess  && SdkConfig.protocolAccepted;
    }

    /**
     * Login operation data reporting implementation method
     */
    public void facebookLoginReport() {
        if (isReportData()) {
            Bundle params = new Bundle();
            // Login is recorded as the standard content-view event with value 1.0 and no
            // parameters.
            logger.logEvent("fb_mobile_content_view",1.0,params);
        }
    }

    /**
     * Purchase data reporting implementation method
     */
    public void facebookPayReport(String serverOrderId,String paidPrice,String paidCurrency) {
        // Purchases are logged only when SdkConfig.bannerUrl is also non-empty. paidPrice must
        // parse as a decimal and paidCurrency must be an ISO 4217 code, e.g. "4.99" and "USD".
        // Otherwise BigDecimal or Currency.getInstance throws before anything is logged.
        if (isReportData() && !TextUtils.isEmpty(SdkConfig.bannerUrl)) {
            Bundle params = new Bundle();
            params.putString("fb_content_type","orderId");
            params.putString("fb_content_id",serverOrderId);
            logger.logPurchase(new BigDecimal(paidPrice),Currency.getInstance(paidCurrency), params);

            SdkUtils.logError("fb report");
        }
    }
    public void facebookClickPayReport() {
        if (isReportData()) {
            Bundle params = new Bundle();
            // The pay click is logged as the add-to-cart event, with the current SdkConfig.userId
            // as the content id.
            params.putString("fb_content_id", SdkConfig.userId);
            logger.logEvent("fb_mobile_add_to_cart",params);
        }
    }
    /**
     * Registration operation data reporting implementation method
     */
    public void facebookRegisterReport() {
        if (isReportData()) {
            Bundle params = new Bundle();
            // Registration is logged as the standard complete-registration event with no
            // parameters.
            logger.logEvent("fb_mobile_complete_registration", params);
        }
    }

    /**
     * Custom operational data reporting interface implementation methods
     */
    public void facebookLogEvent(String name) {
        // An empty event name is skipped, so only named custom events reach the logger.
        if (isReportData() && !TextUtils.isEmpty(name)) {

            Bundle params = new Bundle();

            logger.logEvent(name, params);

            SdkUtils.logInfo("facebook custom event " + name);

        }
    }

    /**
     * Logs through Logger.d, then starts the activity; a null intent returns without starting
     * anything. Exceptions from startActivity propagate to the callers' catch blocks.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");if(intent == null) return;

        

activity.startActivity(intent);}
}
