/*
 * x and y are strings; no conversion to numbers happens here.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitConfigDockerRedDotOffset {

    private String x;
    private String y;

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }
}
