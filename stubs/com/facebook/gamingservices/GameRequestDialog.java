// Stand-in for the Facebook SDK's GameRequestDialog: there is no Facebook to invite through, so
// show() logs the message and reports success (with a local request id) to the registered callback
// on the main thread.
package com.facebook.gamingservices;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.UUID;

public class GameRequestDialog {
    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        Log.d("FacebookStandIn", "game request: " + content.getMessage());
        FacebookCallback<Result> target = callback;
        if (target != null) {
            String requestId = UUID.randomUUID().toString();
            new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(new Result(requestId)));
        }
    }

    public static final class Result {
        private final String requestId;

        public Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }
}
