/*
 * Bare result with only status and errmsg, both strings that may be null.
 */
package com.elmeza.sdk.net.result.ResultPublic;

public class ResultPublicBody {

    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
