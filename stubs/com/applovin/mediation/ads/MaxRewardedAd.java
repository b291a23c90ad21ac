// Stand-in for AppLovin MAX's rewarded ad: there is no ad network, so an ad "loads" at once and, when
// shown, is displayed, rewards the user and closes, each through the listener on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> units = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MaxAd ad = new MaxAd() { };
    private MaxRewardedAdListener listener;
    private boolean ready;

    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd unit = units.get(adUnitId);
        if (unit == null) {
            unit = new MaxRewardedAd();
            units.put(adUnitId, unit);
        }
        return unit;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        main.post(() -> {
            listener.onAdDisplayed(ad);
            listener.onUserRewarded(ad, new MaxReward() { });
            listener.onAdHidden(ad);
        });
    }
}
