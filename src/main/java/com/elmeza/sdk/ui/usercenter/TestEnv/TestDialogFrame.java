/*
 * Shows a test-environment banner as a non-modal dialog pinned below the status bar, with one
 * TestFrameFragment as its content. Callers use the static show2 and dismiss, which find the
 * dialog by its tag, so show2 never adds a second copy while one is attached. newInstance stores
 * the show type in the arguments, onCreate copies it to a field, and onCreateView passes it on to
 * the child fragment it creates. onSaveInstanceState saves the container view's id, and
 * onCreateView reuses it on recreation so the restored child fragment is found and no duplicate is
 * added.
 */
package com.elmeza.sdk.ui.usercenter.TestEnv;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class TestDialogFrame extends BaseDialogFragment {
    private final static String TAG = "TestDialogFrame";
    private TestFrameFragment frameFragment;
    private String c_showType;

    /**
     * Looks the dialog up by tag instead of holding a reference, so any caller with the activity
     * can close it. State loss is allowed so the call can run after the activity has saved its
     * state, and any exception is only logged.
     */
    public static void dismiss(Activity context) {
        if (context != null && !context.isFinishing()) {
            try {
                FragmentManager fm = context.getFragmentManager();
                DialogFragment frag = (DialogFragment) fm.findFragmentByTag(TAG);
                if (frag != null) {
                    frag.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                Log.w(TAG, "Dismiss dialog error: " + e.getMessage());
            }
        }
    }

    public static void show2(Activity context, String showType) {
        if (context != null && !context.isFinishing()) {
            FragmentManager fm = context.getFragmentManager();
            // 检查是否已经存在实例，避免重复显示
            DialogFragment existingFragment = (DialogFragment) fm.findFragmentByTag(TAG);
            // When a fragment with this tag is already attached, the call returns without showing
            // anything, and the earlier show type stays in effect.
            if (existingFragment != null) {
                Log.w(TAG, TAG + " is already showing");
                return;
            }

            BaseDialogFragment dialog = TestDialogFrame.newInstance(showType);
            try {
                // show can throw, for example after the activity has saved its state; the failure
                // is only logged and no dialog appears.
                dialog.show(fm, TAG);
            } catch (Exception e) {
                Log.w(TAG, "Show dialog error: " + e.getMessage());
            }
        } else {
            Log.w(TAG, "Activity is null or finishing");
        }
    }

    /**
     * The type goes through the arguments bundle so it survives recreation, and onCreate reads it
     * back under the same "showType" key.
     */
    public static TestDialogFrame newInstance(String type) {
        TestDialogFrame fragment = new TestDialogFrame();
        Bundle args = new Bundle();
        args.putString("showType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent theme without a title leaves placement to the window settings in
        // onCreateDialog.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);

        if (getArguments() != null) {
            c_showType = getArguments().getString("showType");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // 确保窗口特性设置正确
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 顶部对齐
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;

            // 宽度填满，高度自适应
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // 不获取焦点，且不拦截窗口外的触摸事件
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                       | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            // 获取实际的状态栏高度以定位在状态栏下方
            int statusBarHeight = 0;
            // The status bar height comes from the platform dimension resource. If the resource is
            // not found the id is 0, the height stays 0, and only the 8dp gap remains. Example: a
            // 24px status bar plus a dpToPx(8) of 24px gives lp.y = 48px from the top.
            int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
            }
            lp.y = SdkUtils.dpToPx(8) + statusBarHeight; // 状态栏高度 + 8dp额外间距

            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建一个简单的容器布局
        FrameLayout container2 = new FrameLayout(getActivity());
        // Reuses the id saved by onSaveInstanceState when the dialog is recreated, and generates a
        // new one otherwise. Matching ids let the findFragmentById lookup below find the restored
        // child instead of adding another.
        int savedId = savedInstanceState != null ? savedInstanceState.getInt("containerId", View.NO_ID) : View.NO_ID;
        container2.setId(savedId != View.NO_ID ? savedId : View.generateViewId());
        container2.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        try {
            // 初始化内部fragment
            frameFragment = (TestFrameFragment) getChildFragmentManager().findFragmentById(container2.getId());
            // A new child is created, with the show type read in onCreate, only when none is
            // registered for this container. The cast assumes any fragment found there is a
            // TestFrameFragment. On an exception the error is logged and the empty container is
            // still returned.
            if (frameFragment == null) {
                frameFragment = TestFrameFragment.newInstance(c_showType);
                getChildFragmentManager().beginTransaction()
                    .replace(container2.getId(), frameFragment)
                    .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.w(TAG, "Init fragment error: " + e.getMessage());
        }

        return container2;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getView() != null) {
            // The root view is the FrameLayout built in onCreateView, so its id is what
            // onCreateView reads back on recreation.
            outState.putInt("containerId", getView().getId());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.w(TAG, TAG + " dismissed");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int windowid = Utils.getIdentifier("wy_base_fragment", "id");
        // rootView is only used to log a warning when the view has no child with that id; nothing
        // else reads it.
        View rootView = view.findViewById(windowid);
        if (rootView == null) {
            Log.w(TAG, "Fragment container not found");
        }
    }
}
