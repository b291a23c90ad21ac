/*
 * Routes game-SDK operations to per-channel FusionApi providers kept in one name-keyed map; these
 * operations are login, payment, ads, analytics reports, reviews, binding and activity lifecycle
 * events. initChannelProviders fills that map by loading one provider class for each ChannelNames
 * constant and must run before anything else, since every lookup finds nothing until then. Each
 * route* method looks up one provider through getChannel and calls one FusionApi method on it. A
 * missing provider or a thrown exception is logged, and for pay, login, ads and bind it is also
 * reported to the matching static listener on Osxg_Middle or Osxg_SDK. The fan-out methods
 * (reports, lifecycle, role info) call a fixed list of channels in a fixed order. pay validates
 * the order, obtains an order id from Osxg_SDK.fusionSdkPayInit, and then picks a channel from the
 * shared static payType string through the PayType enum.
 */
package com.elmeza.sdk.fusion;

import lifecycle.ActivityStack;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.VkUserInfo;
import com.elmeza.api.info.XAdsInfo;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.info.XRoleInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.net.req.ReqInit.ReqInitExtend;
import com.elmeza.sdk.utils.Utils;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import app.login.ComponentFactory;
import app.login.FusionApi;
import app.login.SdkConfig;
import app.login.SdkUtils;
import app.login.ToastUtil;

public class FusionUtil {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed
     * object, so a thread that sees a non-null reference outside the lock also sees its
     * initialized fields.
     */
    private static volatile FusionUtil instance;
    /**
     * Kept in encoded form. webPayType copies this reference when the class loads, so reassigning
     * encodedKey later does not change webPayType, and the reverse holds too.
     */
    public static String encodedKey = "k5";
    public static String sdkTag = "";
    /**
     * Arrays.asList gives a fixed-size list backed by the array: set works, but add or remove
     * throws UnsupportedOperationException.
     */
    public static List
            supportedPayChannels =
            Arrays.asList(new String[]{"google", "facebook", "line", "vk", "leidian", "huawei", "qoo", "x7game", "poopo", "higame"});
    /**
     * reportPayAmount sends PAY reports only when both payAmount and payCurrency are non-empty; if
     * either is empty it just logs an error.
     */
    public static String payAmount = "";
    public static String payCurrency = "";
    /**
     * pay reads this after an order id arrives. Empty means pay routes straight to GooglePay. Any
     * other value must equal a PayType code exactly, with case sensitivity; otherwise the pay
     * fails with "payType is null".
     */
    public static String payType = "";
    /**
     * Stored encoded and passed through SdkUtils.caesarShift to form the first entry of
     * channelList. googlePayType also aliases this same string.
     */
    public static String encodedChannelKey = "jrrjoh";
    /**
     * The cashier compares a method's shifted type with googlePayType and the unshifted web pay
     * type with caesarShift(webPayType); both hold the encoded keys above.
     */
    public static String googlePayType = encodedChannelKey;
    public static String webPayType = encodedKey;
    /**
     * dispatchActivityResult compares request codes against the literals 6666 and 3000, not
     * against these fields. Changing only these values would not change the routing there.
     */
    public final int hwRequestCode = 6666;
    public final int payRequestCode = 3000;
    /**
     * An instance field, so caesarShift runs once, when getInstance first builds the singleton.
     */
    public final String[] channelList = {SdkUtils.caesarShift(encodedChannelKey), "huawei", "mipay", "leidian",
            "rustore", "aptoide", "x7game", "poopo", "higame", "vgamepop"};
    /**
     * Maps each ChannelNames constant name to its provider, or to null when the provider class
     * could not be loaded. getChannel returns null both for those entries and for names that were
     * never added, and every route method treats either case as "not found or disabled". This is a
     * plain HashMap with no locking.
     */
    private Map channelMap = new HashMap();
    private String extraInfo = "";

    public String flag = "0";
    public String pendingMessage = "";

    /**
     * Each static dispatch method forwards to routePay on the singleton with one fixed channel
     * name. They have the PayHandler shape, so PayType constants can hold them as method
     * references.
     */
    private static void dispatchX7Game(Activity activity, String message, XPayInfo payInfo) {
        FusionUtil.getInstance().routePay(activity, ChannelNames.X7Game.name(), message, payInfo);

    }

    private static void dispatchPooPo(Activity activity, String message, XPayInfo payInfo) {
        FusionUtil.getInstance().routePay(activity, ChannelNames.PooPo.name(), message, payInfo);

    }

    private static void dispatchVGamePop(Activity activity, String message, XPayInfo payInfo) {
        FusionUtil.getInstance().routePay(activity, ChannelNames.VGamePop.name(), message, payInfo);

    }

    private static void dispatchLd(Activity activity, String message, XPayInfo payInfo) {
        FusionUtil.getInstance().routePay(activity, ChannelNames.Ld.name(), message, payInfo);

    }

    private static void dispatchMi(Activity activity, String message, XPayInfo payInfo) {
        FusionUtil.getInstance().routePay(activity, ChannelNames.Mi.name(), message, payInfo);

    }

    private static void dispatchQooApp(Activity activity, String message, XPayInfo payInfo) {
        FusionUtil.getInstance().routePay(activity, ChannelNames.QooApp.name(), message, payInfo);

    }

    private static void dispatchHuawei(Activity activity, String message, XPayInfo payInfo) {
        FusionUtil.getInstance().routePay(activity, ChannelNames.Hw.name(), message, payInfo);

    }

    private static void dispatchHiGame(Activity activity, String message, XPayInfo payInfo) {
        FusionUtil.getInstance().routePay(activity, ChannelNames.HiGame.name(), message, payInfo);

    }

    /**
     * Reached only when payType is "google". An empty payType sends pay to GooglePay through
     * routePay directly, without passing through this method.
     */
    private static void dispatchGoogle(Activity activity, String message, XPayInfo payInfo) {
        FusionUtil.getInstance().routePay(activity, ChannelNames.GooglePay.name(), message, payInfo);

    }

    private static void dispatchApt(Activity activity, String message, XPayInfo payInfo) {
        FusionUtil.getInstance().routePay(activity, ChannelNames.Apt.name(), message, payInfo);

    }

    private static void dispatchRuSt(Activity activity, String message, XPayInfo payInfo) {
        FusionUtil.getInstance().routePay(activity, ChannelNames.RuSt.name(), message, payInfo);

    }

