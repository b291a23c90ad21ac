/*
 * Image string plus an offset object; getOffset may return null, so check it before reading x or
 * y.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitConfigDockerRedDot {

    private String image;
    private ResultInitConfigDockerRedDotOffset offset;

    public String getImage() {
        return image;
    }

    public ResultInitConfigDockerRedDotOffset getOffset() {
        return offset;
    }
}
