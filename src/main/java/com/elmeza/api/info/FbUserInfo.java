/*
 * Holds a user id and token pair as two mutable strings, filled by the constructor and changeable
 * through setters.
 */
package com.elmeza.api.info;

public class FbUserInfo {
    private String fbUid;
    private String fbToken;

    public FbUserInfo(String fbUid, String fbToken) {
        this.fbUid = fbUid;
        this.fbToken = fbToken;
    }

    public String getFbToken() {
        return fbToken;
    }

    public String getFbUid() {
        return fbUid;
    }

    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }

    public void setFbUid(String fbUid) {
        this.fbUid = fbUid;
    }

    /**
     * Both values are quoted, so a null id with token abc renders as FbUserInfo{fbUid='null',
     * fbToken='abc'}.
     */
    @Override
    public String toString() {
        return "FbUserInfo{" +
                "fbUid='" + fbUid + '\'' +
                ", fbToken='" + fbToken + '\'' +
                '}';
    }
}
