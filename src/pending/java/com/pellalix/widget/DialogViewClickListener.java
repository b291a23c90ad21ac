/*
 * View click listener for custom dialog buttons that hands the callback, the AlertDialog and the
 * clicked view to a DialogUtilsCustom handler; its mode, set once in the constructor, selects
 * positive or negative handling.
 */
package com.pellalix.widget;

import android.app.AlertDialog;
import android.view.View;

public final class DialogViewClickListener implements View.OnClickListener {

    public final int mode;

    public final AlertDialog dialog;

    public final DialogUtilsCustom.DialogCallback callback;

    public DialogViewClickListener(DialogUtilsCustom.DialogCallback callback, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 is positive handling; any other value goes to negative handling, so one class
        // serves both buttons.
        switch (mode) {
            case 0:
                DialogUtilsCustom.handlePositiveClick(callback, dialog, view);
                 return;
            default:
                DialogUtilsCustom.handleNegativeClick(callback, dialog, view);
                 return;
        }
    }
}
