/*
 * Holds a third-party login as an app id, a third-party user and a type string, fixed in the
 * constructor with no setters.
 */
package com.elmeza.sdk.net.req.ReqLogin.Oauth;

public class ReqLoginOauth {

    private ReqLoginOauthApp app;
    private ReqLoginOauthUser user;
    private String type;

    public ReqLoginOauth(ReqLoginOauthApp app, ReqLoginOauthUser user, String type) {
        this.app = app;
        this.user = user;
        this.type = type;
    }
}
