package com.pellalix.channelagent

import json.JsonKey

class TipInfo {
    @JsonKey("title")
    var title: String? = null

    @JsonKey("ID")
    var ID: String? = null

    /**
     * The key is spelled "textCencel" and must match it exactly.
     */
    @JsonKey("textCencel")
    var textCencel: String? = null

    @JsonKey("msg")
    var msg: String? = null

    @JsonKey("textConfirm")
    var textConfirm: String? = null
}
