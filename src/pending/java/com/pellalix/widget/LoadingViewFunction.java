/*
 * Kotlin Function0 that lets Java pass a LoadingView action where a no-argument Kotlin function is
 * expected, choosing by mode between the initial-animation-end step and stopping and removing the
 * view.
 */
package com.pellalix.widget;

import kotlin.jvm.functions.Function0;

public final class LoadingViewFunction implements Function0 {

    public final int mode;

    public final LoadingView view;

    public LoadingViewFunction(LoadingView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // The helper's return value becomes invoke's result unchanged.
                return LoadingView.onInitialAnimationEnd(view);
            default:
                return LoadingView.stopAndRemoveView(view);
        }
    }
}
