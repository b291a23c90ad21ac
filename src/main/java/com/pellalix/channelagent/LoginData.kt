/*
 * Holds account, uid and token strings, each empty until set, and renders them as a JSON-style
 * object.
 */
package com.pellalix.channelagent

class LoginData {
    private var account = ""
    private var uid = ""
    private var token = ""

    fun SetAccountId(value: String) { account = value }
    /**
     * SetUid and GetUserName share the uid field.
     */
    fun SetUid(userName: String) { this.uid = userName }
    fun SetToken(token: String) { this.token = token }

    fun GetAccountId() = account
    fun GetUserName() = uid
    fun GetToken() = token

    override fun toString(): String {
        return """{"account":"$account","uid":"$uid","token":"$token"}"""
    }
}
