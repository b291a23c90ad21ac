/*
 * Subscribe result: status and errmsg plus a payload that is null when absent, so check it before
 * reading connection values.
 */
package com.elmeza.sdk.net.result.ResultSubscribe;

public class ResultSubscribeBody {

    private String status;
    private String errmsg;
    private ResultSubscribePayload payload;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultSubscribePayload getPayload() {
        return payload;
    }
}
