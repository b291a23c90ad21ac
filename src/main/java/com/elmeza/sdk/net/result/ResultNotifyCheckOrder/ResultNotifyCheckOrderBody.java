/*
 * Status and token strings of an order-check result, both null until set.
 */
package com.elmeza.sdk.net.result.ResultNotifyCheckOrder;

public class ResultNotifyCheckOrderBody {

    private String status;
    private String token;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
