/*
 * A direct color string, while font and background each wrap their colour in ResultInitSkinColor,
 * so reading those takes one more getColor call.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinTheme {

    private String color;
    private ResultInitSkinColor font;
    private ResultInitSkinColor background;

    public String getColor() {
        return color;
    }

    public ResultInitSkinColor getFont() {
        return font;
    }

    public ResultInitSkinColor getBackground() {
        return background;
    }
}
