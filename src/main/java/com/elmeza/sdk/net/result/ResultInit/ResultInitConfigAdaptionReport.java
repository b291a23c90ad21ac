/*
 * Four plain strings, facebook, adjust, firebase and apps_flyer, each null until set; no parsing
 * is done here.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitConfigAdaptionReport {

    private String facebook;
    private String adjust;
    private String firebase;
    private String apps_flyer;

    public String getFacebook() {
        return facebook;
    }

    public String getAdjust() {
        return adjust;
    }

    public String getFirebase() {
        return firebase;
    }

    public String getApps_flyer() {
        return apps_flyer;
    }
}
