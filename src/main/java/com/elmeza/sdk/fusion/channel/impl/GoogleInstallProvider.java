/*
 * Fetches the Google Play install referrer and posts it to the SDK's install-referrer endpoint.
 * fusionGetGoogleInstallReferrer checks that the referrer library is present, then connects an
 * InstallReferrerClient. In the OK callback it reads ReferrerDetails and builds a
 * ReqInstallReferrerBody with app, device and sdk sections. It then serializes the body, gzips it,
 * signs the compressed bytes and sends them through HttpClient's apiService with retries.
 * fusionInit is empty, so nothing is fetched until fusionGetGoogleInstallReferrer is called.
 */
package com.elmeza.sdk.fusion.channel.impl;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.req.ReqInstallReferrer.ReqInstallReferrerBody;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.elmeza.sdk.utils.Utils;

import app.login.DefaultFusionListener;
import app.login.HttpClient;
import app.login.ReportObserver;
import app.login.RetryTransformer;
import app.login.SdkConfig;
import app.login.SdkRequestFactory;
import app.login.SdkUtils;

public class GoogleInstallProvider extends DefaultFusionListener {

    private Context context;
    private boolean isGoogleInstallPackage = false;
    private final String sdkPath = "com.android.installreferrer.api.InstallReferrerClient";
    /**
     * Held in a field so the asynchronous callback can query the referrer and end the connection.
     */
    private InstallReferrerClient referrerClient;

    @Override
    public void fusionGetGoogleInstallReferrer() {
        // 判断当前项目是否存在指定类, 不存在则不调用以免报错
        isGoogleInstallPackage = FusionUtil.getInstance().isClassAvailable(sdkPath);
        if (isGoogleInstallPackage){
            // Builds the client from Utils.getContext() rather than the context given to the
            // constructor.
            referrerClient = InstallReferrerClient.newBuilder(Utils.getContext()).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Only OK reads and sends the referrer; FEATURE_NOT_SUPPORTED and
                    // SERVICE_UNAVAILABLE just break out, and other codes fall through the switch.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            ReferrerDetails response = null;
                            try {
                                // On RemoteException the stack trace is printed and response stays
                                // null; the upload is skipped, but the connection is still ended
                                // below.
                                response = referrerClient.getInstallReferrer();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            if(response!=null){
                                // A null referrer becomes an empty string, so the single isEmpty
                                // check below covers both cases.
                                String referrerUrl = "";
                                if (response.getInstallReferrer()!=null){
                                    referrerUrl = response.getInstallReferrer();
                                }
                                String referrerClickTime = "";
                                String appInstallTime = "";
                                String clickServerTime = "";
                                String appInstallServerTime = "";
                                String installVersion = "";
                                String googlePlayInstant = "";
                                // When SdkConfig.mobileRequired is true, the timestamps, install
                                // version and instant flag all stay empty strings and only the
                                // referrer string is sent.
                                if (!SdkConfig.mobileRequired){
                                    // Second counts are sent as decimal strings, so a timestamp of
                                    // 0 goes out as "0", not as an empty field.
                                    referrerClickTime = String.valueOf(response.getReferrerClickTimestampSeconds());
                                    appInstallTime = String.valueOf(response.getInstallBeginTimestampSeconds());
                                    clickServerTime = String.valueOf(response.getReferrerClickTimestampServerSeconds());
                                    appInstallServerTime = String.valueOf(response.getInstallBeginTimestampServerSeconds());
                                    if (response.getInstallVersion()!=null){
                                        installVersion = response.getInstallVersion();
                                    }
                                    // The instant-app boolean is encoded as "1" or "0".
                                    googlePlayInstant = response.getGooglePlayInstantParam() ? "1":"0";
                                }
                                // No request is built or sent when the referrer string is empty.
                                if (!TextUtils.isEmpty(referrerUrl)){
                                    HttpClient client = HttpClient.getInstance();
                                    SdkRequestFactory.getInstance();
                                    ReqInstallReferrerBody installReferrerBody = new ReqInstallReferrerBody();
                                    // Request time in whole seconds: integer division drops the
                                    // milliseconds, so 1999 ms becomes "1".
                                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                                    ReqBodyApp app = SdkRequestFactory.buildAppBody();
                                    ReqBodyDevice device = SdkRequestFactory.buildDeviceBody();
                                    ReqBodySdk sdk = SdkRequestFactory.buildSdkBody();
                                    installReferrerBody.setInstall_referrer(referrerUrl);
                                    installReferrerBody.setReferrer_click_timestamp_seconds(referrerClickTime);
                                    installReferrerBody.setInstall_begin_timestamp_seconds(appInstallTime);
                                    installReferrerBody.setReferrer_click_timestamp_server_seconds(clickServerTime);
                                    installReferrerBody.setInstall_begin_timestamp_server_seconds(appInstallServerTime);
                                    installReferrerBody.setInstall_version(installVersion);
                                    installReferrerBody.setGoogle_play_instant(googlePlayInstant);
                                    installReferrerBody.setApp(app);
                                    installReferrerBody.setDevice(device);
                                    installReferrerBody.setSdk(sdk);
                                    installReferrerBody.setTimestamp(timestamp);
                                    // The JSON is gzipped next, and signHash runs on those
                                    // compressed bytes, so the signature covers exactly the body
                                    // that is sent.
                                    String json = SdkRequestFactory.toJson2(installReferrerBody);
                                    ReportObserver reportObserver = new ReportObserver(1);
                                    // The endpoint is resolved from the BaseUrlInstallReferrer key
                                    // together with SdkConfig.bindEmail; an empty result only
                                    // writes a log line.
                                    String url = HttpClient.resolveUrl("BaseUrlInstallReferrer",SdkConfig.bindEmail);
                                    byte[] gzip = SdkUtils.gzipCompress(json);
                                    RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip);
                                    if (!TextUtils.isEmpty(url)){
                                        // The request runs on the io scheduler and delivers to the
                                        // main thread. RetryTransformer resubscribes on errors,
                                        // and ReportObserver receives the final outcome.
                                        client.apiService.installReferrer(url,SdkUtils.signHash(gzip),rb).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .retryWhen(new RetryTransformer()) // 失败重试
                                                .subscribe(reportObserver);
                                    } else {
                                        SdkUtils.logLong("installReferrer error");
                                    }
                                }
                            }
                            // 确保结束 关闭连接 (即使在这种情况下应该始终这样做)
                            referrerClient.endConnection();
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            // API not available on the current Play Store app.
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            // Connection couldn't be established.
                            break;
                    }
                }
                // Disconnects are ignored and no reconnect is tried, so each call reads the
                // referrer at most once.
                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Deliberately empty: the referrer is fetched only through fusionGetGoogleInstallReferrer.
     */
    @Override
    public void fusionInit(Context context) {

    }


    public GoogleInstallProvider(Context context) {
        this.context = context;
    }
}
