/*
 * Maps a cancellation signal to one of three GoogleLoginProvider cancel actions, chosen by the
 * index given at construction.
 */
package com.elmeza.sdk.fusion.channel.impl;

import android.os.CancellationSignal;

public final class LoginCancelListener implements CancellationSignal.OnCancelListener {
    public final int index;

    public LoginCancelListener(int i) {
        this.index = i;
    }

    @Override
    public final void onCancel() {
        // 0 cancels sign-in login and 1 cancels logout. Any other value, including a negative one,
        // cancels the ID login.
        switch (this.index) {
            case 0:
                GoogleLoginProvider.cancelGoogleSignInLogin();
                return;
            case 1:
                GoogleLoginProvider.cancelGoogleLogout();
                return;
            default:
                GoogleLoginProvider.cancelGoogleIdLogin();
                return;
        }
    }
}
