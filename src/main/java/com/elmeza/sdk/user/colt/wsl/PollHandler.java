/*
 * Runs on the Handler's looper thread for each message the poll timer posts. Message 1 starts an
 * order query for the stored id with a new PollCallback, and other values are ignored. Returning
 * true stops the Handler from running its own handleMessage.
 */
package com.elmeza.sdk.user.colt.wsl;

import android.os.Handler;
import android.os.Message;

class PollHandler implements Handler.Callback {
    public PollHandler(CheckXodStatusFragment fragment, String orderId, int target) {
        this.fragment = fragment;
        this.orderId = orderId;
        this.target = target;
    }

    final CheckXodStatusFragment fragment;
    final String orderId;
    final int target;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.fragment.queryOrder(orderId, new PollCallback(this));
                break;
        }
        return true;
    }


}
