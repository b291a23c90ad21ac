// Stand-in for the Facebook SDK's AnalyticsUserIDStore (keeps the user id sent with app events): b is the
// step that stores a new id. Analytics record nothing here, so it keeps nothing.
package com.facebook.appevents;

public class AnalyticsUserIDStore {
    public static void b(String userId) {
    }
}
