/*
 * Runnable that captures a presenter, tip info and a mode so a dialog can be shown later; the mode
 * picks which MainPresenter static helper receives both captured values.
 */
package com.pellalix.presenter;

import com.pellalix.channelagent.TipInfo;

public final class MainPresenterRunnable implements Runnable {

    public final int mode;

    public final MainPresenter presenter;

    public final TipInfo tipInfo;

    public MainPresenterRunnable(MainPresenter presenter, TipInfo info, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.tipInfo = info;
    }

    @Override
    public final void run() {
        // Mode 0 shows the tip dialog; every other value, negatives included, shows the restart
        // dialog.
        switch (mode) {
            case 0:
                MainPresenter.showTipDialog(presenter, tipInfo);
                 return;
            default:
                MainPresenter.showRestartDialog(presenter, tipInfo);
                 return;
        }
    }
}
