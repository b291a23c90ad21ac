/*
 * Password-reset result: status, errmsg and a nested user, which is null when absent, so check it
 * before getName.
 */
package com.elmeza.sdk.net.result.ResultResetPwd;

public class ResultResetPwdBody {

    private String status;
    private String errmsg;
    private ResultResetPwdUser user;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultResetPwdUser getUser() {
        return user;
    }
}
