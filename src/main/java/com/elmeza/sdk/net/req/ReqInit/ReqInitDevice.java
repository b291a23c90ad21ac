/*
 * Describes the device by an id plus a ReqInitExtend object for extra data; either may be left
 * null.
 */
package com.elmeza.sdk.net.req.ReqInit;

public class ReqInitDevice {

    private String id;
    private ReqInitExtend extend;

    public String getId() {
        return id;
    }

    public ReqInitExtend getExtend() {
        return extend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExtend(ReqInitExtend extend) {
        this.extend = extend;
    }
}
