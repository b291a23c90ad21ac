/*
 * Login result: status and errmsg strings, a user object and a list of ResulLoginActions;
 * getActions returns null, not an empty list, when unset.
 */
package com.elmeza.sdk.net.result.ResultLogin;

import java.util.List;

public class ResultLoginBody {

    private String status;
    private String errmsg;
    private ResultLoginUser user;
    private List<ResulLoginActions> actions;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultLoginUser getUser() {
        return user;
    }

    public List<ResulLoginActions> getActions() {
        return actions;
    }
}
