/*
 * Text and colour strings that make up the label of ResultInitSkinLoginConfig.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinLoginLabel {

    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
