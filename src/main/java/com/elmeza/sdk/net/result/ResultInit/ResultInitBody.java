/*
 * Top-level init result: a status and error message pair, nested objects described by the other
 * ResultInit classes, a few URL and code strings, and a list of actions. Nothing in the class
 * assigns its fields, so each getter returns null unless outside code has written the field.
 */
package com.elmeza.sdk.net.result.ResultInit;

import java.util.List;

public class ResultInitBody {

    private String status;
    private String errmsg;
    private String url;
    private ResultInitApp app;
    private ResultInitDevice device;
    private ResultInitServer server;
    private ResultInitApiList api_list;
    private ResultInitConfig config;
    private ResultInitExtraParams extra_params;
    private String country_code;
    private String user_info_url;
    /**
     * Null rather than an empty list when unset, so code that loops over it must check for null
     * first.
     */
    private List<ResultInitActions> actions;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getUrl() {
        return url;
    }

    public ResultInitApp getApp() {
        return app;
    }

    public ResultInitDevice getDevice() {
        return device;
    }

    public ResultInitServer getServer() {
        return server;
    }

    public ResultInitApiList getApi_list() {
        return api_list;
    }

    public ResultInitConfig getConfig() {
        return config;
    }

    public ResultInitExtraParams getExtra_params() {
        return extra_params;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getUser_info_url() {
        return user_info_url;
    }

    public List<ResultInitActions> getActions() {
        return actions;
    }
}
