// Stand-in for the Facebook SDK's FacebookSdk: keeps the app id; initializing does nothing else.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;

    private FacebookSdk() {
    }

    public static synchronized void setApplicationId(String id) {
        applicationId = id;
    }

    public static synchronized String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
    }
}
