// Stands in for a shared arithmetic helper that the build tool outlined into an AppsFlyer SDK
// class (SdkRequestFactory's Aztec encoder calls it for the check-word bit count).
package com.appsflyer.internal;

public final class n {
    private n() {
    }

    /** a * b / c + d, in integers. */
    public static int c(int a, int b, int c, int d) {
        return a * b / c + d;
    }
}
