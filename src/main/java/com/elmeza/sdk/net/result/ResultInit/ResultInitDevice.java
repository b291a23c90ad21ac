/*
 * Carries the device id string from the init result.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitDevice {

    private String id;

    public String getId() {
        return id;
    }
}
