/*
 * Adds VK ID login, account binding and opening a VK community page to the fusion listener
 * interface. fusionInit must run first: it records whether the VK ID SDK class is present and
 * initializes it, and each overridden entry point does nothing VK-specific until that flag is set.
 * fusionLogin and fusionBind share one authorization path. The isVkBind flag set there decides, on
 * success, whether the token goes to the bind API or to the server login in xxLogin, and on
 * failure, which listener hears about it. Results leave through static listeners on Osxg_Middle
 * and Osxg_SDK rather than through return values.
 */
package com.elmeza.sdk.fusion.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.VkUserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.utils.Utils;
import com.safedk.android.utils.Logger;
import com.vk.id.AccessToken;
import com.vk.id.VKID;
import com.vk.id.VKIDAuthFail;
import com.vk.id.auth.AuthCodeData;
import com.vk.id.auth.VKIDAuthCallback;
import com.vk.id.auth.VKIDAuthParams;

import java.lang.reflect.Method;

import app.login.DefaultFusionListener;
import app.login.SdkConfig;
import app.login.SdkUtils;
import app.login.ToastUtil;

/**
 * Vk登录
 */

public class VkProvider extends DefaultFusionListener {

    private Context context;

    public VkProvider(Context context) {
        this.context = context;
    }

    public static final String sdkPath = "com.vk.id.VKID";
    private String src="vk";
    /**
     * Passed as-is to bindVk. It starts empty and is not assigned anywhere in this class.
     */
    public String appId = "";
    /**
     * Cleared when a bind is forwarded in onAuth or when loginCallBack reports a failure.
     */
    private boolean isVkBind = false;

    private boolean isVkPackage = false;

    private boolean isVkInit() {

        return isVkPackage;
    }

    @Override
    public void fusionInit(Context context) {
        // Stays false if the class is missing, which makes isVkInit false and turns login, bind
        // and page opening into failure messages.
        isVkPackage = FusionUtil.getInstance().isClassAvailable(sdkPath);

        if(isVkPackage){
            // 初始化
            VKID.Companion.init(context);

            SdkUtils.logError("Vk初始化 success");
        }
    }

    @Override
    public void fusionLogin(Activity activity, boolean isFB, boolean isLogout, boolean isBind) {
        if (isVkInit()) {
            // Stored before authorizing because the asynchronous callback reads this field, not
            // the parameter.
            isVkBind = isBind;

            VKIDAuthParams params = new VKIDAuthParams.Builder().build();
            // VK ID's authorize needs a LifecycleOwner. A null activity, or one that is not a
            // LifecycleOwner, falls through to the failure report below.
            if(activity!=null && activity instanceof LifecycleOwner) {
                Object invoke = null;
                try{
                    // getLifecycle is found by reflection and any exception is swallowed. That
                    // leaves invoke null, so the code reports failure instead of calling
                    // authorize.
                    Method method = activity.getClass().getMethod("getLifecycle");
                    invoke = method.invoke(activity);
                }catch (Exception e){
                }
                if(invoke!=null && invoke instanceof Lifecycle){
                    VKID.Companion.getInstance().authorize((LifecycleOwner) activity, new VKIDAuthCallback() {
                        @Override
                        public void onAuth(@NonNull AccessToken token) {

                            String vkId = String.valueOf(token.getUserID());
                            String token2 = token.getToken();

                            // Both the user ID and the token are required; if either is empty, the
                            // code reports a failure instead of logging in or binding.
                            if (!TextUtils.isEmpty(vkId) && !TextUtils.isEmpty(token2)) {
                                // Cached globally before branching, so it is set on both the bind
                                // path and the login path.
                                SdkConfig.vkUserInfo = new VkUserInfo(vkId, token2);

                                if (isVkBind) {
                                    // Cleared before bindVk so that the next authorization starts
                                    // in login mode unless it is bound again.
                                    isVkBind = false;
                                    FusionApiClient.getInstance().bindVk(src, appId, vkId, token2);
                                } else {
                                    xxLogin(activity, vkId, token2);
                                }

                            } else {
                                loginCallBack(false, null, "vk user is null.");
                            }

                        }

                        @Override
                        public void onAuthCode(@NonNull AuthCodeData data, boolean fromUser) {

                        }

                        @Override
                        public void onFail(@NonNull VKIDAuthFail fail) {
                            // The failure is only logged and shown in a toast; no listener is
                            // called here.
                            SdkUtils.logError("VKID login fail:" + fail.getDescription());
                            ToastUtil.toastShort("VKID login fail:" + fail.getDescription());
                        }
                    }, params);
                    // Returns so that the failure report below is reached only when authorize was
                    // not called.
                    return;
                }

            }

            loginCallBack(false,null,"Vk login fail,msg:Activity is not LifecycleOwner.");

        } else {
            loginCallBack(false,null,"There is no vk service or appid.");
        }
    }

