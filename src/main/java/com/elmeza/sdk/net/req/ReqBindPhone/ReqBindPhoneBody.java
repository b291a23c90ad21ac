/*
 * Holds a phone number split into dial code and mobile, an SMS code, the user's id and token, and
 * a timestamp.
 */
package com.elmeza.sdk.net.req.ReqBindPhone;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqBindPhoneBody {

    /**
     * The three phone fields are plain strings set one by one; nothing here joins them, checks a
     * format or requires all three to be set.
     */
    private String dial_code;
    private String mobile;
    private String sms_code;
    private ReqBodyUser user;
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

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
