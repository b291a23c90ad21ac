/*
 * Holds one ReqCheckOrder, the user's id and token, and a timestamp; unlike most bodies here it
 * has getters, so what was set can be read back.
 */
package com.elmeza.sdk.net.req.ReqCheckOrder;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqCheckOrderBody {

    /**
     * Stored by reference: changing the ReqCheckOrder after setOrder also changes what this body
     * holds.
     */
    private ReqCheckOrder order;
    private ReqBodyUser user;
    private String timestamp;

    public ReqCheckOrder getOrder() {
        return order;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setOrder(ReqCheckOrder order) {
        this.order = order;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
