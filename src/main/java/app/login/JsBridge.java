/*
 * Exposes methods to page JavaScript through @JavascriptInterface, and each of them first logs a
 * short label through SdkUtils.logError. Getters hand back SdkConfig fields, and actions forward
 * to Osxg_SDK, Osxg_Middle or FusionUtil; many actions do nothing when activity is null. The bind
 * calls pass a WebLoginCallback tagged 0, 1 or 2, and a successful bind runs a script in webView,
 * which only the two-argument constructor sets.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.utils.Utils;
import com.safedk.android.utils.Logger;

import java.net.URLEncoder;

public final class JsBridge {
    /**
     * Stays null with the one-argument constructor; then bind results have no page to reach and
     * wyOtherPay does nothing.
     */
    public WebView webView;

    public final android.app.Activity activity;

    public JsBridge(Activity activity2) {
        this.activity = activity2;
    }

    public JsBridge(Activity activity2, WebView webView2) {
        this.activity = activity2;
        this.webView = webView2;
    }

    /**
     * Logs a debug line, then starts the activity; a null intent is dropped instead of being
     * passed on.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public final void facebookBind() {
        SdkUtils.logError("Js facebookBind");
        Activity activity = this.activity;
        if (activity != null) {
            // Tag 0 makes the callback cast the result to Facebook user info.
            Osxg_SDK.fbBind(activity, new WebLoginCallback(this, 0));
        }
    }

    @JavascriptInterface
    public final void facebookInvite() {
        SdkUtils.logError("Js facebookInvite");
        Activity activity = this.activity;
        if (activity != null) {
            FusionUtil.getInstance().routeFacebookInvite(FusionUtil.ChannelNames.Facebook.name(), activity, "");
        }
    }

    @JavascriptInterface
    public final void facebookShare(String param1, String param2, String param3) {
        SdkUtils.logError("Js facebookShare");
        Activity activity = this.activity;
        if (activity != null) {
            // The order here differs from the parameter order: param3 is passed before param2.
            FusionUtil.getInstance().routeShowLinkFacebook(FusionUtil.ChannelNames.Facebook.name(), activity, param1, param3, param2);
        }
    }

    @JavascriptInterface
    public final void facebookSub(String param) {
        SdkUtils.logError("Js facebookSub");
        Activity activity = this.activity;
        if (activity != null) {
            Osxg_SDK.facebookPage(activity, param);
        }
    }

    @JavascriptInterface
    public final String getApiUrl() {
        SdkUtils.logError("Js getApiUrl");
        // TextUtils.isEmpty covers both null and "", so the page gets an empty string instead of
        // null when roleId is unset.
        return !TextUtils.isEmpty(SdkConfig.roleId) ? SdkConfig.roleId : "";
    }

    @JavascriptInterface
    public final String getInformation() {
        SdkUtils.logError("Js getInformation");
        // Builds one HTML string of label and value pairs split by <br>, with a full-width colon
        // after each label and the app package name last.
        return "server_version：" + SdkConfig.shareContent + "<br>run_env：" + SdkConfig.shareImage + "<br>product_id：" + SdkConfig.payNotice + "<br>versionId：" + SdkConfig.channelId + "<br>packageId：" + SdkConfig.gameId + "<br>campaignId：" + SdkConfig.clientId + "<br>Osxg_SDKVersion：" + SdkConfig.sdkVersion + "<br>packageId：" + Utils.getContext().getPackageName();
    }

    @JavascriptInterface
    public final String getRoleInfo() {
        SdkUtils.logError("Js getRoleInfo");
        // Returned unchecked, so the page may receive null, unlike getToken.
        return SdkConfig.payResult;
    }

    @JavascriptInterface
    public final void getServices() {
        SdkUtils.logError("Js getServices");
        // When orderId is null or empty nothing is opened.
        if (!TextUtils.isEmpty(SdkConfig.orderId)) {
            SdkUtils.openLink(SdkConfig.orderId);
        }
    }

    @JavascriptInterface
    public final String getToken() {
        SdkUtils.logError("Js getToken");
        return !TextUtils.isEmpty(SdkConfig.loginToken) ? SdkConfig.loginToken : "";
    }

    @JavascriptInterface
    public final String getUid() {
        SdkUtils.logError("Js getUid");
        // Returned unchecked and may be null.
        return SdkConfig.userId;
    }

    @JavascriptInterface
    public final String getVersionCode() {
        SdkUtils.logError("Js getVersionCode");
        return SdkConfig.sdkVersion;
    }

    @JavascriptInterface
    public final void googleBind() {
        SdkUtils.logError("Js googleBind");
        Activity activity = this.activity;
        if (activity != null) {
            // Tag 2 makes the callback cast the result to Google user info.
            Osxg_SDK.googleBind(activity, new WebLoginCallback(this, 2));
        }
    }

    @JavascriptInterface
    public final void lineShare(String param1, String param2, String param3, String param4) {
        SdkUtils.logError("Js lineShare");
        Activity activity = this.activity;
        // Needs an activity and a non-empty param3, which is the message body; otherwise the call
        // does nothing.
        if (activity != null && !TextUtils.isEmpty(param3)) {
            try {
                // The text is URL-encoded as UTF-8 and joined with a newline when param1 is set:
                // with param1 "Hi" and param3 "go" the URI ends in Hi%0Ago.
                StringBuilder stringBuilder = new StringBuilder("line://msg/text/");
                if (!TextUtils.isEmpty(param1)) {
                    stringBuilder.append(URLEncoder.encode(param1 + "\n" + param3, "UTF-8"));
                } else {
                    stringBuilder.append(URLEncoder.encode(param3, "UTF-8"));
                }
                Uri parse = Uri.parse(stringBuilder.toString());
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, new Intent("android.intent.action.VIEW", parse));
                return;
            } catch (Exception e) {
                StringResources.toast("wy_line_share_fail", "string");
                return;
            }
        }
    }

    @JavascriptInterface
    public final void openUrl(String param) {
        SdkUtils.logError("Js openUrl");
        // The parameter goes through Utils.decodeText before it is opened.
        Utils.openUrl(Utils.decodeText(param));
    }

    @JavascriptInterface
    public final void openUserCenterSidebar(String param) {
        SdkUtils.logError("Js openUserCenterSidebar");
        // A non-empty parameter opens the sidebar; an empty one posts the failure toast to the UI
        // thread, since JavaScript interface calls do not run on the main thread.
        if (!TextUtils.isEmpty(param)) {
            Osxg_Middle.openUserFloatSidebar(param);
            return;
        }
        CenterCreateFailNotifier notifier = new CenterCreateFailNotifier();
        activity.runOnUiThread(notifier);
    }

    @JavascriptInterface
    public final void sendSms(String param1, String param2) {
        SdkUtils.logError("Js sendSms");
        Activity activity = this.activity;
        if (activity != null) {
            Osxg_SDK.sendSms(activity, param1, param2);
        }
    }

    @JavascriptInterface
    public final void sendSystem(String param1, String param2) {
        SdkUtils.logError("Js sendSystem");
        Activity activity = this.activity;
        if (activity != null) {
            Osxg_SDK.sendSystem(activity, param1, param2);
        }
    }

    @JavascriptInterface
    public final void vkBind() {
        SdkUtils.logError("Js vkBind");
        Activity activity = this.activity;
        if (activity != null) {
            Osxg_SDK.vkBind(activity, new WebLoginCallback(this, 1));
        }
    }

    @JavascriptInterface
    public final void wyAutoSwitchLogin(boolean param) {
        SdkUtils.logError("Js wyAutoSwitchLogin:" + param);
        SdkConfig.hideCloseButton = param;
    }

    @JavascriptInterface
    public final void wyGooglePay() {
        SdkUtils.logError("Js wyGoogleCol：" + Osxg_Middle.xodId);
        // Success needs both a fusion pay listener and a non-empty xodId, which is passed to
        // onSuccess; otherwise the wy_pay_fail string goes to the plain pay listener through
        // StringResources.fail.
        if (Osxg_SDK.sCallBackListenerFusionPay != null && !TextUtils.isEmpty(Osxg_Middle.xodId)) {
            Osxg_SDK.sCallBackListenerFusionPay.onSuccess(Osxg_Middle.xodId);
        } else {
            StringResources.fail("wy_pay_fail", "string", Osxg_SDK.sCallBackListenerPay);
        }
    }

    @JavascriptInterface
    public final void wyOtherPay(String param) {
        SdkUtils.logError("Js wyOtherCot");
        WebView webView2 = this.webView;
        // Loads the given URL in the same WebView; an empty URL or a missing WebView leaves the
        // page as it is.
        if (webView2 != null && !TextUtils.isEmpty(param)) {
            webView2.loadUrl(param);
        }
    }
}
