/*
 * Holds an old and a new password with the user's id and token and a timestamp; both passwords are
 * kept exactly as passed, with no comparison or hashing here.
 */
package com.elmeza.sdk.net.req.ReqChangePwd;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqChangePwdBody {

    private String old_password;
    private String new_password;
    private ReqBodyUser user;
    private String timestamp;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
