/*
 * Pairs a report object with a skin object; the skin type sits in a subpackage, hence its explicit
 * import.
 */
package com.elmeza.sdk.net.result.ResultInit;

import com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitConfigAdaptionSkin;

public class ResultInitConfigAdaption {

    private ResultInitConfigAdaptionReport report;
    private ResultInitConfigAdaptionSkin skin;

    public ResultInitConfigAdaptionReport getReport() {
        return report;
    }

    public ResultInitConfigAdaptionSkin getSkin() {
        return skin;
    }
}
