package tasks;

import android.app.Activity;

import com.elmeza.sdk.ui.usercenter.CenterDialogFrame;

import app.login.CenterSidebarController;
import app.login.LoginStore;

/**
 * Main-thread task posted by Osxg_Middle.removeCenterBall (mode 5: dismiss the user-centre dialog
 * on the controller's activity) and GooglePayProvider.startWaiting (mode 3: show the loading
 * dialog on the activity).
 */
public final class LoginRunnable implements Runnable {
    private final Object target;
    private final int mode;

    public LoginRunnable(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 3:
                LoginStore.prefsStore.loadLoginMethod((Activity) target);
                break;
            case 5:
                CenterDialogFrame.dismissCenterDialog(((CenterSidebarController) target).activity);
                break;
        }
    }
}