    /**
     * Double-checked locking: the unsynchronized first test avoids taking the lock once the
     * instance exists, and the second test inside the lock stops two racing threads from each
     * creating one.
     */
    public static FusionUtil getInstance() {
        if (instance == null) {
            synchronized (FusionUtil.class) {
                if (instance == null) {
                    instance = new FusionUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns quietly when intent is null. Otherwise context.startActivity may throw
     * ActivityNotFoundException, which is left to the caller; openFacebookPage catches it. A
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK on the intent, and Android throws without
     * it.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        // Logs a fixed message on every call, before the null check, so it appears even when
        // nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Both branches are silent when no VK bind listener is registered. dispatchBindFail calls this
     * with success false and a null user for every channel other than Facebook and GoogleLogin.
     */
    private void dispatchVkBind(boolean success, VkUserInfo vkUserInfo, String errorMessage) {
        if (success) {
            if (Osxg_SDK.sCallBackListenerVkBind != null) {
                Osxg_SDK.sCallBackListenerVkBind.onSuccess(vkUserInfo);
            }
        } else {
            if (Osxg_SDK.sCallBackListenerVkBind != null) {
                Osxg_SDK.sCallBackListenerVkBind.onFail("vk bind fail,msg:" + errorMessage);
            }
        }
    }

    /**
     * Hands deviceId to the Cpl provider as the code argument of fusionUrlResolveToClick. When no
     * Cpl provider exists this only logs.
     */
    public void initCpl(String deviceId) {
        routeUrlResolveToClick(ChannelNames.Cpl.name(), deviceId);

    }

    /**
     * A failure message is built as the localized wy_login_fail string, then ",msg:", then the
     * error. For example, a login listener receives "<wy_login_fail text>,msg:loginChannel not
     * found or disabled: Ld". Nothing happens when no listener is set.
     */
    private void dispatchLogin(boolean success, XUserInfo userInfo, String errorMessage) {
        if (success) {
            if (Osxg_Middle.sLoginCallbackListener != null) {
                Osxg_Middle.sLoginCallbackListener.onSuccess(userInfo);
            }
        } else {
            if (Osxg_Middle.sLoginCallbackListener != null) {
                Osxg_Middle.sLoginCallbackListener.onFail(
                        Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + errorMessage);
            }
        }
    }

    /**
     * Only routePay calls this in this class, and only with success false. The failure text is the
     * wy_pay_fail string plus ",msg:" plus errorMessage.
     */
    private void dispatchPay(boolean success, String errorMessage) {
        if (success) {
            if (Osxg_Middle.sPayCallbackListener != null) {
                Osxg_Middle.sPayCallbackListener.onSuccess(Utils.getString(Utils.getIdentifier("wy_pay_success", "string")));
            }
        } else {
            if (Osxg_Middle.sPayCallbackListener != null) {
                Osxg_Middle.sPayCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:" + errorMessage);
            }
        }
    }

    /**
     * adsType is passed through to the listener in both branches, so the caller can tell which ad
     * format failed or succeeded.
     */
    private void dispatchAd(boolean success, String errorMessage, XAdsInfo.AdsType adsType) {
        if (success) {
            if (Osxg_SDK.sCallBackListenerShowAd != null) {
                Osxg_SDK.sCallBackListenerShowAd.onSuccess(Utils.getString(Utils.getIdentifier("wy_ad_success", "string")), adsType);
            }
        } else {
            if (Osxg_SDK.sCallBackListenerShowAd != null) {
                Osxg_SDK.sCallBackListenerShowAd.onFail(
                        Utils.getString(Utils.getIdentifier("wy_ad_fail", "string")) + ",msg:" + errorMessage,
                        adsType);
            }
        }
    }

    /**
     * Forwards destroy to Ld, Mi, PooPo, GooglePay and HiGame, in that order. A failure in one
     * channel is logged inside routeOnDestroy and does not stop the rest.
     */
    public void destroyChannels(Activity activity) {
        routeOnDestroy(activity, ChannelNames.Ld.name());
        routeOnDestroy(activity, ChannelNames.Mi.name());
        routeOnDestroy(activity, ChannelNames.PooPo.name());
        routeOnDestroy(activity, ChannelNames.GooglePay.name());
        routeOnDestroy(activity, ChannelNames.HiGame.name());
    }

    public String buildFacebookUrl(Context context, String link) {
        String result = link;
        PackageManager packageManager = context.getPackageManager();
        try {
            android.content.pm.PackageInfo packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
            int versionCode = packageInfo.versionCode;
            if (versionCode >= 3002850) {
                result = "fb://facewebmodal/f?href=" + link;

            } else {
                result = "fb://page/facebookPageId ";

            }
        } catch (PackageManager.NameNotFoundException e) {
            // Facebook app not installed: fall back to the plain link
        }

        return result;
    }

    /**
     * Resolves the URL in two steps: an empty argument falls back to SdkConfig.facebookPageUrl,
     * and if that is empty too the method toasts, logs and stops. A null activity is replaced by
     * Utils.getContext(); if that is also null nothing happens. The method first tries the URI
     * from buildFacebookUrl and falls back to a plain ACTION_VIEW on the page URL.
     */
    public void openFacebookPage(Activity activity, String url) {
        Context context = activity;
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(SdkConfig.facebookPageUrl)) {
                ToastUtil.toastShort("facebook page url error:url is null");
                SdkUtils.logError("facebook page url error:url is null");
                return;
            }
            url = SdkConfig.facebookPageUrl;
        }
        if (activity == null) {
            context = Utils.getContext();
        }
        if (context != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The context may be the application context rather than an Activity, and starting
                // an activity from it requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(buildFacebookUrl(context, url)));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivitySafely(context, intent);
                    return;
                }
                // This fallback intent also carries the NEW_TASK flag, for the same reason.
                startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // Reached when the fallback intent also finds no handler; the user is told to
                // check the client install.
                ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
                SdkUtils.logError("facebookPage error");
            }
        }
    }

    /**
     * Each analytics channel receives its own event name in routeReport's params slot, so any of
     * them can be skipped by passing an empty string. Only AppsFlyer also gets the event argument,
     * which lands in the currency slot.
     */
    public void reportCustomEvent(String adjust,
                                  String facebook,
                                  String firebase,
                                  String appsFlyer,
                                  String event) {
        routeReport(ChannelNames.Adjust.name(), ReportType.CUSTOM_EVENT.name(), "", "", "", "", "", adjust, "");
        routeReport(ChannelNames.Facebook.name(), ReportType.CUSTOM_EVENT.name(), "", "", "", "", "", facebook, "");
        routeReport(ChannelNames.Firebase.name(), ReportType.CUSTOM_EVENT.name(), "", "", "", "", "", firebase, "");
        routeReport(ChannelNames.AppsFlyer.name(), ReportType.CUSTOM_EVENT.name(), "", "", "", "", "", appsFlyer, event);
    }

    /**
     * Prefers Osxg_Middle.mainActivity and falls back to the top of ActivityStack. With neither
     * available it only logs. routeShowReview then calls fusionShowRuStReview on the GoogleReview
     * provider.
     */
    public void showGoogleReview() {
        SdkUtils.logError("Google show Review");
        Activity activity = Osxg_Middle.mainActivity;
        if (activity == null) {
            ActivityStack.getInstance();
            if (ActivityStack.getTopActivity() != null) {
                ActivityStack.getInstance();
                activity = ActivityStack.getTopActivity();
            }
        }
        if (activity != null) {
            routeShowReview(ChannelNames.GoogleReview.name(), activity);
        } else {
            SdkUtils.logError("showGoogleReview activity is null");
        }
    }

