/*
 * Groups the config part of the init result: service, user_center, docker and adaption objects
 * plus two plain strings.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitConfig {

    private ResultInitService service;
    private ResultInitConfigUserCenter user_center;
    /**
     * auto_login and log_status are raw strings; nothing here turns them into flags.
     */
    private String auto_login;
    private String log_status;
    private ResultInitConfigDocker docker;
    private ResultInitConfigAdaption adaption;

    public ResultInitService getService() {
        return service;
    }

    public ResultInitConfigUserCenter getUser_center() {
        return user_center;
    }

    public String getAuto_login() {
        return auto_login;
    }

    public String getLog_status() {
        return log_status;
    }

    public ResultInitConfigDocker getDocker() {
        return docker;
    }

    public ResultInitConfigAdaption getAdaption() {
        return adaption;
    }
}
