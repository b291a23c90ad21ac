/*
 * Holds an ad-view record as four strings: type, count, time and remark; a count of 3 must be
 * passed as "3", since nothing here converts numbers.
 */
package com.elmeza.sdk.net.req.ReqAdView;

public class ReqAdView {

    private String type;
    private String count;
    private String time;
    private String remark;

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
