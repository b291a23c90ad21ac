/*
 * Shows the Google Play in-app review prompt when the Play Core review factory class is present at
 * runtime. fusionShowRuStReview checks for that class by name, creates a ReviewManager, stores it
 * in a field and asks for a ReviewInfo. The completion callback goes through the static
 * onReviewRequestDone to onReviewRequestDoneImpl, which reads the stored manager to launch the
 * review flow on the given activity. Failures at either step are only logged and are not reported
 * to any listener.
 */
package com.elmeza.sdk.fusion.channel.impl;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.utils.Utils;

import app.login.DefaultFusionListener;
import app.login.SdkUtils;

public class GoogleReviewProvider extends DefaultFusionListener {
    private Context context;
    private ReviewManager manager;

    /**
     * Looked up by name at runtime; it must name the same factory class that fusionShowRuStReview
     * calls.
     */
    private final String sdkPath = "com.google.android.play.core.review.ReviewManagerFactory";

    public GoogleReviewProvider(Context context) {
        this.context = context;
    }

    private boolean isGoogleReviewPackage() {
        return FusionUtil.getInstance().isClassAvailable(sdkPath);
    }

    @Override
    public void fusionShowRuStReview(Activity activity) {
        if (isGoogleReviewPackage()) {
            // Kept in a field because the completion handler reads it back later instead of
            // receiving it. It is built from Utils.getContext(), not from the constructor's
            // context or the activity.
            manager = ReviewManagerFactory.create(Utils.getContext());
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(
                    task -> onReviewRequestDone(this, activity, task));
        } else {
            String msg = "googleReviewInit error:There is no google login service!";

            SdkUtils.logError(msg);
        }
    }

    public static void ignoreReviewTask(Task<ReviewInfo> request) {
        ignoreReviewTaskImpl(request);
    }

    /**
     * Static entry that forwards to the instance's handler, so ins must not be null.
     */
    public static void onReviewRequestDone(GoogleReviewProvider ins,Activity activity, Task<ReviewInfo> request) {
        ins.onReviewRequestDoneImpl(activity,request);
    }
    private static void ignoreReviewTaskImpl(Task<ReviewInfo> request) {
    }

    private void onReviewRequestDoneImpl(Activity activity, Task<ReviewInfo> request) {
        if (request.isSuccessful()) {
            SdkUtils.logError("googleReviewInit success");
            // We got the ReviewInfo object
            ReviewInfo reviewInfo = request.getResult();
            // Reads the manager set by the latest fusionShowRuStReview call; a second call made
            // before this completes replaces it.
            ReviewManager manager = this.manager;
            if (manager != null && reviewInfo != null) {
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                // The launch result is ignored, so nothing is logged or reported after the review
                // UI closes.
                flow.addOnCompleteListener(task -> { });
            } else {
                SdkUtils.logError("googleReviewShow error:manager or reviewInfo is null,"
                        +(manager!=null)+","+(reviewInfo!=null));
            }
        } else {
            // There was some problem, log the error code.
            ReviewException e = (ReviewException) request.getException();
            // The failure is cast to ReviewException, and its numeric code is the only detail
            // logged.
            int reviewErrorCode = e.getErrorCode();
            SdkUtils.logError("googleReviewInit error:" + reviewErrorCode);
        }
    }
}
