/*
 * Read-only record of an action with type, target, only_url, force and message strings; even force
 * is text, so a flag arrives as a string, not a boolean.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitActions {

    private String type;
    private String target;
    private String only_url;
    private String force;
    private String message;

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getOnly_url() {
        return only_url;
    }

    public String getForce() {
        return force;
    }

    public String getMessage() {
        return message;
    }
}
