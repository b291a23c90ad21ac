/*
 * Holds a third-party user id, token and extend object, all fixed in the constructor; extend may
 * be the empty base type.
 */
package com.elmeza.sdk.net.req.ReqLogin.Oauth;

public class ReqLoginOauthUser {

    private String id;
    private String token;
    private ReqLoginOauthUserExtend extend;

    public ReqLoginOauthUser(String id, String token, ReqLoginOauthUserExtend extend) {
        this.id = id;
        this.token = token;
        this.extend = extend;
    }
}
