/*
 * Posts toasts to a Handler on the main looper, so callers on any thread get the toast shown on
 * the main thread.
 */
package app.login;

import android.os.Handler;
import android.os.Looper;

public abstract class ToastUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void toastShort(String str) {
        ToastRunnable toastRunnable = new ToastRunnable(str, 0);
        mainHandler.post(toastRunnable);
    }

    public static void toastLong(String str) {
        ToastRunnable toastRunnable = new ToastRunnable(str, 1);
        mainHandler.post(toastRunnable);
    }
}
