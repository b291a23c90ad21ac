// Stand-in for VK ID's VKID: authorize signs in a local user and hands the token to the callback on
// the main thread. The user id is the system property standin.vk.id (else random, made once per
// process); the token is standin.vk.token, else random per sign-in.
package com.vk.id;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.vk.id.auth.VKIDAuthCallback;
import com.vk.id.auth.VKIDAuthParams;

import java.util.Random;
import java.util.UUID;

public final class VKID {
    public static final Companion Companion = new Companion();
    private static final long LOCAL_ID = 1 + new Random().nextInt(Integer.MAX_VALUE);
    private static VKID instance;

    private VKID() {
    }

    public void authorize(LifecycleOwner lifecycleOwner, VKIDAuthCallback callback, VKIDAuthParams params) {
        long userId = Long.parseLong(System.getProperty("standin.vk.id", String.valueOf(LOCAL_ID)));
        String token = System.getProperty("standin.vk.token", UUID.randomUUID().toString());
        AccessToken accessToken = new AccessToken(token, userId);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuth(accessToken));
    }

    public static final class Companion {
        private Companion() {
        }

        public synchronized void init(Context context) {
            if (instance == null) {
                instance = new VKID();
            }
        }

        public synchronized VKID getInstance() {
            if (instance == null) {
                throw new IllegalStateException("VKID.init was not called");
            }
            return instance;
        }
    }
}
