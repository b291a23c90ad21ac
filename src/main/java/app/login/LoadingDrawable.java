/*
 * Draws a spinner of twelve capsule-shaped dots around the centre of its bounds, each faded by
 * position, and spins it with a ValueAnimator. The animator's update listener writes rotation and
 * calls invalidateSelf, which leads to draw using that angle. start and stop drive the animator.
 */
package app.login;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 加载中Drawable
 */
public final class LoadingDrawable extends Drawable implements Animatable {


    /**
     * Counts from 30 to 3600 over eight seconds, linear and repeating forever. 3600 is ten full
     * turns, so the restart at 30 looks like one more step.
     */
    public final ValueAnimator animator;

    //渲染角度
    public int rotation = 0;

    public final Path path = new Path();

    public final Paint paint;

    public LoadingDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);

        // Init ValueAnimator
        ValueAnimator animator = ValueAnimator.ofInt(30, 3600);
        this.animator = animator;
        animator.addUpdateListener(new LoadingAnimUpdateListener(this));
        animator.setDuration(8 * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new LoadingAnimListener(this));
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        canvas.save();

        // 根据角度 渲染一整圈 12个圆点
        canvas.rotate((float) rotation, (float) (boundsWidth / 2), (float) (boundsHeight / 2));
        // The dot radius is a twentieth of the width, at least 1. For width 100 the radius is 5
        // and each capsule spans x 75 to 95 at mid height.
        int radius = Math.max(1, boundsWidth / 20);

        // 循环12次渲染 根据索引 计算 圆点
        for (int i = 0; i < 12; i++) {
            // Each pass rebuilds the same capsule at the right edge, two circles joined by a
            // rectangle, and relies on the cumulative 30-degree canvas turn to place it. Alpha (i
            // + 5) * 17 rises from 85 at i = 0 to 255 from i = 10 on.
            int i2 = boundsWidth - radius;
            int i3 = boundsHeight / 2;
            path.reset();
            path.addCircle((float) i2, (float) i3, (float) radius, Path.Direction.CW);

            // Draw rectangle connecting
            int i4 = boundsWidth - (radius * 5);
            int i5 = boundsHeight / 2;

            path.addRect((float) i4, (float) (i5 - radius), (float) i2, (float) (i5 + radius), Path.Direction.CW);

            // Draw end circle
            path.addCircle((float) i4, (float) i3, (float) radius, Path.Direction.CW);

            // Set paint alpha
            paint.setAlpha(Math.min(255, (i + 5) * 17));

            // Draw the path
            canvas.rotate((float) 30, (float) (boundsWidth / 2), (float) (boundsHeight / 2));
            canvas.drawPath(path, paint);
        }

        // Restore canvas state
        canvas.restore();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final void start() {
        // Skipping when already running keeps a second start from restarting the spin at 30.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * Posting lets stop be called from any thread, but cancel runs later on the main looper, so
     * isRunning can still be true just after stop returns.
     */
    @Override
    public final void stop() {
        // Post to main handler
        MainThreadHandler.mainHandler.post(animator::cancel);
    }
}
