/*
 * Shows a toast with the application context when run, using Toast's short duration (0) when
 * length is 0 and its long duration (1) for any other value.
 */
package app.login;

import android.widget.Toast;

import com.elmeza.sdk.utils.Utils;

public final class ToastRunnable implements Runnable {
    public final int length;
    public final String message;

    public ToastRunnable(String message, int length) {
        this.length = length;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.length) {
            case 0:
                Toast.makeText(Utils.getContext(), this.message, 0).show();
                return;
            default:
                Toast.makeText(Utils.getContext(), this.message, 1).show();
                return;
        }
    }
}
