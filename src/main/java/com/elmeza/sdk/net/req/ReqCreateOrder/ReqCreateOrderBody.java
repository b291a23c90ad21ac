/*
 * Holds one ReqCreateOrder, the user's id and token, and a timestamp, with a getter and setter for
 * each, so the pieces can be read back.
 */
package com.elmeza.sdk.net.req.ReqCreateOrder;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqCreateOrderBody {

    /**
     * Kept by reference, so later changes to the ReqCreateOrder show up in this body as well.
     */
    private ReqCreateOrder order;
    private ReqBodyUser user;
    private String timestamp;

    public ReqCreateOrder getOrder() {
        return order;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setOrder(ReqCreateOrder order) {
        this.order = order;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
