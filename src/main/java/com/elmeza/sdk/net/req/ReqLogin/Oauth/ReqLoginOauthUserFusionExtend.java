/*
 * Holds one user's extension values for an OAuth login request, adding five string fields on top
 * of ReqLoginOauthUserExtend; the values are set once through the constructor, and the class
 * declares no getters or setters.
 */
package com.elmeza.sdk.net.req.ReqLogin.Oauth;

/**
 * 标识用户的扩展信息
 */
public class ReqLoginOauthUserFusionExtend extends ReqLoginOauthUserExtend { 

    /**
     * 平台用户ID
     */
    private String player_id;

    /**
     * 时间戳
     */
    private String player_ts;

    /**
     * 玩家ssign加密值
     */
    private String player_ssign;

    /**
     * 角色登录时间
     */
    private String loginTime;

    /**
     * 当前用户角色等级
     */
    private String player_level; 

    /**
     * Argument order differs from field order: player_level comes third, before player_ssign, so
     * callers must pass values in this sequence.
     */
    public ReqLoginOauthUserFusionExtend(String player_id, String player_ts, String player_level, String player_ssign, String loginTime) {
        this.player_id = player_id;
        this.player_ts = player_ts;
        this.player_level = player_level;
        this.player_ssign = player_ssign;
        this.loginTime = loginTime;
    }
}
