package com.elmeza.api.info;

/**
 * Mutable pair of a VK user id and token, like FbUserInfo. Neither field is validated.
 */
public class VkUserInfo {
    private String vkUid;
    private String vkToken;

    public VkUserInfo(String vkUid, String vkToken) {
        this.vkUid = vkUid;
        this.vkToken = vkToken;
    }

    public String getVkToken() {
        return vkToken;
    }

    public String getVkUid() {
        return vkUid;
    }

    @Override
    public String toString() {
        return "VkUserInfo{" +
                "vkUid='" + vkUid + '\'' +
                ", vkToken='" + vkToken + '\'' +
                '}';
    }
}
