/*
 * Describes a game role by id, server, level and name strings plus an extend map of free-form
 * values.
 */
package com.elmeza.sdk.net.req.ReqSendRoleInfo;

import java.util.Map;

public class ReqSendRoleInfo {

    private String id;
    private String server;
    private String level;
    private String name;
    /**
     * The map is kept by reference, so later changes the caller makes to it show up in this
     * object.
     */
    private Map<String, Object> extend;

    public void setId(String id) {
        this.id = id;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }
}
