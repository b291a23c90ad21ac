/*
 * Holds a user id and token; the bodies with a user field here nest this pair in it.
 */
package com.elmeza.sdk.net.req.ReqPublicBody;

public class ReqBodyUser {

    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
