/*
 * Read-only reply with status and error message strings; without setters, only reflection fills
 * the fields.
 */
package com.elmeza.sdk.net.result.ResultChangePwd;

public class ResultChangePwdBody {

    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
