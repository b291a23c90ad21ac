/*
 * type, url and size of the user_center config, each a raw string that may be null.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitConfigUserCenter {

    private String type;
    private String url;
    private String size;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }
}
