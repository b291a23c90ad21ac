/*
 * Holds the app, device and sdk descriptions and a timestamp, with a getter and setter for each,
 * so the parts can be read back after they are set.
 */
package com.elmeza.sdk.net.req.ReqInit;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqInitBody {

    private ReqBodyApp app;
    /**
     * This field is a ReqInitDevice rather than the shared ReqBodyDevice, because it carries an
     * extend object beside the id.
     */
    private ReqInitDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public ReqBodyApp getApp() {
        return app;
    }

    public ReqInitDevice getDevice() {
        return device;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqInitDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
