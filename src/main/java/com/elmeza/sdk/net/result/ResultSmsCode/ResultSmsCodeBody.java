/*
 * SMS code result with status, errmsg and tip, all plain strings that may be null.
 */
package com.elmeza.sdk.net.result.ResultSmsCode;

public class ResultSmsCodeBody {

    private String status;
    private String errmsg;
    private String tip;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getTip() {
        return tip;
    }
}
