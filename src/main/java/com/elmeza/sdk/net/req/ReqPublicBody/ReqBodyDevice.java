/*
 * Holds only a device id; the init body uses ReqInitDevice instead, which adds an extend object.
 */
package com.elmeza.sdk.net.req.ReqPublicBody;

public class ReqBodyDevice {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
