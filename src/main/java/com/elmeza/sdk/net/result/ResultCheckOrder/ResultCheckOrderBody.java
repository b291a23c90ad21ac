/*
 * Read-only reply with status, error message and the nested order record; order stays null when
 * the reply has none.
 */
package com.elmeza.sdk.net.result.ResultCheckOrder;

public class ResultCheckOrderBody {

    private String status;
    private String errmsg;
    private ResultCheckOrder order;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCheckOrder getOrder() {
        return order;
    }
}
