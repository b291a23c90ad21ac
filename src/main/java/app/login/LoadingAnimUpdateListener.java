/*
 * Turns each animator frame into the drawable's rotation and requests a redraw.
 */
package app.login;

import android.animation.ValueAnimator;

import com.elmeza.sdk.utils.Utils;

public final class LoadingAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final LoadingDrawable drawable;

    public LoadingAnimUpdateListener(LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object value = animator.getAnimatedValue();
        int v = Utils.toInt(value);
        // Rounds down to a multiple of 30 so the dots jump one slot at a time; for example, 95
        // becomes 90.
        v = (v / 30) * 30;
        drawable.rotation = v;
        drawable.invalidateSelf();
    }
}
