/*
 * Docker settings: three image strings and a status string, plus a nested red_dot carrying its own
 * image and offset.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitConfigDocker {

    private String image;
    private String left_image;
    private String right_image;
    private String status;
    private ResultInitConfigDockerRedDot red_dot;

    public String getImage() {
        return image;
    }

    public String getLeft_image() {
        return left_image;
    }

    public String getRight_image() {
        return right_image;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Null when unset, so check it before reading the image or offset.
     */
    public ResultInitConfigDockerRedDot getRed_dot() {
        return red_dot;
    }
}
