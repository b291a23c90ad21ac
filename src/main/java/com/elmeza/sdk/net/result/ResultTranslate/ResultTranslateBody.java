/*
 * Body of a translate response: a status string, an error message and a list of strings as data.
 * All fields are set and read without checks, so any of them may be null.
 */
package com.elmeza.sdk.net.result.ResultTranslate;

import java.util.List;

public class ResultTranslateBody {
    private List<String> data;

    private String errmsg;
    private String status;

    public List<String> getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
