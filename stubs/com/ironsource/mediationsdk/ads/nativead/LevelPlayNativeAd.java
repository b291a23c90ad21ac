// Stand-in for IronSource's LevelPlayNativeAd (a native ad): only the two steps the NativeAdRunnable posts,
// d (the ad loaded) and f (the ad was shown), each passed on to the ad's listener.
package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.ads.nativead.interfaces.LevelPlayNativeAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public class LevelPlayNativeAd {
    public LevelPlayNativeAdListener listener;

    public static void d(LevelPlayNativeAd nativeAd, AdInfo adInfo) {
        if (nativeAd.listener != null) {
            nativeAd.listener.onAdLoaded(nativeAd, adInfo);
        }
    }

    public static void f(LevelPlayNativeAd nativeAd, AdInfo adInfo) {
        if (nativeAd.listener != null) {
            nativeAd.listener.onAdImpression(nativeAd, adInfo);
        }
    }
}
