/*
 * type and force string pair; one item of ResultLoginBody's actions list.
 */
package com.elmeza.sdk.net.result.ResultLogin;

public class ResulLoginActions {

    private String type;
    private String force;

    public String getType() {
        return type;
    }

    public String getForce() {
        return force;
    }
}
