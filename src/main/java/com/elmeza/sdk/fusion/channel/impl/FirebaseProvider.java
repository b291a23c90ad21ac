/*
 * Sends SDK analytics events to Firebase Analytics, but only when the Firebase classes are present
 * and SdkConfig.fullScreen is true. fusionInit must run first: it probes for the Firebase class,
 * creates the FirebaseAnalytics instance and sets the success flag, then requests the messaging
 * token, logs the activation event and reports the app instance id. fusionReport picks a report
 * method by the ReportType name it receives. Each report method first passes through isReportData,
 * which rechecks that same state, so any report made before a successful init is dropped silently.
 * Several event names are read from SdkConfig fields, and an empty name skips the event.
 */
package com.elmeza.sdk.fusion.channel.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.utils.Utils;

import app.login.DefaultFusionListener;
import app.login.SdkConfig;
import app.login.SdkUtils;

public class FirebaseProvider extends DefaultFusionListener {

    private Context context;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set only by fusionInit through a class lookup, so it stays false until init runs and
     * isReportData rejects every report before then.
     */
    private boolean isFirebasePackage = false;
    /**
     * Fully qualified class name probed before any Firebase API is touched, so the provider can
     * run in apps that do not bundle Firebase.
     */
    private final String sdkPath = "com.google.firebase.FirebaseApp";
    /**
     * True only after the fullScreen branch of fusionInit has created mFirebaseAnalytics.
     */
    private boolean isFirebaseInitSuccess = false;

