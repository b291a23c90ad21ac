// Stand-in for VK ID's VKIDAuthFail: why a sign-in failed.
package com.vk.id;

public class VKIDAuthFail {
    private final String description;

    public VKIDAuthFail(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
