/*
 * Runnable that runs one of five LoadingView static steps on a captured view, the step chosen by
 * mode when run, so every scheduled loading task can share this one class.
 */
package com.pellalix.widget;

public final class LoadingViewRunnable implements Runnable {

    public final int mode;

    public final LoadingView view;

    public LoadingViewRunnable(LoadingView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        // Modes 0 to 3 map to removal on load complete, showing now, the max loading animation and
        // ball reset; any other value runs the delayed task.
        switch (mode) {
            case 0:
                LoadingView.runRemoveLoadComplete(view);
                 return;
            case 1:
                LoadingView.showNow(view);
                 return;
            case 2:
                LoadingView.startMaxLoadingAnimation(view);
                 return;
            case 3:
                LoadingView.resetBallPosition(view);
                 return;
            default:
                LoadingView.runDelayedTask(view);
                 return;
        }
    }
}
