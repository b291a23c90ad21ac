/*
 * Keeps a single shared manager that stacks marquee overlays over an activity's content
 * FrameLayout. attach records the container, and each add builds a MarqueeFrameLy, adds it to that
 * container, and pushes it onto a list whose size marqueeCount mirrors. frameLy always points to
 * the most recent overlay; attach, setVisibility and the final step of remove act only on it.
 * attach must run before add, since addViewToWindow silently skips when no container is set.
 * remove posts its work to the main thread and pops the newest overlay.
 */
package com.elmeza.sdk.subscribe.Marquee;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elmeza.api.Osxg_Middle;

import java.util.ArrayList;
import java.util.List;

public class MarqueeFrameView {

    private MarqueeFrameLy frameLy;
    /**
     * volatile so the double-checked locking in get sees a fully built instance.
     */
    private static volatile MarqueeFrameView mInstance;
    private FrameLayout mContainer;
    /**
     * Kept equal to marqueeFrameLyList.size(); remove uses marqueeCount - 1 as the index of the
     * top overlay.
     */
    private int marqueeCount = 0;
    private List<MarqueeFrameLy> marqueeFrameLyList = new ArrayList<>();

    private MarqueeFrameView() {

    }

    /**
     * The first null check avoids locking once the instance exists; the second stops two threads
     * from both creating one.
     */
    public static MarqueeFrameView get() {
        if (mInstance == null) {
            synchronized (MarqueeFrameView.class) {
                if (mInstance == null) {
                    mInstance = new MarqueeFrameView();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the activity's android.R.id.content view, or null if the activity is null or the
     * lookup or cast throws.
     */
    private FrameLayout getActivityRoot(Activity act) {
        if (act == null) return null;
        try {
            return (FrameLayout) act.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 向activity里面的容器添加视图
     */
    private void addViewToWindow(final MarqueeFrameLy view) {
        // With no container yet, the view is not shown, but ensureMiniPlayer still counts and
        // lists it.
        if (mContainer == null) return;
        mContainer.addView(view);
    }

    private void ensureMiniPlayer(Context context, String startVertical, String textColorText, String txtSizeText, String backgroundText, String txtText, final String marquee_speed, final String verticalHeight, String font, final boolean clickEnabled, final String jumpUrl, final String testUrl) {
        synchronized (this) {
            // Built with the application context rather than the caller's context.
            frameLy = new MarqueeFrameLy(context.getApplicationContext(), startVertical, textColorText, txtSizeText, backgroundText, txtText, marquee_speed, verticalHeight, font, clickEnabled, jumpUrl, testUrl);
            frameLy.setLayoutParams(getParams());
            frameLy.setBackgroundColor(Color.TRANSPARENT);
            addViewToWindow(frameLy);
            // Count and list grow together so that remove's index stays valid.
            marqueeCount++;
            marqueeFrameLyList.add(frameLy);
        }
    }

    /**
     * Full-size params so each overlay covers its whole container.
     */
    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }


    public MarqueeFrameView add(Context context, String startVertical, String textColorText, String txtSizeText, String backgroundText, String txtText, final String marquee_speed, final String verticalHeight, String font, final boolean clickEnabled, final String jumpUrl, final String testUrl) {
        ensureMiniPlayer(context, startVertical, textColorText, txtSizeText, backgroundText, txtText, marquee_speed, verticalHeight, font, clickEnabled, jumpUrl, testUrl);
        return this;
    }

    public MarqueeFrameView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    /**
     * A null container, or no overlay built yet, only records the container for later adds. If the
     * latest overlay is already in this container, nothing changes; otherwise it is moved out of
     * the old container. Earlier overlays in the list stay where they are.
     */
    public MarqueeFrameView attach(FrameLayout container) {
        if (container == null || frameLy == null) {
            mContainer = container;
            return this;
        }
        if (frameLy.getParent() == container) {
            return this;
        }
        if (mContainer != null) {
            //判断该视图是否在旧容器中
            if (frameLy.getParent() == mContainer) {
                mContainer.removeView(frameLy);
            }
        }
        mContainer = container;
        container.addView(frameLy);
        return this;
    }

    public MarqueeFrameView remove() {
        // Removal runs later on the main looper, so the checks below see state at run time, not at
        // call time.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (frameLy != null) {
                            // After two adds, count is 2: the first call pops index 1, the second
                            // pops index 0, and only a third call reaches the else branch. It
                            // removes frameLy, clears it and notifies Osxg_Middle.
                            if (marqueeFrameLyList.size() > 0) {
                                // The top entry is popped and taken out of whatever parent holds
                                // it.
                                MarqueeFrameLy top = marqueeFrameLyList.get(marqueeCount - 1);
                                top.onRemove();
                                if (top.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) top.getParent()).removeView(top);
                                }
                                marqueeFrameLyList.remove(marqueeCount - 1);
                                marqueeCount--;
                            } else {
                                frameLy.onRemove();
                                if (mContainer != null) {
                                    mContainer.removeView(frameLy);
                                }
                                frameLy = null;
                                Osxg_Middle.removeMarqee(true);
                            }
                        }
                    }
                });
        return this;
    }

    /**
     * Hides only the latest overlay with GONE; earlier ones stay visible and it stays in the list.
     */
    public MarqueeFrameView setVisibility() {
        if (frameLy != null) {
            frameLy.setVisibility(View.GONE);
        }
        return this;
    }

}
