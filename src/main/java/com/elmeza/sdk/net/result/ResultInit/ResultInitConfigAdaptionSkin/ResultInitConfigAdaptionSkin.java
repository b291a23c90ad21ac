/*
 * Skin settings: a logo string plus nested theme and login objects, each null when unset, so check
 * them before reading further.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitConfigAdaptionSkin {

    private String logo;
    private ResultInitSkinTheme theme;
    private ResultInitSkinLogin login;

    public String getLogo() {
        return logo;
    }

    public ResultInitSkinTheme getTheme() {
        return theme;
    }

    public ResultInitSkinLogin getLogin() {
        return login;
    }
}
