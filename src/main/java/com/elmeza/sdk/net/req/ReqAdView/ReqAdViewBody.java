/*
 * Wraps one ReqAdView in the field adview, next to the user's id and token and a timestamp; parts
 * never set stay null.
 */
package com.elmeza.sdk.net.req.ReqAdView;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqAdViewBody {

    private ReqAdView adview;
    private ReqBodyUser user;
    private String timestamp;

    public void setAdview(ReqAdView adview) {
        this.adview = adview;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
