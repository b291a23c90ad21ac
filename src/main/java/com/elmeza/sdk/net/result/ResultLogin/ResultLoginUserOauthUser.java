/*
 * Holds one id string, null until the field is set.
 */
package com.elmeza.sdk.net.result.ResultLogin;

public class ResultLoginUserOauthUser {

    private String id;

    public String getId() {
        return id;
    }
}
