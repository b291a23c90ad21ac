/*
 * Reads the Google advertising ID off the calling thread and stores it in SdkConfig.ballText.
 * fusionInit hands straight to getAdvertisingId, which first checks that AdvertisingIdClient is on
 * the classpath and does nothing when it is not.
 */
package com.elmeza.sdk.fusion.channel.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.elmeza.sdk.fusion.FusionUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.login.DefaultFusionListener;
import app.login.SdkConfig;
import app.login.SdkUtils;

public class GoogleAdidProvider extends DefaultFusionListener {

    private Context context;
    private boolean isGoogleAdsIdPackage = false;
    private final String sdkPath = "com.google.android.gms.ads.identifier.AdvertisingIdClient";

    @Override
    public void fusionInit(Context context) {
        getAdvertisingId(context);
    }

    public GoogleAdidProvider(Context context) {
        this.context = context;
    }

    /**
     * 异步获取谷歌ads id
     */
    public void getAdvertisingId(Context context){

        isGoogleAdsIdPackage = FusionUtil.getInstance().isClassAvailable(sdkPath);

        if (isGoogleAdsIdPackage){
            // getAdvertisingIdInfo blocks on a service call and may not run on the main thread, so
            // the lookup runs on a one-off single-thread executor.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        String gaid = adInfo.getId();
                        // An empty or null id leaves ballText as it was; exceptions such as Play
                        // services being unavailable are printed and swallowed.
                        if (!TextUtils.isEmpty(gaid)){
                            SdkConfig.ballText = gaid;
                            SdkUtils.logError("---"+"google adid:"+gaid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // shutdown lets the queued lookup finish but takes no new tasks, so the worker thread
            // ends once the lookup is done.
            executor.shutdown();
        }
    }
}
