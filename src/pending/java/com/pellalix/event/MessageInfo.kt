package com.pellalix.event

import json.JsonKey

/**
 * Both fields stay null unless assigned, so readers must allow a missing msg or type.
 */
class MessageInfo {
    @JsonKey("msg")
    var msg: String? = null

    @JsonKey("type")
    var type: String? = null
}
