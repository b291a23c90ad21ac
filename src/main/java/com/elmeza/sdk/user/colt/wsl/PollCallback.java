/*
 * Handles the outcome of each poll. On success it marks the fragment as paid and finishes it. On
 * failure it raises the shared counter and finishes once the counter equals the handler's target,
 * then resets the counter to 0.
 */
package com.elmeza.sdk.user.colt.wsl;

import com.elmeza.api.listener.CallBackListener;

class PollCallback implements CallBackListener<String> {
    public PollCallback(PollHandler fragment) {
        this.handler = fragment;
    }

    final PollHandler handler;

    @Override
    public void onSuccess(String result) {
        CheckXodStatusFragment.setPaySuccess(handler.fragment, true);
        CheckXodStatusFragment.finishFromPoll(handler.fragment);
    }

    @Override
    public void onFail(String e) {
        CheckXodStatusFragment.incrementPollCount();
        int count = CheckXodStatusFragment.getPollCount();
        // The test is for equality: with a target of 6, the sixth failed poll, about 10.5 s after
        // polling starts, finishes the fragment.
        if (count == handler.target) {
            CheckXodStatusFragment.finishFromPoll(handler.fragment);
            CheckXodStatusFragment.setPollCount(0);
        }
    }
}
