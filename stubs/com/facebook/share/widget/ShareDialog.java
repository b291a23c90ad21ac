// Stand-in for the Facebook SDK's ShareDialog: there is no Facebook to post to, so show() logs what
// would be shared and reports success (with a local post id) to the registered callback on the main
// thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

import java.util.UUID;

public class ShareDialog {

    public enum Mode {
        AUTOMATIC
    }

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        show(content, Mode.AUTOMATIC);
    }

    public void show(ShareContent content, Mode mode) {
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            Log.d("FacebookStandIn", "share link " + link.getContentUrl() + " quote " + link.getQuote());
        } else if (content instanceof SharePhotoContent) {
            Log.d("FacebookStandIn", "share " + ((SharePhotoContent) content).getPhotos().size() + " photo(s)");
        }
        FacebookCallback<Sharer.Result> target = callback;
        if (target != null) {
            String postId = UUID.randomUUID().toString();
            new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(new Sharer.Result(postId)));
        }
    }
}
