/*
 * Holds a user id and current token, plus an action and a mobile-binding value that only the
 * four-argument constructor or the setters fill.
 */
package com.elmeza.api.info;

public class XUserInfo {
    private String uid;
    private String sCurrentToken;
    private String action;
    private String mobile_bind;

    public XUserInfo(String uid, String sCurrentToken, String action, String mobile_bind) {
        this.uid = uid;
        this.sCurrentToken = sCurrentToken;
        this.action = action;
        this.mobile_bind = mobile_bind;
    }

    /**
     * Leaves action and mobile_bind null until their setters are called.
     */
    public XUserInfo(String uid, String sCurrentToken) {
        this.uid = uid;
        this.sCurrentToken = sCurrentToken;
    }

    public String getAction() {
        return action;
    }

    public String getMobile_bind() {
        return mobile_bind;
    }

    public String getToken() {
        return sCurrentToken;
    }

    public String getUid() {
        return uid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMobile_bind(String mobile_bind) {
        this.mobile_bind = mobile_bind;
    }

    /**
     * The token accessors read and write the sCurrentToken field despite the shorter name.
     */
    public void setToken(String token) {
        this.sCurrentToken = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Prints only uid and the token; action and mobile_bind are left out.
     */
    @Override
    public String toString() {
        return "LoginInfo{" +
                "uid='" + uid + '\'' +
                ", sCurrentToken='" + sCurrentToken + '\'' +
                '}';
    }
}
