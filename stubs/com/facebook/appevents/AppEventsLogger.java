// Stand-in for the Facebook SDK's AppEventsLogger: records and sends nothing, events only go to logcat.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    /**
     * The applicationId is ignored here; the Facebook SDK sends this logger's events under that
     * app id.
     */
    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("FacebookStandIn", "event " + eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.d("FacebookStandIn", "event " + eventName + " " + valueToSum + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.d("FacebookStandIn", "purchase " + purchaseAmount + " " + currency + " " + parameters);
    }
}
