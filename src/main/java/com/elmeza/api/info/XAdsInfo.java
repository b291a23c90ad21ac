/*
 * Holds the enum of ad kinds that ad callbacks report events for.
 */
package com.elmeza.api.info;

public class XAdsInfo {
    public static enum AdsType{
        SPLASH,FullScreenVideoAd,BANNER,REWARD
    }
}
