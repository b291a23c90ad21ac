/*
 * Holds status, image and only_login as raw strings plus a nested label object; any getter may
 * return null.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinLoginConfig {

    private String status;
    private String image;
    private String only_login;
    private ResultInitSkinLoginLabel label;

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public String getOnly_login() {
        return only_login;
    }

    public ResultInitSkinLoginLabel getLabel() {
        return label;
    }
}
