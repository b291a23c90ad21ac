/*
 * Holds the player's user, role and server details under snake_case JSON keys, except
 * serverOpenTime, which keeps its camelCase key; all fields are nullable.
 */
package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

class UserInfo {
    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("role_id")
    var roleId: Int? = null

    @SerializedName("role_name")
    var roleName: String? = null

    @SerializedName("level")
    var level: Int? = null

    @SerializedName("server_id")
    var serverId: Int? = null

    @SerializedName("server_name")
    var serverName: String? = null

    @SerializedName("serverOpenTime")
    var serverOpenTime: Int? = null
}
