package com.pellalix.channelagent

import json.JsonKey

class AdRequest {
    @JsonKey("auto")
    var auto: Int? = null

    @JsonKey("cfg_ad")
    var cfgAd: CfgAdDTO? = null

    @JsonKey("is_dia")
    var isDia: Int? = null

    @JsonKey("param")
    var param: Int? = null

    @JsonKey("tip")
    var tip: String? = null

    /**
     * Holds the object found under the "cfg_ad" key.
     */
    class CfgAdDTO {
        @JsonKey("interval")
        var interval: Int? = null

        @JsonKey("ad_flag")
        var adFlag: String? = null

        @JsonKey("up_ad")
        var upAd: Int? = null

        @JsonKey("view")
        var view: Int? = null

        @JsonKey("param")
        var param: Int? = null

        @JsonKey("adEnter_type")
        var adEnter_type: String? = null

        @JsonKey("ad_name")
        var adName: String? = null

        @JsonKey("ad_param")
        var adParam: Int? = null

        @JsonKey("ad_type")
        var adType: Int? = null

        @JsonKey("level")
        var level: Int? = null

        /**
         * Elements are untyped, so callers must check each element's type.
         */
        @JsonKey("ad_award")
        var adAward: List<*>? = null

        @JsonKey("seq")
        var seq: Int? = null
    }
}
