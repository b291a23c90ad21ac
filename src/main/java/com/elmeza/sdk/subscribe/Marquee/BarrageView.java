package com.elmeza.sdk.subscribe.Marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmeza.sdk.utils.Utils;

/**
 * Scrolls one line of text across the screen a given number of times, then hides itself. Only
 * the text is clickable, so touches elsewhere reach the game.
 */
public class BarrageView extends FrameLayout {

    public interface OnClickActionListener {
        void onClick(String adUrl);
    }

    private BarrageItem item;
    private OnClickActionListener onClickActionListener;
    private ObjectAnimator animator;
    private int passesLeft;
    private boolean leftToRight;
    private boolean stopped = true;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickActionListener(OnClickActionListener listener) {
        onClickActionListener = listener;
    }

    /**
     * speed: dp moved per 16 ms frame (default 2); count: passes (default 1); position: "top",
     * "center" or "bottom" (default top); direction: "right" moves the text rightwards, anything
     * else leftwards; colours as #RRGGBB; alpha: background opacity 0..1 (default 1); textSize in
     * sp (default 14). With start false the text waits until the window becomes visible.
     */
    public void initParam(boolean start, String speed, String count, String position, String direction,
                          String textColor, String backgroundColor, String alpha, String textSize, String message) {
        float density = getResources().getDisplayMetrics().density;
        item = new BarrageItem();
        item.text = message;
        item.moveSpeed = Math.max(1, Math.round(Utils.toInt(speed, 2) * density));
        item.textColor = TextUtils.isEmpty(textColor) ? Color.WHITE : Utils.parseColor(textColor);
        item.textSize = Utils.toInt(textSize, 14);
        passesLeft = Math.max(1, Utils.toInt(count, 1));
        leftToRight = "right".equals(direction);

        TextView textView = new TextView(getContext());
        textView.setText(message);
        textView.setSingleLine(true);
        textView.setTextColor(item.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
        int background = TextUtils.isEmpty(backgroundColor) ? Color.BLACK : Utils.parseColor(backgroundColor);
        float opacity = 1f;
        try {
            if (!TextUtils.isEmpty(alpha)) opacity = Math.max(0f, Math.min(1f, Float.parseFloat(alpha)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        textView.setBackgroundColor(Color.argb(Math.round(opacity * 255), Color.red(background), Color.green(background), Color.blue(background)));
        int padding = Math.round(6 * density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickActionListener != null) onClickActionListener.onClick(item.text);
            }
        });
        int gravity = "bottom".equals(position) ? Gravity.BOTTOM
                : ("center".equals(position) || "middle".equals(position)) ? Gravity.CENTER_VERTICAL : Gravity.TOP;
        item.verticalPos = gravity;
        textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        item.textMeasuredWidth = textView.getMeasuredWidth();
        textView.setVisibility(View.INVISIBLE);
        item.textView = textView;

        if (animator != null) animator.cancel();
        removeAllViews();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        stopped = !start;
        if (start) post(new Runnable() {
            @Override
            public void run() {
                startPass();
            }
        });
    }

    /**
     * One crossing from one edge to the other; the next pass starts when it ends.
     */
    private void startPass() {
        if (stopped || item == null) return;
        // Before the first layout the width is still 0, so the screen width is used.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float from = leftToRight ? -item.textMeasuredWidth : width;
        float to = leftToRight ? width : -item.textMeasuredWidth;
        long frames = (width + item.textMeasuredWidth) / item.moveSpeed;
        item.textView.setTranslationX(from);
        item.textView.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(item.textView, "translationX", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(Math.max(1, frames) * 16);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                passesLeft--;
                if (passesLeft > 0) startPass();
                else setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * GONE (also sent by MarqueeFrameLy.onRemove) stops the text; VISIBLE resumes the passes left.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            stopped = true;
            if (animator != null) animator.cancel();
        } else if (stopped && item != null && passesLeft > 0) {
            stopped = false;
            startPass();
        }
    }
}