    /**
     * Passes a null activity, so the RuSt provider's fusionShowRuStReview must accept null.
     */
    public void showRuStReview() {
        SdkUtils.logError("Rustore show Review");
        routeShowReview(ChannelNames.RuSt.name(), null);
    }

    /**
     * Checks run in this order: cpBillNo, orderAmount and uid must be non-empty; the amount must
     * pass Utils.isNumeric; and configType must equal "99" exactly. Calling equals on a null
     * configType throws NullPointerException. Only on success is a custom order created and
     * CLICK_PAY sent to four analytics channels. Each rejection calls the pay listener's onFail
     * and returns.
     */
    public void payWithConfigType(Activity activity, XPayInfo payInfo, String configType) {
        if (!TextUtils.isEmpty(payInfo.getCpBillNo())
                && !TextUtils.isEmpty(payInfo.getOrderAmount())
                && !TextUtils.isEmpty(payInfo.getUid())) {
            if (Utils.isNumeric(payInfo.getOrderAmount())) {
                if (configType.equals("99")) {
                    // The CLICK_PAY reports below run right after this call returns, whatever the
                    // order creation later reports.
                    FusionApiClient.getInstance().createCustomPayOrder(activity, payInfo, configType);
                    routeReport(ChannelNames.AppsFlyer.name(), ReportType.CLICK_PAY.name(), "", "", "", "", "", "", "");
                    routeReport(ChannelNames.Adjust.name(), ReportType.CLICK_PAY.name(), "", "", "", "", "", "", "");
                    routeReport(ChannelNames.Firebase.name(), ReportType.CLICK_PAY.name(), "", "", "", "", "", "", "");
                    routeReport(ChannelNames.Facebook.name(), ReportType.CLICK_PAY.name(), "", "", "", "", "", "", "");
                } else {
                    // Both the listener call and the error log sit inside this null check, so
                    // without a pay listener a bad configType leaves no trace at all.
                    if (Osxg_Middle.sPayCallbackListener != null) {
                        Osxg_Middle.sPayCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_input_completely",
                                "string")) + "msg:" + "This configType parameter is abnormal:" + configType);
                        SdkUtils.logError("pay fail:This configType parameter is abnormal:" + configType);
                    }
                    return;
                }
            } else {
                if (Osxg_Middle.sPayCallbackListener != null) {
                    // These two rejection messages join with "msg:" and no comma, while the
                    // missing-field message below uses ",msg:"; code that parses messages sees
                    // both forms.
                    Osxg_Middle.sPayCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_input_completely", "string"))
                            + "msg:" + "This order amount parameter is abnormal:" + payInfo.getOrderAmount());
                    SdkUtils.logError("pay fail:This order amount parameter is abnormal:" + payInfo.getOrderAmount());
                }
                return;
            }
        } else {
            if (Osxg_Middle.sPayCallbackListener != null) {
                Osxg_Middle.sPayCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_input_completely", "string")) + ",msg:" + "uid:" + payInfo.getUid());
            }
            return;
        }
    }

    /**
     * Returns false when the Cpl provider is missing or its fusionIsCpl throws; both cases are
     * only logged.
     */
    public boolean isCpl() {
        return routeIsCpl(ChannelNames.Cpl.name());

    }

    /**
     * Any exception from the provider becomes false, so callers cannot tell "not CPL" apart from
     * "provider failed".
     */
    public boolean routeIsCpl(String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                return channel.fusionIsCpl();
            } else {
                SdkUtils.logInfo("fusionIsCpl not found or disabled: " + channelName);
                return false;
            }
        } catch (Exception e) {
            SdkUtils.logInfo("fusionIsCpl failed for channel " + channelName + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Failures are only logged; no listener is told that a logout did not happen.
     */
    public void routeLogout(Activity activity, String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionLogout(activity);

            } else {
                SdkUtils.logInfo("logoutChannel not found or disabled: " + channelName);

            }
        } catch (Exception e) {
            SdkUtils.logInfo("logoutChannel failed for channel " + channelName + ": " + e.getMessage());

        }
    }

    /**
     * Logs out Ld, QooApp, PooPo, X7Game, GoogleLogin and HiGame, in that order, each isolated by
     * routeLogout's own try/catch.
     */
    public void logoutAllChannels(Activity activity) {
        routeLogout(activity, ChannelNames.Ld.name());
        routeLogout(activity, ChannelNames.QooApp.name());
        routeLogout(activity, ChannelNames.PooPo.name());
        routeLogout(activity, ChannelNames.X7Game.name());
        routeLogout(activity, ChannelNames.GoogleLogin.name());
        routeLogout(activity, ChannelNames.HiGame.name());
    }

    /**
     * True only when an X7Game provider exists and its fusionExitGame returns true; a missing
     * provider or an exception gives false.
     */
    public boolean checkX7Game(Activity activity) {
        boolean handled = false;
        if (routeExitGame(activity, ChannelNames.X7Game.name())) {
            handled = true;

        }
        return handled;
    }

    /**
     * The provider's value passes through unchanged and may be null. A missing provider or an
     * exception yields "" instead.
     */
    public String routeGetAppsflyerUid(String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                String result = channel.fusionGetAppsflyerUid();
                return result;
            } else {
                SdkUtils.logInfo("fusionGetAppsflyerUid not found or disabled: " + channelName);
                return "";

            }
        } catch (Exception e) {
            SdkUtils.logInfo("fusionGetAppsflyerUid failed for channel " + channelName + ": " + e.getMessage());
            return "";

        }
    }

    public String getAppsflyerUid() {
        return routeGetAppsflyerUid(ChannelNames.AppsFlyer.name());
    }

    /**
     * Failures are reported to the bind listener of the channel that failed.
     */
    public void bindChannel(Activity activity, String channelName) {
        // A missing provider or an exception goes to dispatchBindFail, which chooses a listener by
        // channel name; channels other than Facebook and GoogleLogin fail through the VK bind
        // listener.
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionBind(activity);
            } else {
                String msg = "bindChannel not found or disabled: " + channelName;
                SdkUtils.logInfo(msg);
                dispatchBindFail(channelName, msg);

            }
        } catch (Exception e) {
            String msg = "bindChannel failed for channel " + channelName + ": " + e.getMessage();
            SdkUtils.logInfo(msg);
            dispatchBindFail(channelName, msg);

        }
    }

    /**
     * Example: bindChannel(activity, "Hw") with no Hw provider reaches the last branch. The VK
     * listener then receives "vk bind fail,msg:bindChannel not found or disabled: Hw". Each branch
     * does nothing when its listener is null.
     */
    private void dispatchBindFail(String channelName, String errorMessage) {
        if (ChannelNames.Facebook.name().equals(channelName)) {
            if (Osxg_SDK.sCallBackListenerFbBind != null) {
                Osxg_SDK.sCallBackListenerFbBind.onFail("facebook bind fail,msg:" + errorMessage);
            }
        } else if (ChannelNames.GoogleLogin.name().equals(channelName)) {
            if (Osxg_SDK.sCallBackListenerGoogleBind != null) {
                Osxg_SDK.sCallBackListenerGoogleBind.onFail("google bind fail,msg:" + errorMessage);
            }
        } else {
            dispatchVkBind(false, null, errorMessage);
        }
    }

    /**
     * Pauses Hw, Ld, PooPo and HiGame. GooglePay gets resume in resumeChannels but no pause here.
     */
    public void pauseChannels(Activity activity) {
        routeOnPause(activity, ChannelNames.Hw.name());
        routeOnPause(activity, ChannelNames.Ld.name());
        routeOnPause(activity, ChannelNames.PooPo.name());
        routeOnPause(activity, ChannelNames.HiGame.name());
    }

    /**
     * By position in routeReport, cpBillNo fills orderId, payAmount fills billNo and payCurrency
     * fills amount; params and currency stay empty. The same order is used for all four analytics
     * channels.
     */
    public void reportPayAmount(String cpBillNo) {
        if (TextUtils.isEmpty(payAmount) || TextUtils.isEmpty(payCurrency)) {
            SdkUtils.logError("report amount is null!");
        } else {
            routeReport(ChannelNames.AppsFlyer.name(), ReportType.PAY.name(), "", "", cpBillNo, payAmount, payCurrency, "", "");
            routeReport(ChannelNames.Adjust.name(), ReportType.PAY.name(), "", "", cpBillNo, payAmount, payCurrency, "", "");
            routeReport(ChannelNames.Firebase.name(), ReportType.PAY.name(), "", "", cpBillNo, payAmount, payCurrency, "", "");
            routeReport(ChannelNames.Facebook.name(), ReportType.PAY.name(), "", "", cpBillNo, payAmount, payCurrency, "", "");
        }
    }

    /**
     * Type "0" marks enter-game in routeRoleInfo. reportRoleCreate sends "1" and reportSendRole
     * sends "2" to the same four channels in the same order.
     */
    public void reportEnterGame(XRoleInfo roleInfo) {
        SdkUtils.logError("fusionEnterGame ");
        routeRoleInfo(roleInfo, ChannelNames.Ld.name(), "0");
        routeRoleInfo(roleInfo, ChannelNames.PooPo.name(), "0");
        routeRoleInfo(roleInfo, ChannelNames.X7Game.name(), "0");
        routeRoleInfo(roleInfo, ChannelNames.HiGame.name(), "0");
    }

    /**
     * When SdkConfig.wechatSecret is set, Osxg_Middle.initPopup runs first with fixed arguments
     * and that secret. Then REGISTER is reported: AppsFlyer, Adjust and Firebase get ucId and
     * nickName in the first two slots, while Facebook gets only empty strings.
     */
    public void reportRegistration(String ucId, String nickName) {
        if (!TextUtils.isEmpty(SdkConfig.wechatSecret)) {
            Osxg_Middle.initPopup(10000, 10000, SdkConfig.wechatSecret, false, false, false, "0", false, false);

        }
        SdkUtils.logError("Registration report\uff1a" + ucId + " uid:" + nickName);
        routeReport(ChannelNames.AppsFlyer.name(), ReportType.REGISTER.name(), ucId, nickName, "", "", "", "", "");
        routeReport(ChannelNames.Facebook.name(), ReportType.REGISTER.name(), "", "", "", "", "", "", "");
        routeReport(ChannelNames.Adjust.name(), ReportType.REGISTER.name(), ucId, nickName, "", "", "", "", "");
        routeReport(ChannelNames.Firebase.name(), ReportType.REGISTER.name(), ucId, nickName, "", "", "", "", "");
    }

    /**
     * This hook and the two that follow have empty bodies; calling them has no effect.
     */
    public void onConfigChanged(Activity activity, Configuration newConfig) {
    }

    public void onRestart(Activity activity) {
    }

    public void selectServer(String serverId, String serverName, String uid) {
    }

    /**
     * Always false, regardless of channel state.
     */
    public boolean isPopupPayEnabled() {
        return false;
    }

    /**
     * A missing Adjust provider or an exception is logged and the flag is dropped.
     */
    public void routeSetAdjustLog(String channelName, boolean enable) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionSetAdjustLog(enable);

            } else {
                SdkUtils.logInfo("fusionSetAdjustLog not found or disabled: " + channelName);

            }
        } catch (Exception e) {
            SdkUtils.logInfo("setAdjustLog failed for channel " + channelName + ": " + e.getMessage());

        }
    }

    public void setAdjustLog(boolean enable) {
        routeSetAdjustLog(ChannelNames.Adjust.name(), enable);
    }

    /**
     * Always false, regardless of the activity or any provider; routeExitGame is the per-channel
     * query.
     */
    public boolean canExitGame(Activity activity) {
        return false;
    }

    /**
     * Returns the provider's answer. A missing provider or an exception falls through to false.
     */
    public boolean routeExitGame(Activity activity, String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                return channel.fusionExitGame(activity);
            } else {
                SdkUtils.logInfo("exitGameChannel not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("exitGameChannel failed for channel " + channelName + ": " + e.getMessage());
        }
        return false;
    }

    public void onSubscribeListener(Activity activity) {
    }

    /**
     * Exactly one of Facebook, Hw or PooPo gets the result, and HiGame always gets it afterwards.
     * Example: 3000 goes to Hw then HiGame; 64206 goes to Facebook then HiGame; 1234 goes to PooPo
     * then HiGame. The literals 3000 and 6666 match payRequestCode and hwRequestCode.
     */
    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 64206 and 64207 are handled by the Facebook channel
        if (requestCode == 64206 || requestCode == 64207)
        {
            routeActivityResult(activity, ChannelNames.Facebook.name(), requestCode, resultCode, data);
        } else
        {
            if (requestCode != 3000 && requestCode != 6666)
            {
                routeActivityResult(activity, ChannelNames.PooPo.name(), requestCode, resultCode, data);

            } else
            {
                routeActivityResult(activity, ChannelNames.Hw.name(), requestCode, resultCode, data);
            }

        }
        routeActivityResult(activity, ChannelNames.HiGame.name(), requestCode, resultCode, data);

    }

    /**
     * Exceptions from the provider are logged and swallowed, so one channel's failure does not
     * stop the HiGame call that follows in dispatchActivityResult.
     */
    public void routeActivityResult(Activity activity, String channelName, int requestCode, int resultCode, Intent data) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionOnActivityResult(activity, requestCode, resultCode, data);
            } else {
                SdkUtils.logInfo("onActivityResultChannel not found or disabled: " + channelName);
            }
        } catch (Exception e) {
            SdkUtils.logInfo("onActivityResultChannel failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * Only PooPo and HiGame receive start; stopChannels covers the same two.
     */
    public void startChannels(Activity activity) {
        routeOnStart(activity, ChannelNames.PooPo.name());
        routeOnStart(activity, ChannelNames.HiGame.name());
    }

    /**
     * Empty body: permission results are not forwarded to any channel.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Empty body; reportCustomEvent is the method that actually sends custom events.
     */
    public void customEvent(String facebook,
                            String adjust,
                            String firebase) {

    }

    /**
     * Sends LOGIN with all fields empty to four analytics channels, then asks the Ld provider to
     * report its own login.
     */
    public void reportLogin() {
        routeReport(ChannelNames.AppsFlyer.name(), ReportType.LOGIN.name(), "", "", "", "", "", "", "");
        routeReport(ChannelNames.Adjust.name(), ReportType.LOGIN.name(), "", "", "", "", "", "", "");
        routeReport(ChannelNames.Firebase.name(), ReportType.LOGIN.name(), "", "", "", "", "", "", "");
        routeReport(ChannelNames.Facebook.name(), ReportType.LOGIN.name(), "", "", "", "", "", "", "");
        reportCpLogin(ChannelNames.Ld.name());
    }

    /**
     * Resumes Hw, Ld, GooglePay, PooPo and HiGame, in that order, each call isolated by its own
     * try/catch.
     */
    public void resumeChannels(Activity activity) {
        routeOnResume(activity, ChannelNames.Hw.name());
        routeOnResume(activity, ChannelNames.Ld.name());
        routeOnResume(activity, ChannelNames.GooglePay.name());
        routeOnResume(activity, ChannelNames.PooPo.name());
        routeOnResume(activity, ChannelNames.HiGame.name());
    }

    /**
     * Only activity is used. context, deviceInfo, entryId, extendInfo, config and identity are
     * accepted but ignored. AppLovin, Ld, QooApp, X7Game and PooPo are initialized with the
     * activity as context.
     */
    public void initChannels(Activity activity, Context context, String deviceInfo, String entryId, String extendInfo, String config, String identity) {
        initChannel(activity, ChannelNames.AppLovin.name());
        initChannel(activity, ChannelNames.Ld.name());
        initChannel(activity, ChannelNames.QooApp.name());
        initChannel(activity, ChannelNames.X7Game.name());
        initChannel(activity, ChannelNames.PooPo.name());
    }

    /**
     * Same contract as routeGetAppsflyerUid: the provider's value, or "" when the provider is
     * missing or throws.
     */
    public String routeGetAdjustAdid(String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                String result = channel.fusionGetAdjustAdid();
                return result;
            } else {
                SdkUtils.logInfo("fusionGetAdjustAdid not found or disabled: " + channelName);
                return "";

            }
        } catch (Exception e) {
            SdkUtils.logInfo("fusionGetAdjustAdid failed for channel " + channelName + ": " + e.getMessage());
            return "";

        }
    }

    public String getAdjustAdid() {
        return routeGetAdjustAdid(ChannelNames.Adjust.name());
    }

    /**
     * A missing provider or an exception becomes an ad-failure callback carrying the same adsType,
     * so the listener always hears about an ad that could not be requested.
     */
    public void routeShowAds(Activity activity, String channelName, ViewGroup adView, XAdsInfo.AdsType adsType, Map params) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionShowAds(activity, adView, adsType, params);
            } else {
                String msg = "showAdsChannel not found or disabled: " + channelName;
                SdkUtils.logInfo(msg);
                dispatchAd(false, msg, adsType);
            }
        } catch (Exception e) {
            String msg = "showAdsChannel failed for channel " + channelName + ": " + e.getMessage();
            SdkUtils.logInfo(msg);
            dispatchAd(false, msg, adsType);
        }
    }

    /**
     * The result, if any, comes from the provider itself; this method returns nothing and only
     * logs a failure.
     */
    public void fetchInstallReferrer(String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionGetGoogleInstallReferrer();
            } else {
                SdkUtils.logInfo("getGoogleInstallReferrer not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("getGoogleInstallReferrer failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * Forwards deviceId to the named provider's fusionIdReport; a failure is only logged.
     */
    public void routeIdReport(String channelName, String deviceId) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionIdReport(deviceId);
            } else {
                SdkUtils.logInfo("idReport not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("idReport failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * May return null, when the Cpl provider is missing, throws, or itself returns null; callers
     * must check.
     */
    public ReqInitExtend getCplInitExtend() {
        return routeGetInitDeviceExtend(ChannelNames.Cpl.name());

    }

    public void onFocusChanged(Activity activity, boolean hasWindowFocus) {
    }

    /**
     * Same lookup-call-log pattern as the other lifecycle routers.
     */
    public void routeOnStop(Activity activity, String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionOnStop(activity);
            } else {
                SdkUtils.logInfo("onStopChannel not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("onStopChannel failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    public void stopChannels(Activity activity) {
        routeOnStop(activity, ChannelNames.PooPo.name());
        routeOnStop(activity, ChannelNames.HiGame.name());
    }

    /**
     * null signals a missing provider or an exception, which callers cannot tell apart from a
     * provider that returned null.
     */
    public ReqInitExtend routeGetInitDeviceExtend(String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                ReqInitExtend result = channel.fusionGetInitDeviceExtend();
                return result;
            } else {
                SdkUtils.logInfo("fusionGetInitDeviceExtend not found or disabled: " + channelName);
                return null;

            }
        } catch (Exception e) {
            SdkUtils.logInfo("fusionGetInitDeviceExtend failed for channel " + channelName + ": " + e.getMessage());
            return null;

        }
    }

    /**
     * Creates the shared ActivityStack.activities stack on first use and pushes this activity. A
     * second call for the same activity adds it again, since Stack allows duplicates. Channels
     * then get onCreate in a fixed order. Mi and VGamePop are instead initialized through
     * fusionInit, with the activity as context. Only RuSt receives savedInstanceState.
     */
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance();
        if (ActivityStack.activities == null) {
            ActivityStack.activities = new Stack<>();

        }
        ActivityStack.activities.add(activity);
        routeCreate(activity, ChannelNames.GooglePay.name(), null);
        routeCreate(activity, ChannelNames.Hw.name(), null);
        initChannel(activity, ChannelNames.Mi.name());
        routeCreate(activity, ChannelNames.RuSt.name(), savedInstanceState);
        routeCreate(activity, ChannelNames.PooPo.name(), null);
        routeCreate(activity, ChannelNames.HiGame.name(), null);
        initChannel(activity, ChannelNames.VGamePop.name());
    }

    /**
     * Only the RuSt provider receives new intents.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        routeNewIntent(activity, ChannelNames.RuSt.name(), intent);
    }

    public void routeNewIntent(Activity activity, String channelName, Intent intent) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionOnNewIntent(activity, intent);
            } else {
                SdkUtils.logInfo("onNewIntentChannel not found or disabled: " + channelName);
            }
        } catch (Exception e) {
            SdkUtils.logInfo("onNewIntentChannel failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * Uses the application context from Utils.getContext() for Adjust, Firebase and RuSt, so these
     * providers never hold an Activity from this call.
     */
    public void initAnalytics() {
        initChannel(Utils.getContext(), ChannelNames.Adjust.name());
        initChannel(Utils.getContext(), ChannelNames.Firebase.name());
        initChannel(Utils.getContext(), ChannelNames.RuSt.name());
    }

    /**
     * savedInstanceState is forwarded as given and may be null; onActivityCreate passes null to
     * every channel but RuSt.
     */
    public void routeCreate(Activity activity, String channelName, Bundle savedInstanceState) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionOnCreate(activity, savedInstanceState);
            } else {
                SdkUtils.logInfo("onCreateChannel not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("onCreateChannel failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * Ads always go to AppLovin; a missing provider triggers the ad-fail callback in routeShowAds.
     */
    public void showAds(Activity activity, ViewGroup adView, XAdsInfo.AdsType adsType, Map params) {
        routeShowAds(activity, ChannelNames.AppLovin.name(), adView, adsType, params);
    }

    /**
     * orderId is passed as given to the provider's fusionQueryHistory; a failure is only logged.
     */
    public void routeQueryHistory(String channelName, String orderId) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionQueryHistory(orderId);
            } else {
                SdkUtils.logInfo("queryHistory not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("queryHistory failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * Same lookup-call-log pattern as routeOnStop and routeOnResume.
     */
    public void routeOnStart(Activity activity, String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionOnStart(activity);
            } else {
                SdkUtils.logInfo("onStartChannel not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("onStartChannel failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    public void routeOnResume(Activity activity, String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionOnResume(activity);
            } else {
                SdkUtils.logInfo("onResumeChannel not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("onResumeChannel failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * The order name goes to the GooglePay provider's history query as its orderId argument.
     */
    public void reportGooglePay(String orderName) {
        routeQueryHistory(ChannelNames.GooglePay.name(), orderName);
    }

    /**
     * After the field and amount checks, fusionSdkPayInit produces an order id and the callback
     * picks the channel. CLICK_PAY is sent to four analytics channels once fusionSdkPayInit
     * returns, independent of the callback's outcome. Example: payType "huawei" maps to
     * PayType.HUAWEI, then dispatchHuawei, then routePay with Hw.
     */
    public void pay(Activity activity, XPayInfo payInfo) {
        if (TextUtils.isEmpty(payInfo.getCpBillNo())
                || TextUtils.isEmpty(payInfo.getOrderAmount())
                || TextUtils.isEmpty(payInfo.getUid())) {
            if (Osxg_Middle.sPayCallbackListener != null) {
                Osxg_Middle.sPayCallbackListener.onFail(Utils.getString(
                        Utils.getIdentifier("wy_input_completely", "string"))
                        + ",msg:"
                        + "uid:"
                        + payInfo.getUid());
            }
            return;
        }
        if (Utils.isNumeric(payInfo.getOrderAmount())) {
            Osxg_SDK.fusionSdkPayInit(activity, payInfo, new CallBackListener<String>() {
                @Override
                public void onSuccess(String orderId) {
                    // An empty or null order id stops here, and the listener receives the
                    // wy_pay_fail text with ",msg:orderId is null".
                    if (TextUtils.isEmpty(orderId)) {
                        FusionUtil.this.failPay("orderId is null");
                        return;
                    }
                    try {
                        // Reads the static payType at callback time, not when pay was called, so a
                        // change made in between takes effect.
                        if (TextUtils.isEmpty(FusionUtil.payType)) {
                            FusionUtil.getInstance().routePay(activity, ChannelNames.GooglePay.name(), orderId, payInfo);
                        } else {
                            PayType payTypeEnum = PayType.fromCode(FusionUtil.payType);
                            // Example: payType "Google" or "line" matches no code, because
                            // fromCode is case-sensitive and has no such entry, so the pay fails
                            // with "payType is null".
                            if (payTypeEnum == null) {
                                FusionUtil.this.failPay("payType is null");
                                return;
                            }

                            // Every PayType constant is built with a non-null method reference, so
                            // handler cannot be null here.
                            PayHandler handler = PayType.handlerOf(payTypeEnum);
                            handler.handle(activity, orderId, payInfo);

                        }
                    } catch (Exception e) {
                        // routePay already catches its own provider exceptions; this catch covers
                        // anything else thrown while choosing or invoking the handler.
                        FusionUtil.this.failPay("Payment processing error: " + e.getMessage());

                    }
                }

                @Override
                public void onFail(String errorMessage) {
                    FusionUtil.this.failPay(errorMessage);
                }
            });

            routeReport(ChannelNames.AppsFlyer.name(), ReportType.CLICK_PAY.name(), "", "", "", "", "", "", "");
            routeReport(ChannelNames.Adjust.name(), ReportType.CLICK_PAY.name(), "", "", "", "", "", "", "");
            routeReport(ChannelNames.Firebase.name(), ReportType.CLICK_PAY.name(), "", "", "", "", "", "", "");
            routeReport(ChannelNames.Facebook.name(), ReportType.CLICK_PAY.name(), "", "", "", "", "", "", "");
        } else {
            // Both the listener call and the log sit inside this check, so a non-numeric amount
            // with no pay listener is dropped silently.
            if (Osxg_Middle.sPayCallbackListener != null) {
                Osxg_Middle.sPayCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_input_completely", "string"))
                        + "msg:"
                        + "This order amount parameter is abnormal:"
                        + payInfo.getOrderAmount());
                SdkUtils.logError("pay fail:This order amount parameter is abnormal:" + payInfo.getOrderAmount());
            }
            return;
        }
    }

    /**
     * Skips validation and order creation and routes straight to the named channel with the given
     * order id.
     */
    public void pay(Activity activity, String channelName, String orderId, XPayInfo payInfo) {
        routePay(activity, channelName, orderId, payInfo);
    }

    /**
     * Silent when no pay listener is registered. Otherwise the message is the wy_pay_fail text,
     * then ",msg:", then the reason.
     */
    private void failPay(String errorMessage) {
        if (Osxg_Middle.sPayCallbackListener != null) {
            String fullMessage = Utils.getString(Utils.getIdentifier("wy_pay_fail", "string"))
                                + ",msg:" + errorMessage;
            Osxg_Middle.sPayCallbackListener.onFail(fullMessage);
        }
    }

    /**
     * Iterates ChannelNames.values() in declaration order, so providers are constructed in that
     * order. A constant whose class cannot be loaded or constructed is stored as null. Afterwards
     * eleven channels are initialized: GoogleAdid, GoogleInstall and AppsFlyer with
     * Utils.getContext(), and Facebook through Cpl with the passed context. Calling this again
     * replaces every map entry, including replacing a working provider with null if loading now
     * fails.
     */
    public void initChannelProviders(Context context) {
        for (ChannelNames c : ChannelNames.values()) {
            // Only the first pass of the first call creates the ComponentFactory singleton; later
            // passes and later calls reuse it.
            if (ComponentFactory.instance == null) {
                synchronized (ComponentFactory.class) {
                    if (ComponentFactory.instance == null) {
                        ComponentFactory created = new ComponentFactory();
                        created.context = context;
                        ComponentFactory.instance = created;
                    }
                }
            }
            ComponentFactory factory = ComponentFactory.instance;
            FusionApi provider = null;
            try {
                // Each channel provider is looked up by class name: <ChannelName>Provider
                Constructor<?> constructor = Class.forName("com.elmeza.sdk.fusion.channel.impl." + c.name() + "Provider")
                        .getConstructor(Context.class);
                // Example: constant Hw loads com.elmeza.sdk.fusion.channel.impl.HwProvider through
                // its (Context) constructor. It receives the factory's context, which is the
                // context of the very first call, not necessarily this call's.
                provider = (FusionApi) constructor.newInstance(factory.context);
            } catch (Exception e) {
                // Provider missing or failed to load: the channel stays disabled
            }
            // The key is stored even when provider is null, so the map always holds every
            // constant's name after this loop.
            channelMap.put(c.name(), provider);
        }
        initChannel(Utils.getContext(), ChannelNames.GoogleAdid.name());
        initChannel(Utils.getContext(), ChannelNames.GoogleInstall.name());
        initChannel(Utils.getContext(), ChannelNames.AppsFlyer.name());
        initChannel(context, ChannelNames.Facebook.name());
        initChannel(context, ChannelNames.Vk.name());
        initChannel(context, ChannelNames.Hw.name());
        initChannel(context, ChannelNames.Apt.name());
        initChannel(context, ChannelNames.GoogleLogin.name());
        initChannel(context, ChannelNames.GooglePay.name());
        initChannel(context, ChannelNames.HiGame.name());
        initChannel(context, ChannelNames.Cpl.name());
    }

    /**
     * fusionShowRuStReview is called whatever channelName is, including GoogleReview from
     * showGoogleReview; the provider decides what to show.
     */
    public void routeShowReview(String channelName, Activity activity) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionShowRuStReview(activity);
            } else {
                SdkUtils.logInfo("showReviewChannel not found or disabled: " + channelName);
            }
        } catch (Exception e) {
            SdkUtils.logInfo("showReviewChannel failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * Type "2" here; reportEnterGame uses "0" and reportRoleCreate uses "1".
     */
    public void reportSendRole(XRoleInfo roleInfo) {
        SdkUtils.logError("fusionSendRoleInfo ");
        routeRoleInfo(roleInfo, ChannelNames.Ld.name(), "2");
        routeRoleInfo(roleInfo, ChannelNames.PooPo.name(), "2");
        routeRoleInfo(roleInfo, ChannelNames.X7Game.name(), "2");
        routeRoleInfo(roleInfo, ChannelNames.HiGame.name(), "2");
    }

    /**
     * inviteLink is forwarded as given; a failure is only logged.
     */
    public void routeFacebookInvite(String channelName, Activity activity, String inviteLink) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionFacebookInvite(activity, inviteLink);
            } else {
                SdkUtils.logInfo("fusionFacebookInvite not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("fusionFacebookInvite failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * Same lookup-call-log pattern as the other lifecycle routers.
     */
    public void routeOnPause(Activity activity, String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionOnPause(activity);
            } else {
                SdkUtils.logInfo("onPauseChannel not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("onPauseChannel failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * Type "1" marks role creation for Ld, PooPo, X7Game and HiGame.
     */
    public void reportRoleCreate(XRoleInfo roleInfo) {
        SdkUtils.logError("fusionCreateRole ");
        routeRoleInfo(roleInfo, ChannelNames.Ld.name(), "1");
        routeRoleInfo(roleInfo, ChannelNames.PooPo.name(), "1");
        routeRoleInfo(roleInfo, ChannelNames.X7Game.name(), "1");
        routeRoleInfo(roleInfo, ChannelNames.HiGame.name(), "1");
    }

    /**
     * Exceptions are swallowed, so destroyChannels always reaches every listed channel.
     */
    public void routeOnDestroy(Activity activity, String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionOnDestroy(activity);
            } else {
                SdkUtils.logInfo("onDestroyChannel not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("onDestroyChannel failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * Only reportLogin calls this, with Ld.
     */
    public void reportCpLogin(String channelName) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionReportCpLogin();
            } else {
                SdkUtils.logInfo("reportLoginChannel not found or disabled: " + channelName);

            }
        } catch (Exception e) {
            SdkUtils.logInfo("reportLoginChannel failed for channel " + channelName + ": " + e.getMessage());

        }
    }

    /**
     * The provider receives the arguments positionally: reportType, ucId, nickName, orderId,
     * billNo, amount, params, currency. Callers that leave a slot empty must still pass "" to keep
     * the later values in place.
     */
    public void routeReport(String channelName, String reportType, String ucId, String nickName, String orderId, String billNo, String amount, String params, String currency) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionReport(reportType, ucId, nickName, orderId, billNo, amount, params, currency);
            } else {
                SdkUtils.logInfo("fusionReport not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("fusionReport failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * Hands the order to the provider's fusionColt. A missing provider or an exception turns into
     * a pay-fail callback; the listener then gets, for example, "<wy_pay_fail text>,msg:payChannel
     * not found or disabled: Mi".
     */
    public void routePay(Activity activity, String channelName, String orderId, XPayInfo payInfo) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionColt(activity, orderId, payInfo);
            } else {
                String msg = "payChannel not found or disabled: " + channelName;
                SdkUtils.logInfo(msg);
                dispatchPay(false, msg);
            }
        } catch (Exception e) {
            String msg = "payChannel failed for channel " + channelName + ": " + e.getMessage();
            SdkUtils.logInfo(msg);
            dispatchPay(false, msg);
        }
    }

    /**
     * The fourth argument to fusionLogin is always false. Unlike most routers, an exception here
     * is logged as an error, and both failure paths reach the login listener.
     */
    public void routeLogin(Activity activity, String channelName, boolean primaryFlag, boolean secondaryFlag) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionLogin(activity, primaryFlag, secondaryFlag, false);
            } else {
                String msg = "loginChannel not found or disabled: " + channelName;
                SdkUtils.logInfo(msg);
                dispatchLogin(false, null, msg);
            }
        } catch (Exception e) {
            String msg = "loginChannel failed for channel " + channelName + ": " + e.getMessage();
            SdkUtils.logError(msg);
            dispatchLogin(false, null, msg);
        }
    }

    /**
     * The "initialized" line is logged before fusionInit runs, so it also appears for a provider
     * whose init then throws.
     */
    public void initChannel(Context context, String channelName) {
        try {
            FusionApi channelProvider = getChannel(channelName);
            if (channelProvider != null) {
                SdkUtils.logError("Channel initialized: " + channelName);
                channelProvider.fusionInit(context);
            } else {
                SdkUtils.logInfo("Failed to initialize channel: " + channelName + ", provider is null");
            }
        } catch (
                Exception e) {
            SdkUtils.logError("initChannel fail for channel: " + channelName + ", error: " + e.getMessage());
        }
    }

    /**
     * type is passed through as given ("0", "1" or "2" from the report methods in this class).
     */
    public void routeRoleInfo(XRoleInfo roleInfo, String channelName, String type) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionReportRoleInfo(roleInfo, type);
            } else {
                SdkUtils.logInfo("reportRoleInfoChannel not found or disabled: " + channelName);
            }
        } catch (Exception e) {
            SdkUtils.logInfo("reportRoleInfoChannel failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * code is forwarded as given; initCpl passes a device id here.
     */
    public void routeUrlResolveToClick(String channelName, String code) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionUrlResolveToClick(code);
            } else {
                SdkUtils.logInfo("fusionUrlResolveToClick not found or disabled: " + channelName);
            }
        } catch (Exception e) {
            SdkUtils.logInfo("fusionUrlResolveToClick failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * Only non-empty values overwrite SdkConfig, so passing null or "" keeps the previous hint.
     */
    public void initReport(String passwordHint, String codeHint) {
        if (!TextUtils.isEmpty(passwordHint))
            SdkConfig.passwordHint = passwordHint;
        if (!TextUtils.isEmpty(codeHint))
            SdkConfig.codeHint = codeHint;
    }

    /**
     * Class.forName also initializes the class. Only ClassNotFoundException is turned into false;
     * errors raised during loading or static initialization propagate to the caller.
     */
    public boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * pageUrl is forwarded as given; a failure is only logged.
     */
    public void routeFocusOnPage(String channelName, Activity activity, String pageUrl) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionFocusOnPage(activity, pageUrl);
            } else {
                SdkUtils.logInfo("fusionFocusOnPage not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("fusionFocusOnPage failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * sharePath, imagePath and desc go to the provider unchanged.
     */
    public void routeShowLinkFacebook(String channelName, Activity activity, String sharePath, String imagePath, String desc) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionShowLinkFacebook(activity, sharePath, imagePath, desc);
            } else {
                SdkUtils.logInfo("fusionShowLinkFacebook not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("fusionShowLinkFacebook failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * deviceInfo and url go to the provider unchanged.
     */
    public void routeFacebookSendSms(String channelName, Activity activity, String deviceInfo, String url) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionFacebookSendSms(activity, deviceInfo, url);
            } else {
                SdkUtils.logInfo("fusionFacebookSendSms not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("fusionFacebookSendSms failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * sharePath and imagePath go to the provider unchanged.
     */
    public void routeFacebookSystemShare(String channelName, Activity activity, String sharePath, String imagePath) {
        try {
            FusionApi channel = getChannel(channelName);
            if (channel != null) {
                channel.fusionFacebookSystemShare(activity, sharePath, imagePath);
            } else {
                SdkUtils.logInfo("fusionFacebookSystemShare not found or disabled: " + channelName);
            }
        } catch (
                Exception e) {
            SdkUtils.logInfo("fusionFacebookSystemShare failed for channel " + channelName + ": " + e.getMessage());
        }
    }

    /**
     * The parameter is the channel name used for the lookup.
     */
    public void checkFbLogin(String active) {
        try {
            FusionApi channel = getChannel(active);
            if (channel != null)
                channel.fusionCheckFbLogin();
            else
                SdkUtils.logInfo("fusionCheckFbLogin not found or disabled: " + active);

        } catch (Exception e) {
            SdkUtils.logInfo("fusionCheckFbLogin failed for channel " + active + ": " + e.getMessage());

        }
    }

    /**
     * A null or empty name logs an error and returns null. An unknown name, or any name before
     * initChannelProviders has run, returns null without logging. HashMap.get also returns null
     * for a constant whose provider failed to load.
     */
    public FusionApi getChannel(String name) {
        if (!TextUtils.isEmpty(name)) {
            return (FusionApi) this.channelMap.get(name);
        } else {
            SdkUtils.logError("getChannel failed: channelName is empty");
            return null;

        }
    }

    /**
     * Delegates to the GoogleInstall provider through fetchInstallReferrer.
     */
    public void fetchGoogleInstallReferrer() {
        fetchInstallReferrer(ChannelNames.GoogleInstall.name());
    }

    /**
     * Each constant's name is both its channelMap key and the prefix of its provider class name.
     * Renaming a constant changes which class initChannelProviders loads, and declaration order
     * sets the order providers are built.
     */
    public enum ChannelNames {
        Adjust,
        AppLovin,
        AppsFlyer,
        Apt,
        Facebook,
        Firebase,
        GoogleAdid,
        GoogleInstall,
        GoogleLogin,
        GooglePay,
        GoogleReview,
        Hw,
        Ld,
        Mi,
        QooApp,
        RuSt,
        Vk,
        X7Game,
        PooPo,
        HiGame,
        Cpl,
        VGamePop
    }

    /**
     * Maps a payType code to the static dispatch method for one channel. Codes are compared
     * exactly, and the constant name does not matter for matching: HiGane matches "higame".
     */
    public enum PayType {
        GOOGLE("google", FusionUtil::dispatchGoogle),
        HUAWEI("huawei", FusionUtil::dispatchHuawei),
        MIPAY("mipay", FusionUtil::dispatchMi),
        LEIDIAN("leidian", FusionUtil::dispatchLd),
        RUSTORE("rustore", FusionUtil::dispatchRuSt),
        APTOIDE("aptoide", FusionUtil::dispatchApt),
        QOOAPP("qoo", FusionUtil::dispatchQooApp),
        X7Game("x7game", FusionUtil::dispatchX7Game),
        PooPo("poopo", FusionUtil::dispatchPooPo),
        HiGane("higame", FusionUtil::dispatchHiGame),
        VGamePop("vgamepop", FusionUtil::dispatchVGamePop);

        /**
         * Compared by fromCode against FusionUtil.payType.
         */
        private final String code;
        private final PayHandler handler;

        PayType(String code, PayHandler handler) {
            this.code = code;
            this.handler = handler;

        }

        /**
         * A linear scan over all constants. Returns null when nothing matches, including for a
         * null code, because type.code.equals(null) is false.
         */
        public static PayType fromCode(String code) {
            for (PayType type : values()) {
                if (type.code.equals(code))
                    return type;
            }
            return null;

        }

        /**
         * Throws NullPointerException for a null type, which is why pay checks fromCode's result
         * first.
         */
        public static PayHandler handlerOf(PayType type) {
            return type.handler;

        }
    }

    /**
     * Same signature as the dispatch methods, so FusionUtil::dispatchX references fit it directly.
     */
    public interface PayHandler {
        void handle(Activity activity, String orderId, XPayInfo payInfo);

    }

    /**
     * Providers receive these as name() strings, so renaming a constant changes the report type
     * text they see.
     */
    public enum ReportType {
        REGISTER,
        LOGIN,
        CLICK_PAY,
        PAY,
        CUSTOM_EVENT
    }
}
