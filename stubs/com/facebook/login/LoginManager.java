// Stand-in for the Facebook SDK's LoginManager: logIn signs in a local user and hands the result to
// the registered callback on the main thread. The user id is the system property standin.facebook.id
// (else random, made once per process); the token is standin.facebook.token, else random per login.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
    private static final String LOCAL_ID = Long.toString(new Random().nextLong() & Long.MAX_VALUE);
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        String userId = System.getProperty("standin.facebook.id", LOCAL_ID);
        String token = System.getProperty("standin.facebook.token", UUID.randomUUID().toString());
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), userId);
        AccessToken.setCurrentAccessToken(accessToken);
        Log.d("FacebookStandIn", "signed in " + userId + " with " + permissions);
        FacebookCallback<LoginResult> target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(new LoginResult(accessToken)));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
