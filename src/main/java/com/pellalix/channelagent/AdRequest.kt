/*
 * Holds ad request fields that Gson maps from their JSON keys through SerializedName. Every field
 * is nullable, so absent keys stay null, and cfg_ad nests a CfgAdDTO holding the ad configuration.
 */
package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

class AdRequest {
    @SerializedName("auto")
    var auto: Int? = null

    @SerializedName("cfg_ad")
    var cfgAd: CfgAdDTO? = null

    @SerializedName("is_dia")
    var isDia: Int? = null

    @SerializedName("param")
    var param: Int? = null

    @SerializedName("tip")
    var tip: String? = null

    class CfgAdDTO {
        @SerializedName("interval")
        var interval: Int? = null

        @SerializedName("ad_flag")
        var adFlag: String? = null

        @SerializedName("up_ad")
        var upAd: Int? = null

        @SerializedName("view")
        var view: Int? = null

        @SerializedName("param")
        var param: Int? = null

        @SerializedName("adEnter_type")
        var adEnter_type: String? = null

        @SerializedName("ad_name")
        var adName: String? = null

        @SerializedName("ad_param")
        var adParam: Int? = null

        @SerializedName("ad_type")
        var adType: Int? = null

        @SerializedName("level")
        var level: Int? = null

        /**
         * adAward is an untyped list, so Gson fills it with its default element types for whatever
         * the JSON array contains.
         */
        @SerializedName("ad_award")
        var adAward: List<*>? = null

        @SerializedName("seq")
        var seq: Int? = null
    }
}
