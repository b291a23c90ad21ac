/*
 * Describes the player's current game role as a plain mutable bean with a toString: server id and
 * name, level, role name, account id, role id, and a map of extra parameters.
 */
package com.elmeza.api.info;

import java.util.Map;

public class XRoleInfo {

    private String gameServerId;//当前角色所选服务器的id
    private String gameServerName;//当前角色所选服务器的名称
    private String roleLev;//当前角色等级
    private String roleName;//角色所选的名称
    private String uid;//用户帐号id
    private String roleId;//类型string，角色ID
    /**
     * Holds free-form extra parameters. The getter returns and the setter stores the caller's map
     * itself, so later changes to that map show through this object.
     */
    private Map<String,Object> extend;//扩展参数


    public Map<String, Object> getExtend() {
        return extend;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUid() {
        return uid;
    }

    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The string fields are printed in quotes and extend through the map's own toString. A null
     * level therefore shows as roleLev='null', while a null map shows as extend=null.
     */
    @Override
    public String toString() {
        return "RoleInfo{" +
                "gameServerId='" + gameServerId + '\'' +
                ", gameServerName='" + gameServerName + '\'' +
                ", roleLev='" + roleLev + '\'' +
                ", roleName='" + roleName + '\'' +
                ", uid='" + uid + '\'' +
                ", roleId='" + roleId + '\'' +
                ", extend=" + extend +
                '}';
    }
}
