/*
 * Holds only the user's id and token and a timestamp, with setters and no getters.
 */
package com.elmeza.sdk.net.req.ReqSubscribe;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqSubscribeBody {

    private ReqBodyUser user;
    private String timestamp;

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
