/*
 * Holds just the id of one order to look up, with a getter and a setter.
 */
package com.elmeza.sdk.net.req.ReqCheckOrder;

public class ReqCheckOrder {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
