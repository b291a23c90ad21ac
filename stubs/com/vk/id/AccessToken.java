// Stand-in for VK ID's AccessToken: the signed-in user's id and token.
package com.vk.id;

public final class AccessToken {
    private final String token;
    private final long userID;

    public AccessToken(String token, long userID) {
        this.token = token;
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public long getUserID() {
        return userID;
    }
}
