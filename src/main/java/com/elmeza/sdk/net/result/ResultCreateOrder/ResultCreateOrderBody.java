/*
 * Read-only reply with status, error message and a ResultCreateOrder; it implements Serializable
 * so Java serialization can write it, and without setters only reflection fills its fields.
 */
package com.elmeza.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;

public class ResultCreateOrderBody implements Serializable {

    private String status;
    private String errmsg;
    private ResultCreateOrder order;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCreateOrder getOrder() {
        return order;
    }
}
