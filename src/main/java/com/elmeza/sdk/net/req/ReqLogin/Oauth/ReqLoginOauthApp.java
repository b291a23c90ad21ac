/*
 * Holds a single app id, set in the constructor and never changed.
 */
package com.elmeza.sdk.net.req.ReqLogin.Oauth;

public class ReqLoginOauthApp {

    private String id;

    public ReqLoginOauthApp(String id) {
        this.id = id;
    }
}
