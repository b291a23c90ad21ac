/*
 * Read-only reply holding just a status string; it stays null if the reply lacks one.
 */
package com.elmeza.sdk.net.result.ResultAdView;

public class ResultAdViewBody {

    private String status;

    public String getStatus() {
        return status;
    }
}
