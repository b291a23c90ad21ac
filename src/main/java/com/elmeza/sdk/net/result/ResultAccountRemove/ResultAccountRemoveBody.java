/*
 * Read-only reply with status, error message and uid strings; without setters, only reflection
 * fills the fields.
 */
package com.elmeza.sdk.net.result.ResultAccountRemove;

public class ResultAccountRemoveBody {

    private String status;
    private String errmsg;
    private String uid;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getUid() {
        return uid;
    }
}
