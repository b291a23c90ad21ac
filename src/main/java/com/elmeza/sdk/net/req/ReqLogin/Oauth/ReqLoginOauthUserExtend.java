package com.elmeza.sdk.net.req.ReqLogin.Oauth;

/**
 * Extra data of a third-party user; the base type sends an empty object.
 */
public class ReqLoginOauthUserExtend {
}
