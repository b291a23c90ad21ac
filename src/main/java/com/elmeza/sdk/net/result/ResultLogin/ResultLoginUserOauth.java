/*
 * Bean for the OAuth part of a login user: a source string and the linked user object, each with a
 * getter and setter.
 */
package com.elmeza.sdk.net.result.ResultLogin;

public class ResultLoginUserOauth {
    private String src;
    private ResultLoginUserOauthUser user;

    public String getSrc() {
        return src;
    }

    public ResultLoginUserOauthUser getUser() {
        return user;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setUser(ResultLoginUserOauthUser user) {
        this.user = user;
    }
}
