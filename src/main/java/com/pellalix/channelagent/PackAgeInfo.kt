/*
 * Describes package configuration that Gson reads from JSON: ids, query and update URLs, flags,
 * language, a deploy map and a nested UpdateInfoDTO. The Boolean flags are nullable, so an absent
 * key gives null rather than false. toString lists most fields for logging; applicationId is left
 * out, and updateInfo prints through the default Object toString because UpdateInfoDTO has no
 * override.
 */
package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

class PackAgeInfo {
    @SerializedName("spid")
    var spid: String? = null

    @SerializedName("queryUrl")
    var queryUrl: String? = null

    @SerializedName("isOut")
    var isOut: Boolean? = null

    @SerializedName("isDebug")
    var isDebug: Boolean? = null

    @SerializedName("version")
    var version: String? = null

    @SerializedName("pkg")
    var pkg: String? = null

    @SerializedName("hotUpdate")
    var hotUpdate: Boolean? = null

    @SerializedName("showKf")
    var showKf: Boolean? = null

    @SerializedName("inseid")
    var inseid: Int? = null

    @SerializedName("applicationId")
    var applicationId: String? = null

    /**
     * Deploy is the one capitalized key, and it is read as a flat string-to-string map.
     */
    @SerializedName("Deploy")
    var deploy: Map<String, String>? = null

    @SerializedName("update_url")
    var updateUrl: String? = null

    @SerializedName("language")
    var language: String? = null

    @SerializedName("update_info")
    var updateInfo: UpdateInfoDTO? = null

    class UpdateInfoDTO {
        @SerializedName("load")
        var load: String? = null

        @SerializedName("res")
        var res: String? = null

        @SerializedName("main")
        var main: String? = null

        @SerializedName("internal")
        var internal: String? = null

        @SerializedName("resources")
        var resources: String? = null
    }

    override fun toString(): String {
        return "PackAgeInfo{spid='$spid', queryUrl='$queryUrl', isOut=$isOut, isDebug=$isDebug, " +
            "version='$version', pkg='$pkg', hotUpdate=$hotUpdate, showKf=$showKf, inseid=$inseid, " +
            "deploy=$deploy, updateUrl='$updateUrl', language='$language', updateInfo=$updateInfo}"
    }

   /**
    * Holds login and loading screen image fields; its toString prints each one as a quoted string,
    * with null shown as 'null'.
    */
   class DeployDTO {
        @SerializedName("login_bg")
        var loginBg: String? = null

        @SerializedName("login_logo")
        var loginLogo: String? = null

        @SerializedName("load_bg")
        var load_bg: String? = null

        @SerializedName("load_logo")
        var load_logo: String? = null

        override fun toString(): String {
            return "DeployDTO{loginBg='$loginBg', loginLogo='$loginLogo', load_bg='$load_bg', load_logo='$load_logo'}"
        }
    }
}
