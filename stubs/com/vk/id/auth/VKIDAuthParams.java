// Stand-in for VK ID's VKIDAuthParams (options of a sign-in; the app sets none).
package com.vk.id.auth;

public final class VKIDAuthParams {
    private VKIDAuthParams() {
    }

    public static final class Builder {
        public VKIDAuthParams build() {
            return new VKIDAuthParams();
        }
    }
}
