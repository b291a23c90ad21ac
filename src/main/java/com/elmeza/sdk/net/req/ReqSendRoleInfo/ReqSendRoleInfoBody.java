/*
 * Holds one ReqSendRoleInfo in the field role, next to the user's id and token and a timestamp,
 * with setters only.
 */
package com.elmeza.sdk.net.req.ReqSendRoleInfo;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqSendRoleInfoBody {

    private ReqSendRoleInfo role;
    private ReqBodyUser user;
    private String timestamp;

    public void setRole(ReqSendRoleInfo role) {
        this.role = role;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
