/*
 * Supplies one shared Handler bound to the main looper, so code on any thread can post work to the
 * UI thread through mainHandler.
 */
package app.login;

import android.os.Handler;
import android.os.Looper;

/**
 * 自定义维护主线程消息队列
 */

public final class MainThreadHandler extends Handler {
    public static final MainThreadHandler mainHandler = new MainThreadHandler(Looper.getMainLooper());
    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
