// Stand-in for AppsFlyer's AppsFlyerLib: records and sends nothing, events only go to logcat and
// are acknowledged through the listener on the main thread. The AppsFlyer uid is made once per
// process.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;
    private final String uid = System.currentTimeMillis() + "-" + (new Random().nextLong() & Long.MAX_VALUE);

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        Log.d("AppsFlyerStandIn", "init");
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        Log.d("AppsFlyerStandIn", "start");
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        Log.d("AppsFlyerStandIn", "event " + eventName + " " + eventValues);
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void setOaidData(String oaid) {
    }
}
