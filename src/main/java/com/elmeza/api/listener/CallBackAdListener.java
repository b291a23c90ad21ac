/*
 * Ad callback: success passes a payload and the ad kind, failure a message and the kind.
 */
package com.elmeza.api.listener;

import com.elmeza.api.info.XAdsInfo;

public interface CallBackAdListener<Any> {
    void onSuccess(Any arg, XAdsInfo.AdsType adsType);
    void onFail(String msg, XAdsInfo.AdsType adsType);
    void onAdHidden();
}
