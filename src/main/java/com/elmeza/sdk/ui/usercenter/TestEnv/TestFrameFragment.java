/*
 * Renders the banner inside the test-environment dialog and closes it when the user taps it five
 * times within two seconds. newInstance puts the show type in the arguments, onCreate reads it,
 * and initViews uses it for the title. Each tap on the banner pushes a timestamp into a window
 * holding the last five. A fast enough series plays an exit animation and then calls
 * Osxg_Middle.removeTestFrame; a slower series plays a short shrink-and-return pulse. The
 * ingIsClosed flag blocks taps while the exit runs and is cleared when the exit animation ends.
 */
package com.elmeza.sdk.ui.usercenter.TestEnv;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.utils.Utils;

public class TestFrameFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private LinearLayout ll;
    private TextView tvTitle;
    private String c_showType;
    /**
     * timeArr gets its length from this value, and the click handler uses timeArr.length, so
     * changing it changes the required tap count everywhere.
     */
    private int timeCount = 5;//关闭所需的连续点击次数
    /**
     * Holds the uptimeMillis of the most recent taps, oldest first. Slots not yet filled hold 0.
     */
    private long[] timeArr = new long[timeCount];
    /**
     * The largest span in milliseconds allowed between the first and last of the five taps.
     */
    private long timeDif = 2000;
    /**
     * True from the moment a close starts until the exit animation ends or the fragment is
     * destroyed.
     */
    private boolean ingIsClosed = false;

    /**
     * 初始化Views
     */
    private void initViews(View view) {
        Log.w("TestFrameFragment", "Initializing TestFrameFragment");
        ll = (LinearLayout) view.findViewById(Utils.getIdentifier("wy_test_env_ll", "id"));
        // 设置进入动画
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                Utils.getIdentifier("osxg_push_up_in", "animator"));
        // setAnimation attaches the entrance animation to the view rather than calling
        // startAnimation.
        ll.setAnimation(animation);
        tvTitle = (TextView) view.findViewById(Utils.getIdentifier("wy_test_env_tv", "id"));
        ll.setOnClickListener(this);
        // Must run after tvTitle is looked up, because updateNgTitle writes to it directly.
        updateNgTitle(this.c_showType);
    }

    /**
     * 更新标题
     */
    private void updateNgTitle(String val) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tvTitle.setLayoutParams(lp);
        // Only "0" replaces the text and color; any other value, null included, keeps what the
        // layout defines.
        if ("0".equals(val)) {
            tvTitle.setText(Utils.getString(Utils.getIdentifier("wy_test_evn_hit", "string")));
            tvTitle.setTextColor(Utils.getColor(Utils.getIdentifier("wy_rad_text_color", "color")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            c_showType = getArguments().getString("showType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(Utils.getIdentifier("osxg_test_frame_layout", "layout"), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the closing flag in case the exit animation never reached its end callback.
        this.ingIsClosed = false;
    }

    public static TestFrameFragment newInstance(String showType) {
        TestFrameFragment fragment = new TestFrameFragment();
        Bundle args = new Bundle();
        args.putString("showType", showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Utils.getIdentifier("wy_test_env_ll", "id") && !ingIsClosed) {
            //点击有效性
            System.arraycopy(timeArr, 1, timeArr, 0, timeArr.length - 1);
            timeArr[timeArr.length - 1] = SystemClock.uptimeMillis();
            long t2 = timeArr[0];
            // t1 is read after the store, so it can be slightly later than the newest slot. Only
            // the oldest slot is compared against it.
            long t1 = SystemClock.uptimeMillis();

            if (t2 >= t1 - timeDif) {
                // Set before the animation starts, so taps during the exit fail the guard above.
                ingIsClosed = true;
                Animation animation = AnimationUtils.loadAnimation(this.getActivity(),
                        Utils.getIdentifier("osxg_push_right_out", "animator"));
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The removal waits for the exit animation to end, so the slide-out is
                        // seen first.
                        Osxg_Middle.removeTestFrame();
                        // 动画结束后重置关闭状态
                        setClosing(TestFrameFragment.this, false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ll.startAnimation(animation);
                // 重置点击记录
                timeArr = new long[timeCount];
            } else {
                //抖动1次
                ScaleAnimation shake = new ScaleAnimation(1f, 0.95f, 1f, 0.95f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                shake.setDuration(100);
                shake.setRepeatCount(1);
                shake.setRepeatMode(Animation.REVERSE);
                ll.startAnimation(shake);
            }
        }
    }

    /**
     * Static so the anonymous animation listener can reset the flag on the outer fragment; it
     * returns the value it stored.
     */
    public static boolean setClosing(TestFrameFragment fragment, boolean closing) {
        fragment.ingIsClosed = closing;
        return closing;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch event unconsumed.
        return false;
    }
}
