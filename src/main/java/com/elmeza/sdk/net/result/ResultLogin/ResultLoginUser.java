/*
 * Holds the user record from a login response as a plain mutable bean, with one getter and one
 * setter per field and no checks or conversions. Account details are all strings, and the nested
 * oauth object carries the third-party login source and its user.
 */
package com.elmeza.sdk.net.result.ResultLogin;

public class ResultLoginUser {

    private String created;
    private String fb_bind;
    private String id;
    private String mobile_bind;
    private String name;
    /**
     * Nested object with the OAuth source and user; it stays null unless setOauth is called.
     */
    private ResultLoginUserOauth oauth;
    private String password;
    private String token;

    public String getCreated() {
        return created;
    }

    public String getFb_bind() {
        return fb_bind;
    }

    public String getId() {
        return id;
    }

    public String getMobile_bind() {
        return mobile_bind;
    }

    public String getName() {
        return name;
    }

    public ResultLoginUserOauth getOauth() {
        return oauth;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setFb_bind(String fb_bind) {
        this.fb_bind = fb_bind;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile_bind(String mobile_bind) {
        this.mobile_bind = mobile_bind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOauth(ResultLoginUserOauth oauth) {
        this.oauth = oauth;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
