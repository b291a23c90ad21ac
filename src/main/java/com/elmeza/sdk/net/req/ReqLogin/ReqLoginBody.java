/*
 * Holds every login variant in one shape: the shared app, device and sdk parts and a timestamp,
 * plus an optional user, oauth block, username and password, and dial code, mobile and SMS code.
 * Nothing here requires any group to be filled or stops several from being set together; fields
 * left unset stay null.
 */
package com.elmeza.sdk.net.req.ReqLogin;

import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqLoginBody {

    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    /**
     * The user's id and token, optional like the other groups in this body.
     */
    private ReqBodyUser user;
    private String timestamp;
    /**
     * Its parts are fixed when the ReqLoginOauth is built, so changing one means setting a new
     * ReqLoginOauth here.
     */
    private ReqLoginOauth oauth;
    private String username;
    private String password;
    /**
     * These phone fields use the same names as in ReqBindPhoneBody and ReqSmsCodeBody.
     */
    private String dial_code;
    private String mobile;
    private String sms_code;

    /**
     * Unlike most request bodies here, this one has a getter for every field, so code can read
     * back what was set.
     */
    public ReqBodyApp getApp() {
        return app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqLoginOauth getOauth() {
        return oauth;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDial_code() {
        return dial_code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSms_code() {
        return sms_code;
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

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setOauth(ReqLoginOauth oauth) {
        this.oauth = oauth;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }
}
