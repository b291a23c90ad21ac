package com.pellalix.channelagent

import json.JsonKey

class PackAgeInfo {
    @JsonKey("spid")
    var spid: String? = null

    @JsonKey("queryUrl")
    var queryUrl: String? = null

    @JsonKey("isOut")
    var isOut: Boolean? = null

    @JsonKey("isDebug")
    var isDebug: Boolean? = null

    @JsonKey("version")
    var version: String? = null

    @JsonKey("pkg")
    var pkg: String? = null

    @JsonKey("hotUpdate")
    var hotUpdate: Boolean? = null

    @JsonKey("showKf")
    var showKf: Boolean? = null

    @JsonKey("inseid")
    var inseid: Int? = null

    @JsonKey("applicationId")
    var applicationId: String? = null

    /**
     * The "Deploy" key is capitalised, unlike the other keys, and its values are kept as plain
     * strings keyed by name.
     */
    @JsonKey("Deploy")
    var deploy: Map<String, String>? = null

    @JsonKey("update_url")
    var updateUrl: String? = null

    @JsonKey("language")
    var language: String? = null

    /**
     * UpdateInfoDTO has no toString override, so this prints as the default object text.
     */
    @JsonKey("update_info")
    var updateInfo: UpdateInfoDTO? = null

    class UpdateInfoDTO {
        @JsonKey("load")
        var load: String? = null

        @JsonKey("res")
        var res: String? = null

        @JsonKey("main")
        var main: String? = null

        @JsonKey("internal")
        var internal: String? = null

        @JsonKey("resources")
        var resources: String? = null
    }

    /**
     * Boolean and Int fields print bare, while String fields are quoted, so a missing string shows
     * as 'null'.
     */
    override fun toString(): String {
        return "PackAgeInfo{spid='$spid', queryUrl='$queryUrl', isOut=$isOut, isDebug=$isDebug, " +
            "version='$version', pkg='$pkg', hotUpdate=$hotUpdate, showKf=$showKf, inseid=$inseid, " +
            "deploy=$deploy, updateUrl='$updateUrl', language='$language', updateInfo=$updateInfo}"
    }

   /**
    * The property names mix camelCase and snake_case, but all the JSON keys are snake_case.
    */
   class DeployDTO {
        @JsonKey("login_bg")
        var loginBg: String? = null

        @JsonKey("login_logo")
        var loginLogo: String? = null

        @JsonKey("load_bg")
        var load_bg: String? = null

        @JsonKey("load_logo")
        var load_logo: String? = null

        override fun toString(): String {
            return "DeployDTO{loginBg='$loginBg', loginLogo='$loginLogo', load_bg='$load_bg', load_logo='$load_logo'}"
        }
    }
}
