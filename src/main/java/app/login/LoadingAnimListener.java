/*
 * Animator listener attached to a LoadingDrawable's animator. None of its four callbacks changes
 * the drawable, so start, end, cancel and repeat follow the animator alone.
 */
package app.login;

import android.animation.Animator;

/**
 * 加载动画监听
 */
public final class LoadingAnimListener implements Animator.AnimatorListener {

    public final LoadingDrawable drawable;

    public LoadingAnimListener(LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        drawable.getClass();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
