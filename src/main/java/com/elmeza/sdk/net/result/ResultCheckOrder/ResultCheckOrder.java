/*
 * Read-only order record with an id and a pay_status, both strings, so any status must be compared
 * as text.
 */
package com.elmeza.sdk.net.result.ResultCheckOrder;

public class ResultCheckOrder {

    private String id;
    private String pay_status;

    public String getId() {
        return id;
    }

    public String getPay_status() {
        return pay_status;
    }
}
