/*
 * Holds a name, logo and type string fixed in the constructor; with no setters the values can only
 * be read after that.
 */
package com.elmeza.sdk.net.result.ResultCreateOrder;

public class WyOrderInfo {

    private String name;
    private String logo;
    private String type;

    public WyOrderInfo(String name, String logo, String type) {
        this.name = name;
        this.logo = logo;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getType() {
        return type;
    }
}
