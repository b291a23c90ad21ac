/*
 * Keeps one process-wide holder, created lazily with double-checked locking on a volatile field,
 * whose activity field other code sets and reads.
 */
package app.login;

import android.app.Activity;

public final class ActivityHolder {
    public static volatile ActivityHolder instance;
    public Activity activity;

    public static ActivityHolder getInstance() {
        if (instance == null) {
            synchronized (ActivityHolder.class) {
                if (instance == null) {
                    instance = new ActivityHolder();
                }
            }
        }
        return instance;
    }
}