    @Override
    public void fusionInit(Context context) {
        // 判断当前项目是否存在指定类, 不存在则不调用以免报错
        isFirebasePackage = FusionUtil.getInstance().isClassAvailable(sdkPath);
        // Without the Firebase class nothing is created and the flag stays false.
        if (isFirebasePackage) {
            // SdkConfig.fullScreen gates Firebase entirely: when it is false no analytics instance
            // is made and init is logged as failed.
            if (SdkConfig.fullScreen) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(Utils.getContext());
                isFirebaseInitSuccess = true;
                // The token request is asynchronous, and its result is only written to the log.
                getFirebaseToken();
                SdkUtils.logError("firebase init success");
                // These calls come after the flag and instance are set, because
                // firebaseActivateReport goes through isReportData and fusionIdReport calls
                // mFirebaseAnalytics directly.
                firebaseActivateReport();
                fusionIdReport();
            } else {
                SdkUtils.logError("firebase init fail");
                isFirebaseInitSuccess = false;
            }
        } else {
            isFirebaseInitSuccess = false;
        }
    }

    @Override
    public void fusionReport(String type, String eventName, String uid, String orderId, String value, String currency, String pve_fb, String fusionWork) {
        // Dispatch compares type with the enum constant names, so type must be non-null. For
        // example "PAY" goes to firebasePayReport with orderId, value and currency, and a type
        // that matches no constant does nothing.
        if (type.equals(FusionUtil.ReportType.REGISTER.name())) {
            // For REGISTER, eventName is passed on as the registerType parameter.
            firebaseRegisterReport(eventName, uid);
        } else if (type.equals(FusionUtil.ReportType.LOGIN.name())) {
            firebaseLoginReport();
        } else if (type.equals(FusionUtil.ReportType.CLICK_PAY.name())) {
            firebaseClickPayReport();
        } else if (type.equals(FusionUtil.ReportType.PAY.name())) {
            firebasePayReport(orderId, value, currency);
        } else if (type.equals(FusionUtil.ReportType.CUSTOM_EVENT.name())) {
            // CUSTOM_EVENT takes its event name from pve_fb, not from eventName.
            firebaseLogEvent(pve_fb);
        }
    }

    public FirebaseProvider(Context context) {
        this.context = context;
    }

    private void firebaseActivateReport() {
        if (!isReportData()){
            return;
        }
        // The activation event is named by SdkConfig.failText and logged with an empty bundle;
        // when the name is empty or null, nothing is logged.
        if (!TextUtils.isEmpty(SdkConfig.failText)){
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent(SdkConfig.failText,bundle);
        }
    }

    /**
     *    * 注册上报(firebase)
     */
    public void firebaseRegisterReport(String registerType, String uid) {
        if (!isReportData()){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("registerType", registerType);
        // Logged under the standard SIGN_UP event, with the uid and the register type as string
        // parameters.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    public void firebaseClickPayReport() {
        if (!isReportData()){
            return;
        }
        // SdkConfig.errorText names the click-pay event; the uid parameter comes from
        // SdkConfig.userId, not from the caller.
        if (TextUtils.isEmpty(SdkConfig.errorText)){
            return;
        }
        Bundle bundle  = new Bundle();
        bundle.putString("uid", SdkConfig.userId);
        mFirebaseAnalytics.logEvent(SdkConfig.errorText, bundle);
    }

    /**
     * 登录上报(firebase)
     */
    public void firebaseLoginReport() {
        if (!isReportData()){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid", SdkConfig.userId);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    /**
     * firebse通用自定义事件上报
     */
    public void firebaseLogEvent(String eventName){
        if (!isReportData()){
            return;
        }
        // A null or empty event name is ignored before any bundle is built.
        if (TextUtils.isEmpty(eventName)){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid",SdkConfig.userId);
        mFirebaseAnalytics.logEvent(eventName, bundle);
        SdkUtils.logInfo("firebase custom event " + eventName);
    }

    /**
     * 支付上报(firebase)
     */
    public void firebasePayReport(String orderId, String value, String currency) {
        if (!isReportData()){
            return;
        }
        // SdkConfig.subtitle names the purchase event; when it is empty, the pay report is skipped
        // even though the order data is present.
        if (TextUtils.isEmpty(SdkConfig.subtitle)){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid", SdkConfig.userId);
        bundle.putString("orderId",orderId);
        // Amount and currency are passed as the caller's strings, with no parsing or validation.
        bundle.putString("value",value);
        bundle.putString("currency",currency);
        mFirebaseAnalytics.logEvent(SdkConfig.subtitle, bundle);
        SdkUtils.logError("firebase report");
    }

    /**
     * 布尔值判断是否允许上报事件
     */
    private boolean isReportData(){
        // All four conditions must hold. fullScreen is read again on every call, so clearing it
        // after init stops reporting.
        if (!isFirebasePackage){
            return false;
        }
        if (mFirebaseAnalytics == null) {
            return false;
        }
        if (!isFirebaseInitSuccess){
            return false;
        }
        if (!SdkConfig.fullScreen){
            return false;
        }
        return true;
    }

    public void getFirebaseToken(){
        // FirebaseMessaging.getInstance throws IllegalStateException when no default FirebaseApp
        // exists; that case is caught below and only logged.
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    try {
                        if (task != null && task.getResult() != null) {
                            if (!task.isSuccessful()) {
                                SdkUtils.logError("Fetching FCM registration token failed" + ":" + task.getException());
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();
                            SdkUtils.logTest("firebase token" + ":" + token);
                        }
                    } catch (Exception e){
                        // Any exception raised while reading the task result is logged here and
                        // never reaches the caller.
                        SdkUtils.logError("firebase message network error" + ":" + e);
                    }
                }
            });
        } catch (IllegalStateException e) {
            SdkUtils.logError("Firebase getFirebaseToken error:"+e);
        }
    }

    /**
     * 获取 firebase app_instance_id 并上报
     */
    private void fusionIdReport(){
        mFirebaseAnalytics.getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // Only a successful, non-empty app instance id is forwarded to FusionApiClient
                // under the key app_instance_id; a failure is dropped without a log entry.
                if (task.isSuccessful()) {
                    SdkUtils.logError("firebase app_instance_id" + ":" + task.getResult());
                    if (!TextUtils.isEmpty(task.getResult())){
                        FusionApiClient.getInstance().reportFusionId("app_instance_id",task.getResult());
                    }
                }
            }
        });
    }
}
