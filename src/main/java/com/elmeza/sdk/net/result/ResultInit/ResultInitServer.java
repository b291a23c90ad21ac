/*
 * Server block of the init result: version, run_env, timestamp and product_id, all strings;
 * timestamp is not turned into a number or date here.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitServer {

    private String version;
    private String run_env;
    private String timestamp;
    private String product_id;

    public String getVersion() {
        return version;
    }

    public String getRun_env() {
        return run_env;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getProduct_id() {
        return product_id;
    }
}
