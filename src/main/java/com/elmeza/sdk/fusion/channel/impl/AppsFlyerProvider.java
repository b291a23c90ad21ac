/*
 * Bridges the fusion listener callbacks to the AppsFlyer SDK. fusionInit checks at runtime that
 * the AppsFlyer class is present and reads the dev key from a string resource, then initializes
 * and starts the SDK and sends the activation event. fusionReport dispatches on the report type
 * name to one report method, and each of those checks isReportData before passing its event
 * through logEvent. The two flags isAppsFlyerPackage and isAppsFlyerInit are the shared state.
 * fusionGetAppsflyerUid and fusionSetAppsFlyerOaid refresh the package flag themselves, so they do
 * not depend on fusionInit.
 */
package com.elmeza.sdk.fusion.channel.impl;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.ironsource.StringResources;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import app.login.DefaultFusionListener;
import app.login.SdkUtils;
import app.login.SdkConfig;

public class AppsFlyerProvider extends DefaultFusionListener {
    /**
     * AppsFlyer开发key
     */
    private String afDevKey = "";
    private Context context;
    //是否存在AppsFlyer SDK
    private boolean isAppsFlyerPackage = false;
    //AF是否已经初始化成功，用于判断是否上报数据
    public boolean isAppsFlyerInit = false;
    private  final  String sdkPath="com.appsflyer.AppsFlyerLib";
    private boolean isOutPutAppsFlyerLog = false;


    public AppsFlyerProvider(Context ctx) {
        this.context = ctx;
    }


