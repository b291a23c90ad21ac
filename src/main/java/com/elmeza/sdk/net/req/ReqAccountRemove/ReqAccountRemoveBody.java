/*
 * Holds a user's id and token plus a timestamp string; it has setters only, so nothing in Java
 * reads the values back.
 */
package com.elmeza.sdk.net.req.ReqAccountRemove;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqAccountRemoveBody {

    private ReqBodyUser user;
    private String timestamp;

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
