// Stand-in for VK ID's AuthCodeData: an authorization code (the stand-in hands out tokens, not codes).
package com.vk.id.auth;

public final class AuthCodeData {
    private final String code;

    public AuthCodeData(String code) {
        this.code = code;
    }
}
