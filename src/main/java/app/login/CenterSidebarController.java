/*
 * Keeps one process-wide controller that records whether the user-center magnet view should be
 * hidden and pushes that flag to the view inside the current activity's CenterDialogFrame
 * fragment. While activity is null, or no such fragment or view exists, setVisible only records
 * the flag.
 */
package app.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.elmeza.sdk.ui.usercenter.CenterDialogFrame;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;

public final class CenterSidebarController {
    public static volatile CenterSidebarController instance;
    public Activity activity;
    public final Object lock = new Object();
    public boolean visible = true;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static CenterSidebarController getInstance() {
        if (instance == null) {
            synchronized (CenterSidebarController.class) {
                if (instance == null) {
                    instance = new CenterSidebarController();
                }
            }
        }
        return instance;
    }

    public final void setVisible(boolean z) {
        synchronized (lock) {
            this.visible = z;
            Activity activity2 = this.activity;
            if (activity2 != null) {
                CenterMagnetView magnetView;
                CenterDialogFrame frame = (CenterDialogFrame) activity2.getFragmentManager().findFragmentByTag("CenterDialogFrame");
                if (frame != null) {
                    magnetView = frame.getMagnetView();
                } else {
                    magnetView = null;
                }
                if (magnetView != null) {
                    CenterMagnetView view = magnetView;
                    // Views may only be touched on the main thread, so the toggle is posted there;
                    // the lambda reads the visible field when it runs, not at posting time.
                    new Handler(Looper.getMainLooper()).post(() -> view.toggleHidden(visible));
                }
            }
        }
    }
}
