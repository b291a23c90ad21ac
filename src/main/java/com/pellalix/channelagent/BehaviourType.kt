/*
 * Pairs each role event with its string code and exposes the codes as static Java fields.
 */
package com.pellalix.channelagent

enum class BehaviourType(val value: String) {
    ROLE_LOGIN("RoleLogin"),
    ROLE_LOGOUT("RoleLogout"),
    CREATE_ROLE("CreatRole"),
    LEVEL_UP("LevelUp"),
    ENTER_SERVER("EnterServer");

    companion object {
        @JvmField public val RoleLogin = ROLE_LOGIN.value
        @JvmField public val RoleLogout = ROLE_LOGOUT.value
        @JvmField public val CreatRole = CREATE_ROLE.value
        @JvmField public val LevelUp = LEVEL_UP.value
        @JvmField public val EnterServer = ENTER_SERVER.value
        /**
         * Uses an exact, case-sensitive match, so an unknown code such as "CreateRole" returns
         * null.
         */
        @JvmStatic fun fromValue(value: String): BehaviourType? = entries.find { it.value == value }
    }
}
