/*
 * Shows a small floating user-center window as a DialogFragment registered under the tag
 * "CenterDialogFrame", pinned to the left edge, vertically centred and raised by a fifth of the
 * screen height. The static helpers find the dialog by that tag, so a second show is skipped while
 * one is found, and the dialog can be closed from outside. The window is transparent, 70 dp
 * square, non-focusable and non-touch-modal, while its content is a CenterMagnetView child
 * fragment placed into a container built in onCreateView.
 */
package com.elmeza.sdk.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elmeza.sdk.base.BaseDialogFragment;
import com.elmeza.sdk.utils.Utils;

import app.login.SdkUtils;

/**
 * 靠左垂直居中显示的用户中心悬浮Dialog，内容由 CenterMagnetView 承载。
 */
public class CenterDialogFrame extends BaseDialogFragment {

    /**
     * Assigned in onCreateView, so it is null before the view is created or if
     * CenterMagnetView.newInstance throws.
     */
    private CenterMagnetView magnetView;

    /**
     * 隐藏中心Dialog
     */
    public static void dismissCenterDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        try {
            // The lookup relies on the same tag string that showCenterDialog passes to show, so
            // both helpers must keep it identical.
            DialogFragment prev = (DialogFragment) activity.getFragmentManager().findFragmentByTag("CenterDialogFrame");
            if (prev != null) {
                // 使用dismissAllowingStateLoss避免IllegalStateException
                prev.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            // Failures are only logged, so callers never have to handle an exception from
            // dismissing.
            Log.w("CenterDialogFrame", "Dismiss dialog error: " + e.getMessage());
        }
    }

    /**
     * 显示中心Dialog
     */
    public static void showCenterDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            Log.w("CenterDialogFrame", "Activity is null or finishing");
            return;
        }
        
        FragmentManager fm = activity.getFragmentManager();
        
        // 检查是否已经显示，避免重复显示
        DialogFragment existing = (DialogFragment) fm.findFragmentByTag("CenterDialogFrame");
        // The tag check is what prevents a second dialog from being stacked over the first.
        if (existing != null) {
            Log.w("CenterDialogFrame", "CenterDialogFrame is already showing");
            return;
        }

        CenterDialogFrame dialog = createInstance();
        try {
            // show commits a fragment transaction, which can throw IllegalStateException once the
            // Activity has saved its state; it is caught and logged instead.
            dialog.show(fm, "CenterDialogFrame");
        } catch (Exception e) {
            Log.w("CenterDialogFrame", "Show dialog error: " + e.getMessage());
        }
    }

    public static CenterDialogFrame createInstance() {
        return new CenterDialogFrame();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题、透明主题的Dialog
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * 重写 onCreateDialog 方法以自定义Dialog窗口行为
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        if (window != null) {

            // 隐藏标题栏
            window.requestFeature(Window.FEATURE_NO_TITLE);

            // 将背景设置为完全透明
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));

            // In landscape the window may extend past the screen limits only if the host Activity
            // (API 28+) already lays out into the display cutout with ALWAYS or SHORT_EDGES, so
            // the bubble lines up with content drawn under the notch; portrait always gets the
            // flag.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                Activity activity = getActivity();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Window window_ = activity.getWindow();
                    if (window_ != null) {
                        WindowManager.LayoutParams params = window_.getAttributes();
                        if (params.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS ||
                                params.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {

                            // 允许窗口延伸到屏幕边界之外
                            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        }
                    }
                }
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;

            // Converts 70 dp to pixels, with +0.5 rounding to the nearest pixel; at density 2.75,
            // 70 × 2.75 + 0.5 = 193.0, giving 193 px.
            int width = (int) (70 * Utils.getContext().getResources().getDisplayMetrics().density + 0.5f);
            int height = (int) (70 * Utils.getContext().getResources().getDisplayMetrics().density + 0.5f);
            windowParams.width = width;
            windowParams.height = height;
            windowParams.x = SdkUtils.dpToPx(0); // 距离左边距
            // With CENTER_VERTICAL gravity a negative y moves the window up; for a screen height
            // of 2000 px, y = -400, so its centre sits 400 px above the middle.
            windowParams.y = -(SdkUtils.getScreenHeight() / 5); // 向上偏移屏幕高度的五分之一

            // NOT_FOCUSABLE leaves input focus and the keyboard with the Activity, and
            // NOT_TOUCH_MODAL lets touches outside the 70 dp square reach the windows behind.
            windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.setAttributes(windowParams);

        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // 创建一个容器，而不是直接使用Fragment的布局
        FrameLayout container_ = new FrameLayout(getActivity());
        // A generated id is needed because the child transaction's replace targets the container
        // by id.
        container_.setId(View.generateViewId());
        container_.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        
        // 将实际的Fragment内容添加到容器中
        try {
            // The child transaction is committed allowing state loss, so it does not throw if the
            // parent's state was already saved.
            magnetView = CenterMagnetView.newInstance();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(container_.getId(), magnetView)
                    .commitAllowingStateLoss(); // 使用commitAllowingStateLoss避免状态丢失问题
        } catch (Exception e) {
            Log.w("CenterDialogFrame", "Init fragment error: " + e.getMessage());
        }
        
        return container_;
    }

    /**
     * Dialog被关闭时的回调
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.w("CenterDialogFrame", "CenterDialogFrame dismissed");
    }

    /**
     * 当Fragment视图创建完成
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // 检查容器是否存在
        View container = view.findViewById(Utils.getIdentifier("wy_base_fragment", "id"));
        // This check only logs; nothing else depends on the looked-up view.
        if (container == null) {
            Log.w("CenterDialogFrame", "Fragment container not found");
        }
    }

    /**
     * 获取磁性视图
     */
    public CenterMagnetView getMagnetView() {
        // Returns null until onCreateView has run.
        return magnetView;
    }
}
