package com.elmeza.api.listener;

/**
 * 账号登出监听
 */
public interface SwitchAccountListener {

    /**
     * 账号登出
     */
    void onLogout();
}
