/*
 * Holds a password reset by phone: dial code, mobile, SMS code and the new password, plus the app,
 * device and sdk parts and a timestamp. There is no user id or token; the phone fields and SMS
 * code take their place.
 */
package com.elmeza.sdk.net.req.ReqResetPwd;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqResetPwdBody {

    /**
     * The phone fields are separate plain strings; nothing here joins or validates them.
     */
    private String dial_code;
    private String mobile;
    private String sms_code;
    /**
     * The new password is kept as passed; no old password is asked for in this body.
     */
    private String new_password;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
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