    /**
     * Sends the event named by SdkConfig.successText with no values, and is skipped when that text
     * is empty. It is reached only from fusionInit after isAppsFlyerInit has been set, so the
     * isReportData check passes there.
     */
    private void appsFlyerActivateReport() {
        if (!isReportData()) {
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.successText)) {
            return;
        }
        logEvent(SdkConfig.successText, null);
    }



    /**
     * Public, and it does not consult isReportData itself, so the callers in this class check
     * first. eventValue may be null. The outcome arrives only through the listener, which logs
     * both success and failure through logError.
     */
    public void logEvent(final String eventType, Map<String, Object> eventValue) {
        AppsFlyerLib.getInstance().logEvent(Utils.getContext(), eventType, eventValue, new AppsFlyerRequestListener() {

            @Override
            public void onSuccess() {
                SdkUtils.logError(eventType + " event sent successfully");

            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                SdkUtils.logError(eventType + " event failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDesc);
            }
        });
    }


    /**
     * The UID is logged right after start is requested, without waiting for the listener, so the
     * value logged is whatever the SDK returns at that moment.
     */
    private void start(Context context, String devKey) {
        AppsFlyerLib.getInstance().start(context, devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                SdkUtils.logError("Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int errCode, String errDesc) {
                SdkUtils.logError("Launch failed to be sent:\n" +
                        "Error code: " + errCode + "\n"
                        + "Error description: " + errDesc);

            }
        });
        SdkUtils.logError("initAppsFlyer AfUid:" + AppsFlyerLib.getInstance().getAppsFlyerUID(Utils.getContext()));
    }



    /**
     * Tags the event with the current SdkConfig.userId under af_customer_user_id. Nothing is sent
     * when SdkConfig.placeholderText is empty.
     */
    public void appsFlyerClickPayReport() {
        if (!isReportData()) {
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.placeholderText)) {
            return;
        }

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_customer_user_id", SdkConfig.userId);
        logEvent(SdkConfig.placeholderText, eventValue);

    }

    public void appsFlyerLogEvent(String eventName,String eventPrice) {
        if (!isReportData()) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // A price turns the call into an event carrying af_price as a String. For example,
        // ("level_up","9.99") sends {af_price=9.99}, while an empty or null price sends the bare
        // event.
        if (!TextUtils.isEmpty(eventPrice)) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_price",eventPrice);
            logEvent(eventName, eventValue);
            SdkUtils.logInfo("appsflyer custom event "+eventName+" price "+eventPrice);
        }else {
            logEvent(eventName,null);
            SdkUtils.logInfo("appsflyer custom event "+eventName);
        }

    }

    /**
     * Unlike the other reports, this needs no configured event name. It uses the fixed name
     * af_login whenever reporting is enabled.
     */
    public void appsFlyerLoginReport() {
        if (!isReportData()) {
            return;
        }
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_customer_user_id", SdkConfig.userId);
        logEvent("af_login", eventValue);
    }

    public void appsFlyerPayReport(String orderNum,String price,String currency) {
        if (!isReportData()) {
            return;
        }
        // Purchases are reported under the event name taken from SdkConfig.title. An empty title
        // drops the purchase report entirely.
        if (TextUtils.isEmpty(SdkConfig.title)) {
            return;
        }

        Map eventValue =StringResources.mapOf("af_order_id",orderNum,"af_price",price) ;
        // The currency is added to the map returned by mapOf, so the event carries the order id,
        // price and currency.
        eventValue .put("af_currency",currency);
        logEvent(SdkConfig.title, eventValue);
        SdkUtils.logError("appsflyer report");
    }

    /**
     * 上报appsflyer注册事件
     */
    public void appsFlyerRegisterReport(String logName,String customeName) {
        if (!isReportData()) {
            return;
        }

        // logName goes into af_content_type and customeName into af_customer_user_id.
        Map eventValue = StringResources.mapOf("af_content_type", logName,"af_customer_user_id",customeName);
        logEvent("af_complete_registration", eventValue);
    }





    /**
     * 判断是否上报
     */
    private boolean isReportData(){
        // Reports go out only when both flags hold. isAppsFlyerPackage stays false until
        // fusionInit, fusionGetAppsflyerUid or fusionSetAppsFlyerOaid has checked for the class,
        // and isAppsFlyerInit stays false until fusionInit succeeds, so earlier reports are dropped.
        return isAppsFlyerPackage && isAppsFlyerInit;
    }

    @Override
    public String fusionGetAppsflyerUid() {
        // The class is checked on every call, so a UID can be read even before fusionInit. Without
        // the class, an empty string is returned.
        isAppsFlyerPackage = FusionUtil.getInstance().isClassAvailable(sdkPath);
        String appsflyerUid ="";
        if (isAppsFlyerPackage) {
            appsflyerUid =AppsFlyerLib.getInstance().getAppsFlyerUID(Utils.getContext());

        }

        return appsflyerUid;
    }

    @Override
    public void fusionInit(Context context) {
        isAppsFlyerPackage = FusionUtil.getInstance().isClassAvailable(sdkPath);
        afDevKey = Utils.getString(Utils.getIdentifier("wy_appsflyer_dev_key","string"));
        // A dev key of "0" is rejected just like an empty one. Either case leaves isAppsFlyerInit
        // false, which silences every report.
        if (isAppsFlyerPackage && !TextUtils.isEmpty(afDevKey) && !afDevKey.equals("0")) {
            AppsFlyerLib.getInstance().init(afDevKey, null, context);
            SdkUtils.logError("AppsFlyer init success");
            // Set before start and appsFlyerActivateReport so that the activation event passes
            // isReportData.
            isAppsFlyerInit = true;
            start(context, afDevKey);
            SdkUtils.logError("AppsFlyer start for context");
            appsFlyerActivateReport();
        } else {
            SdkUtils.logError("AppsFlyer init fail：" + "isAppsFlyerPackage:" + isAppsFlyerPackage + ",AF_DEV_KEY is null:" + TextUtils.isEmpty(afDevKey));
            isAppsFlyerInit = false;
        }
    }

    @Override
    public void fusionReport(String type,String logName,String customeName,String orderNum,String price,String currency,String eventname,String eventPrice) {
        // type must be non-null. It is compared with the ReportType constant names, and an
        // unmatched name does nothing. Each branch passes only the arguments its report uses.
        if (type.equals(FusionUtil.ReportType.REGISTER.name()))
            appsFlyerRegisterReport(logName,customeName);
        else if (type.equals(FusionUtil.ReportType.LOGIN.name()))
            appsFlyerLoginReport();
        else if (type.equals(FusionUtil.ReportType.CLICK_PAY.name()))
            appsFlyerClickPayReport();
        else if (type.equals(FusionUtil.ReportType.PAY.name()))
            appsFlyerPayReport(orderNum,price,currency);
        else if (type.equals(FusionUtil.ReportType.CUSTOM_EVENT.name()))
            appsFlyerLogEvent(eventname,eventPrice);

    }

    @Override
    public void fusionSetAppsFlyerOaid(String oaid) {
        // Refreshes the package flag so the OAID can be set before or without fusionInit. Nothing
        // happens if the class is absent.
        isAppsFlyerPackage = FusionUtil.getInstance().isClassAvailable(sdkPath);
        if (isAppsFlyerPackage) {
            AppsFlyerLib.getInstance().setOaidData(oaid);
        }
    }
}
