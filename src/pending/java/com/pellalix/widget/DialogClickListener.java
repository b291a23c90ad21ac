/*
 * Dialog button listener that forwards a click, with the dialog and the pressed button index, to a
 * DialogUtilsCustom helper bound to a callback; the mode fixed at construction chooses the
 * positive or the negative helper.
 */
package com.pellalix.widget;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final DialogUtilsCustom.DialogCallback callback;

    public DialogClickListener(DialogUtilsCustom.DialogCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only 0 routes to the positive notification; any other mode is treated as negative.
        switch (mode){
            case 0:
                DialogUtilsCustom.notifyPositiveClick(callback, dialog, which);
                 return;
            default:
                DialogUtilsCustom.notifyNegativeClick(callback, dialog, which);
                 return;
        }
    }
}
