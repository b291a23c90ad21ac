/*
 * Holds a request for an SMS code: dial code, mobile and a purpose string, plus the app, device
 * and sdk descriptions and a timestamp, with a getter and setter for each field.
 */
package com.elmeza.sdk.net.req.ReqSmsCodeBody;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqSmsCodeBody {

    private String dial_code;
    private String mobile;
    /**
     * purpose is a free string; nothing here limits it to a fixed set of values.
     */
    private String purpose;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    /**
     * The getters let code read back what was set, which the setters-only bodies do not allow.
     */
    public String getDial_code() {
        return dial_code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPurpose() {
        return purpose;
    }

    public ReqBodyApp getApp() {
        return app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
