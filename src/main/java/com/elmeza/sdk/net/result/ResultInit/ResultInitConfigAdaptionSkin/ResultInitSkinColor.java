/*
 * Wraps one colour string so theme font and background share a shape.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinColor {

    private String color;

    public String getColor() {
        return color;
    }
}
