// Stand-in for the Facebook SDK's CodelessManager (codeless app-event setup for an app id): a is its step
// for one app id. Analytics record nothing here, so it does nothing.
package com.facebook.appevents.codeless;

public class CodelessManager {
    public static void a(String applicationId) {
    }
}
