/*
 * Holds a user id and token pair as two mutable strings, filled by the constructor and changeable
 * through setters.
 */
package com.elmeza.api.info;

public class GoogleUserInfo {
    private String googleUid;
    private String googleToken;

    public GoogleUserInfo(String googleUid, String googleToken) {
        this.googleUid = googleUid;
        this.googleToken = googleToken;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public String getGoogleUid() {
        return googleUid;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public void setGoogleUid(String googleUid) {
        this.googleUid = googleUid;
    }

    /**
     * Both values are quoted, so a null id with token abc renders as
     * GoogleUserInfo{googleUid='null', googleToken='abc'}.
     */
    @Override
    public String toString() {
        return "GoogleUserInfo{" +
                "googleUid='" + googleUid + '\'' +
                ", googleToken='" + googleToken + '\'' +
                '}';
    }
}