    /**
     * On success, the login listener is notified only if one is set. On failure in bind mode, the
     * flag is cleared and the bind listener, if set, gets msg. Otherwise the login listener gets a
     * localized prefix followed by msg.
     */
    private void loginCallBack(boolean isSuccess,XUserInfo xUserInfo,String msg) {
        if (isSuccess) {
            if (Osxg_Middle.sLoginCallbackListener != null) {
                Osxg_Middle.sLoginCallbackListener.onSuccess(xUserInfo);
                return;
            }
        } else {
            if (isVkBind) {
                isVkBind = false;
                if (Osxg_SDK.sCallBackListenerVkBind != null) {
                    Osxg_SDK.sCallBackListenerVkBind.onFail(msg);
                }
            } else {
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + msg);
                }
            }
        }

    }

    private String extractGroupIdFromUrl(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        if (input.contains("vk.com/club") || input.contains("vk://club")) {
            try {
                // 尝试从URL中提取groupId
                String groupId = input.substring(input.indexOf("club") + 4);

                if (groupId.contains("/")) {
                    groupId = groupId.substring(0, groupId.indexOf("/"));
                } else if (groupId.contains("?")) {
                    groupId = groupId.substring(0, groupId.indexOf("?"));
                }

                if (groupId.matches("\\d+")) {
                    return groupId;
                }
            } catch (Exception e) {
                SdkUtils.logLong("Failed to parse groupId from URL: " + input);
            }
            return null;
        }

        return input;
    }

    /**
     * Does nothing for a null intent; otherwise it logs a fixed marker line and starts the intent
     * on the given context.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void fusionFocusOnPage(Activity activity, String value) {
        if (isVkInit()) {
            // The group comes from SdkConfig.productName, not from value; value appears only in
            // the exception messages below.
            String groupId = SdkConfig.productName;

            // 检查groupId是否有效
            if (TextUtils.isEmpty(groupId)) {
                ToastUtil.toastLong("vk page error:groupId is null,groupId:" + groupId);
                SdkUtils.logError("vk page error:groupId is null,groupId:" + groupId);
                return;
            }

            groupId = extractGroupIdFromUrl(groupId);

            if (groupId == null) {
                ToastUtil.toastLong("vk page error:Invalid groupId format,groupId:" + SdkConfig.productName);
                SdkUtils.logError("vk page error:Invalid groupId format,groupId:" + SdkConfig.productName);
                return;
            }

            // Falls back to the application-level context from Utils when no activity is given.
            Context context = activity;
            if (activity == null) {
                context = Utils.getContext();
            }

            try {
                // 尝试打开VK应用或网站
                Intent vkIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("vk://vk.com/club" + groupId));
                // NEW_TASK lets startActivity succeed when context is not an activity.
                vkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (vkIntent.resolveActivity(context.getPackageManager()) != null) {
                    startActivityWithLog(context, vkIntent);
                } else {
                    // 如果没有VK应用，则在浏览器中打开
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://vk.com/club" + groupId));
                    startActivityWithLog(context, webIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.toastLong("vk page error:" + e.getMessage()+",groupId:"+value);
                SdkUtils.logError("vk page error:" + e.getMessage()+",groupId:"+value);
            }
        } else {
            ToastUtil.toastLong("vk page fail,msg:There is no vk service!");
            SdkUtils.logError("vk page error:There is no vk service!");
        }
    }

    @Override
    public void fusionBind(Activity activity) {
        if (isVkInit()) {
            // Binding reuses the login flow with isBind set to true; fusionLogin never reads the
            // other two flags.
            fusionLogin(activity, false, false, true);
        } else {
            String msg = "vk bind fail,msg:There is no vk service!";
            ToastUtil.toastLong(msg);
            if (Osxg_SDK.sCallBackListenerVkBind != null) {
                Osxg_SDK.sCallBackListenerVkBind.onFail(msg);
            }
        }
    }

    public void xxLogin(Activity activity, String openId, String token) {
        // Exchanges the VK ID and token for an SDK account under source "vk". Both outcomes pass
        // through loginCallBack, so a failure here is also routed according to isVkBind.
        Osxg_SDK.fusionSdkLogin(activity,false, src, "", openId, token, null, new CallBackListener<XUserInfo>() {

                    @Override
                    public void onSuccess(XUserInfo userInfo) {
                        loginCallBack(true,userInfo,"");
                    }

                    @Override
                    public void onFail(String msg) {
                        loginCallBack(false,null,msg);
                    }
                }

        );
    }

}
