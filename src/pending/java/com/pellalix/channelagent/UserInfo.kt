package com.pellalix.channelagent

import json.JsonKey

class UserInfo {
    @JsonKey("user_id")
    var userId: String? = null

    @JsonKey("role_id")
    var roleId: Int? = null

    @JsonKey("role_name")
    var roleName: String? = null

    @JsonKey("level")
    var level: Int? = null

    @JsonKey("server_id")
    var serverId: Int? = null

    @JsonKey("server_name")
    var serverName: String? = null

    /**
     * This key is camelCase while the others are snake_case, and it is held as an Int.
     */
    @JsonKey("serverOpenTime")
    var serverOpenTime: Int? = null
}
