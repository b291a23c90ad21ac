/*
 * Runs a draggable floating icon inside a parent DialogFragment, moving that dialog's window as
 * the finger moves, snapping it to the nearer screen edge on release, and swapping to an edge
 * "hide" image after 3 seconds without touch while no read marker is shown. A tap opens a shared
 * sidebar through the static openSidebar, which hides the floating ball; removeSidebar and
 * showSidebar bring the ball back and move its window to the position saved at the tap. The static
 * fields (sidebarLayout, hostActivity, savedX, savedY) are shared by every instance. onCreateView
 * must run before touches, updateMode or scheduled callbacks, because they use the views and the
 * timer that initViews sets up.
 */
package com.elmeza.sdk.ui.usercenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.api.InitUtil;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import app.login.ConfigHolder;
import app.login.ImageLoader;
import app.login.LoginStore;
import app.login.SdkConfig;
import app.login.SdkUtils;

/**
 * Must be a child fragment of a DialogFragment: every window move casts getParentFragment() to
 * DialogFragment and changes that dialog's window attributes.
 */
public class CenterMagnetView extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Becomes true once a single move event shifts more than 10 px on either axis; ACTION_UP uses
     * it to choose between a click and an edge snap.
     */
    private boolean dragging = false;
    /**
     * Guards against repeated taps: cleared when the sidebar opens and set back 1000 ms later.
     */
    private boolean canOpen = true;
    /**
     * Edge the icon last snapped to; it chooses the hide image, the read marker side and the edge
     * used after a configuration change.
     */
    private boolean isOnLeft = true;
    /**
     * True while the read marker is shown; it also stops the auto-hide task from swapping in the
     * edge image.
     */
    private boolean visible = false;
    /**
     * Last non-empty mode passed to updateMode; "show_once" makes the next tap clear the marker.
     */
    private String mode = "";
    private ImageView leftReadView, rightReadView;
    private ImageView iconView;
    private Timer timer;
    /**
     * Real display size in pixels, system bars included, used for the drag bounds and the snap
     * threshold.
     */
    private int screenWidth; // 屏幕宽度
    /**
     * Written only by updateMenuWidth, as the left x of the widened menu on the right edge.
     */
    private int anchorX;
    private int screenHeight;
    /**
     * Raw position of the previous event, so each move delta is measured from the last event, not
     * from the down point.
     */
    private float lastRawX, lastRawY;
    /**
     * Holds SdkUtils.isRtl; when true, the gravity and read marker sides are mirrored.
     */
    private boolean landscape = false;
    /**
     * Single sidebar shared by all instances; null when none has been created or after
     * removeSidebar.
     */
    private static UserCenterSidebarFrameLayout sidebarLayout = null;


    /**
     * Set in onCreate; the static sidebar methods use it to open the sidebar and to find the
     * dialog tagged "CenterDialogFrame".
     */
    private static Activity hostActivity;
    private FrameLayout menuLayout;
    private View rootView;
    private TextView leftTextView, rightTextView;

    /**
     * Window x/y saved on tap; -1 in either field means no saved position, and no restore happens.
     */
    private static float savedX = -1;
    private static float savedY = -1;
    // Static Entry Functions
    public static CenterMagnetView newInstance() {
        return new CenterMagnetView();
    }
    public void toggleHidden(boolean show) {
        if (show) {
            showFragment();
        } else {
            hideFragment();
        }
    }

    /**
     * Empty arguments keep the previous mode and URL, but the branch below tests the argument, so
     * an empty or unknown mode leaves the marker as it is.
     */
    public void updateMode(String mode, String url) {
        if (!TextUtils.isEmpty(mode)) this.mode = mode;
        if (!TextUtils.isEmpty(url)) UserCenterSidebarFrameLayout.pendingUrl = url;

        // Both show modes reload the normal icon and place the marker on the side that matches the
        // current edge.
        if (mode.equals("show") || mode.equals("show_once")) {
            visible = true;
            applyIconImage();
            refreshReadViews();
        } else if (mode.equals("hide")) {
            visible = false;
            hideReadViews();
        }
    }

    /**
     * Uses hostActivity, or Osxg_Middle.mainActivity if it is null; with neither it shows the
     * failure toast and does nothing else.
     */
    public static void openSidebar(String url, String open_page){
        Activity activity = CenterMagnetView.hostActivity;
        if(activity == null){
            activity = Osxg_Middle.mainActivity;
        }
        if (activity == null){
            StringResources.toast("wy_create_center_fail", "string");
            return;
        }
        if (!TextUtils.isEmpty(open_page)) {
            UserCenterSidebarFrameLayout.pendingOpenPage = open_page;
        }
        // 如果已存在则刷新
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(open_page)) {
            // Overwritten even with an empty url when only open_page was given.
            UserCenterSidebarFrameLayout.pendingUrl = url;
            if (CenterMagnetView.sidebarLayout != null && !CenterMagnetView.sidebarLayout.isRemoving()) {
                CenterMagnetView.sidebarLayout.refreshWebView();
                return;
            }
        }

        // 已添加则直接返回
        if (CenterMagnetView.sidebarLayout != null && CenterMagnetView.sidebarLayout.isAdded()) {
            SdkUtils.logError("UserCenter already already added!");
            return;
        }
        // 创建 Sidebar Layout
        CenterMagnetView.sidebarLayout = UserCenterSidebarFrameLayout.getInstance();
        if (CenterMagnetView.sidebarLayout != null) {
            CenterMagnetView.sidebarLayout.showInActivity(activity);
            // 打开后隐藏悬浮按钮
            InitUtil.showCenterBallEnabled = false;
            Osxg_Middle.hideCenterBall();
        } else {
            StringResources.toast("wy_create_center_fail", "string");
        }
    }

    /**
     * Calls onRemove, drops the shared reference so the next openSidebar builds a new one, shows
     * the ball again and restores the position saved at the tap.
     */
    public static void removeSidebar(){
        if (CenterMagnetView.sidebarLayout == null){
            return;
        }
        CenterMagnetView.sidebarLayout.onRemove();
        CenterMagnetView.sidebarLayout = null;
        // 清除后显示悬浮按钮
        InitUtil.showCenterBallEnabled = true;
        Osxg_Middle.showCenterBall();

        // 恢复保存的悬浮窗位置
        Activity activity = hostActivity;
        if (activity != null) {
            // The floating dialog is found by its tag in the host activity's fragment manager;
            // without it the ball stays where it is.
            DialogFragment centerDialogFragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("CenterDialogFrame");
            if (centerDialogFragment != null && centerDialogFragment.getDialog() != null && centerDialogFragment.getDialog().getWindow() != null) {
                Window window = centerDialogFragment.getDialog().getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // A restore happens only after a tap has saved both coordinates.
                if(CenterMagnetView.savedX != -1 && CenterMagnetView.savedY != -1) {
                    layoutParams.x = (int) CenterMagnetView.savedX;
                    layoutParams.y = (int) CenterMagnetView.savedY;
                    window.setAttributes(layoutParams);
                }
            }
        }
    }

    /**
     * Keeps the sidebar reference, passes false to setDrawerVisible, re-enables the ball and
     * restores the saved position the same way removeSidebar does.
     */
    public static void showSidebar(){
        if (CenterMagnetView.sidebarLayout == null)
            return;
        CenterMagnetView.sidebarLayout.setDrawerVisible(false);
        // 显示悬浮按钮
        InitUtil.showCenterBallEnabled = true;
        Osxg_Middle.showCenterBall();


        // 恢复保存的悬浮窗位置
        Activity activity = hostActivity;
        if (activity != null) {
            DialogFragment centerDialogFragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("CenterDialogFrame");
            if (centerDialogFragment != null && centerDialogFragment.getDialog() != null && centerDialogFragment.getDialog().getWindow() != null) {
                Window window = centerDialogFragment.getDialog().getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                if(CenterMagnetView.savedX != -1 && CenterMagnetView.savedY != -1){
                    layoutParams.x = (int) CenterMagnetView.savedX;
                    layoutParams.y = (int) CenterMagnetView.savedY;
                    window.setAttributes(layoutParams);
                }
            }
        }
    }
    /**
     * Passes true to setDrawerVisible and hides the ball; the saved position is left unchanged.
     */
    public static void hideSidebar(){
        if (CenterMagnetView.sidebarLayout == null){
            return;
        }
        CenterMagnetView.sidebarLayout.setDrawerVisible(true);
        // 隐藏悬浮按钮
        InitUtil.showCenterBallEnabled = false;
        Osxg_Middle.hideCenterBall();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and all view ids are looked up by resource name through Utils.getIdentifier.
        rootView = inflater.inflate(Utils.getIdentifier("osxg_user_center_view", "layout"), container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        // The RTL flag is read before any gravity is applied, so later gravity calls see it.
        landscape = SdkUtils.isRtl(Utils.getContext());

        // 屏幕宽度
        Display defaultDisplay = ((WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes the system bars, so the bounds are based on the full display.
        defaultDisplay.getRealSize(point);
        screenWidth = point.x;
        // 屏幕高度
        screenHeight = point.y;

        menuLayout = (FrameLayout) view.findViewById(Utils.getIdentifier("wy_center_menu_main_ly", "id"));
        iconView = view.findViewById(Utils.getIdentifier("wy_center_icon_iv", "id"));
        leftReadView = view.findViewById(Utils.getIdentifier("wy_read_left_view", "id"));
        rightReadView = view.findViewById(Utils.getIdentifier("wy_read_right_view", "id"));

        // The read marker shows an image loaded from SdkConfig.notifyUrl when it is set; otherwise
        // it uses the bundled drawable.
        if (!TextUtils.isEmpty(SdkConfig.notifyUrl)) {
            ImageLoader.displayImage(SdkConfig.notifyUrl, leftReadView);
            ImageLoader.displayImage(SdkConfig.notifyUrl, rightReadView);
        } else {
            leftReadView.setBackgroundResource(Utils.getIdentifier("osxg_rad_tip", "drawable"));
            rightReadView.setBackgroundResource(Utils.getIdentifier("osxg_rad_tip", "drawable"));
        }

        leftTextView = view.findViewById(Utils.getIdentifier("wy_center_menu_left_tv", "id"));
        rightTextView = view.findViewById(Utils.getIdentifier("wy_center_menu_right_tv", "id"));

        applyIconImage();

        menuLayout.setOnClickListener(this);
        menuLayout.setOnTouchListener(this);

        // Starts on the left edge and creates the timer that ACTION_DOWN cancels.
        isOnLeft = true;
        scheduleAutoHide();
        // 去除黑边
        if (hostActivity != null) {
            Window w = hostActivity.getWindow();
            if (w != null) {
                w.getDecorView().setSystemUiVisibility(5894);
            }
        }
        // With the flag false the icon sits at the start; with it true, at the end.
        if(landscape){
            setMenuGravity(Gravity.END);
        } else {
            setMenuGravity(Gravity.START);
        }

    }

    /**
     * Sets the horizontal side from the argument and keeps the icon centred vertically; it does
     * nothing if the icon view has not been set up.
     */
    private void setMenuGravity(int DirectionFlag) {
        if (iconView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            params.gravity = DirectionFlag | Gravity.CENTER_VERTICAL; // 水平方向由参数决定，垂直居中
            iconView.setLayoutParams(params);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始触摸位置 坐标
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                dragging = false;
                // Any touch puts the normal icon back in place of the edge "hide" image.
                applyIconImage();
                // 隐藏文本视图
                if (leftTextView.getVisibility() == View.VISIBLE) {
                    leftTextView.setVisibility(View.GONE);
                }
                if (rightTextView.getVisibility() == View.VISIBLE) {
                    rightTextView.setVisibility(View.GONE);
                }
                // Shrinks the menu back to its default size, which collapses a width that
                // updateMenuWidth widened for a label.
                ViewGroup.LayoutParams layoutParams = menuLayout.getLayoutParams();
                layoutParams.width = (int)  Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_width", "dimen"));
                layoutParams.height = (int) Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_height", "dimen"));
                menuLayout.setLayoutParams(layoutParams);

                //取消自动隐藏
                timer.cancel();
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - lastRawX;
                float deltaY = event.getRawY() - lastRawY;
                // 判断是否进入拖拽状态
                if (!dragging && (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10)) {
                    dragging = true;
                }

                if (dragging && getActivity() != null) {
                    Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
                    if (dialog != null && dialog.getWindow() != null) {
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.x = (int) (params.x + deltaX); // 负数向左移动
                        params.y = (int) (params.y + deltaY); // 正数向下

                        // 边界控制
                        int minX = 0;
                        // With a 1080x2000 screen and 70dp = 210 px, x is kept in 0..870 and y in
                        // -790..895, so the window cannot leave the screen.
                        int maxX = screenWidth - SdkUtils.dpToPx(70);
                        params.x = Math.max(minX, Math.min(params.x, maxX));
                        int minY = -(screenHeight / 2 - SdkUtils.dpToPx(70));
                        int maxY = (screenHeight - SdkUtils.dpToPx(70)) / 2;
                        params.y = Math.max(minY, Math.min(params.y, maxY));

                        dialog.getWindow().setAttributes(params);
                        // 更新引导标
                        if(visible){
                            refreshReadViews();
                        }
                    }
                }
                // 更新触摸位置
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true; // 必须消耗事件

            case MotionEvent.ACTION_UP:
                // Without a drag, the touch becomes a click, which reaches onClick and then
                // onIconClicked.
                if (!dragging) {
                    v.performClick();
                } else {
                    Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
                    if (dialog != null && dialog.getWindow() != null) {
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        // The midpoint accounts for a 50dp icon: at 1080 px wide and a density of
                        // 3 it is (1080 - 150) / 2 = 465, so x = 500 snaps right.
                        boolean nearRight = params.x > (screenWidth - SdkUtils.dpToPx(50)) / 2;
                        isOnLeft = !nearRight;
                        // Snapping right gives start gravity only when the RTL flag is set;
                        // without it, the left edge gives start and the right edge gives end.
                        if(landscape && nearRight || !landscape && !nearRight){
                            setMenuGravity(Gravity.START);
                        } else {
                            setMenuGravity(Gravity.END);
                        }
                        // The right snap target uses the menu's current width, which ACTION_DOWN
                        // reset to the default.
                        int endX = nearRight ? (screenWidth - menuLayout.getWidth()) : 0;

                        // 创建动画
                        ValueAnimator animator = ValueAnimator.ofFloat(params.x, endX);
                        animator.setDuration(200); // 动画时长 200ms
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Frames can still arrive after the activity begins finishing, so
                                // each update checks the activity before touching the window.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    // 更新窗口位置
                                    Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
                                    if (dialog != null && dialog.getWindow() != null) {
                                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                        params.x = ((Float) animation.getAnimatedValue()).intValue();
                                        dialog.getWindow().setAttributes(params);
                                        // 更新引导标
                                        if(visible){
                                            refreshReadViews();
                                        }
                                    }
                                }
                            }
                        });
                        // 启动动画
                        animator.start();
                    }
                }
                dragging = false;
                // 重设自动隐藏任务
                scheduleAutoHide();
                return true;

            default:
                // Other actions are not consumed.
                return false;
        }
    }

    /**
     * Does nothing unless a label is visible. Otherwise it widens the menu to the label width plus
     * 60dp; on the right edge it also shifts the menu so its right side stays at maxX. Example at
     * a density of 3: a 200 px label gives 200 + 150 + 30 = 380, and with maxX 1080 the x becomes
     * 700.
     */
    private void updateMenuWidth(int maxX){
        if(leftTextView.getVisibility() != View.VISIBLE && rightTextView.getVisibility() != View.VISIBLE){
            return;
        }
        // 调整Menu宽度
        ViewGroup.LayoutParams layoutParams = menuLayout.getLayoutParams();
        int padding = SdkUtils.dpToPx(50);
        if (isOnLeft && rightTextView.getVisibility() == View.VISIBLE) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            rightTextView.measure(widthSpec, heightSpec);
            int textWidth = rightTextView.getMeasuredWidth() + padding;
            layoutParams.width = textWidth + SdkUtils.dpToPx(10);
            menuLayout.setLayoutParams(layoutParams);
        } else if (!isOnLeft && leftTextView.getVisibility() == View.VISIBLE) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            leftTextView.measure(widthSpec, heightSpec);
            int textWidth = leftTextView.getMeasuredWidth() + padding;
            layoutParams.width = textWidth + SdkUtils.dpToPx(10);
            menuLayout.setLayoutParams(layoutParams);

            float adjustedX = maxX - layoutParams.width;
            menuLayout.setX(adjustedX);
            anchorX = (int) adjustedX;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 刷新布局
        if (getActivity() != null) {
            // Posted to the UI thread because it changes views and window attributes.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 屏幕宽度
                    Display defaultDisplay = ((WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    Point point = new Point();
                    defaultDisplay.getRealSize(point);
                    int maxX = point.x;
                    // 屏幕高度
                    screenHeight = point.y;
                    setScreenWidth(CenterMagnetView.this, maxX);
                    Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
                    if (dialog != null && dialog.getWindow() != null) {
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        int endX = isOnLeft ? SdkUtils.dpToPx(-10) : (maxX - SdkUtils.dpToPx(60));
                        // 直接设置新位置（不带动画）
                        params.x = endX;
                        params.y = 0;
                        // 应用新参数
                        dialog.getWindow().setAttributes(params);
                        // 更新引导标
                        refreshReadViews();
                        updateMenuWidth(maxX);

                    }

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在onCreate中获取Activity
        hostActivity = getActivity();
        // 初始位置恢复
        if(CenterMagnetView.savedX != -1 && CenterMagnetView.savedY != -1) {
            DialogFragment dialogFragment = (DialogFragment) getParentFragment();
            Dialog dialog = dialogFragment.getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // 直接设置新位置（不带动画）
                params.x = (int) CenterMagnetView.savedX;
                params.y = (int) CenterMagnetView.savedY;
                // 应用新参数
                dialog.getWindow().setAttributes(params);
            }
        }
    }


    /**
     * The static accessors below let the anonymous inner classes and outside callers read and
     * change one instance's fields.
     */
    public static boolean isOnLeft(CenterMagnetView fragment){ return fragment.isOnLeft;}

    /**
     * Returns its argument unchanged.
     */
    public static int setScreenWidth(CenterMagnetView fragment, int maxX) {
        fragment.screenWidth = maxX;
        return maxX;
    }

    public static boolean isVisible(CenterMagnetView fragment) {
        return fragment.visible;
    }

    public static void refreshReadViews(CenterMagnetView fragment) {
        fragment.refreshReadViews();
    }

    public static void updateMenuWidth(CenterMagnetView fragment,int maxX){
        fragment.updateMenuWidth(maxX);
    }

    public static boolean setCanOpen(CenterMagnetView fragment, boolean canOpen) {
        fragment.canOpen = canOpen;
        return canOpen;
    }

    /**
     * Shows one marker and hides the other. With the RTL flag false, the marker goes on the right
     * when the icon is on the left edge, and the reverse when it is on the right edge.
     */
    private void refreshReadViews() {
        if (!visible) {
            hideReadViews();
            return;
        }
        boolean useRight = landscape && !isOnLeft || !landscape && isOnLeft;
        ImageView visibleView = useRight ? rightReadView : leftReadView;
        ImageView hiddenView = useRight ? leftReadView : rightReadView;
        // 更新可见性
        visibleView.setVisibility(View.VISIBLE);
        hiddenView.setVisibility(View.INVISIBLE);
        // 动态调整边距
        FrameLayout.LayoutParams readParams = (FrameLayout.LayoutParams) visibleView.getLayoutParams();
        readParams.gravity =  useRight ? Gravity.END | Gravity.TOP : Gravity.START | Gravity.TOP;
        // The horizontal margin is twice SdkConfig.payStatus converted from dp, and the top margin
        // is SdkConfig.loginType converted from dp; for example payStatus 4 at a density of 3
        // gives 24 px.
        int marginHorizontal = SdkUtils.dpToPx(SdkConfig.payStatus) * 2;
        int marginTop = SdkUtils.dpToPx(SdkConfig.loginType);
        // The margin goes on the side facing the icon; with the RTL flag set it moves to the
        // opposite side.
        if (useRight) {
            readParams.rightMargin = landscape ? 0 : marginHorizontal;
            readParams.leftMargin = landscape ? marginHorizontal : 0;
        } else {
            readParams.leftMargin = landscape ? 0 : marginHorizontal;
            readParams.rightMargin = landscape ? marginHorizontal : 0;
        }
        readParams.topMargin = marginTop;

        visibleView.setLayoutParams(readParams);
    }

    /**
     * Edge image for the left side: the SdkConfig.serverName value comes first, then the config
     * key, then the bundled drawable. The menu shrinks to its default size and the right label is
     * hidden.
     */
    private void applyLeftHideState() {
        String url = resolveConfig("sFloatHideLeftImageUrl", SdkConfig.serverName);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.displayFromCache(url, iconView);
        } else {
            iconView.setImageResource(Utils.getIdentifier("osxg_iv_hide_left", "drawable"));
        }
        ViewGroup.LayoutParams layoutParams = menuLayout.getLayoutParams();
        layoutParams.width = (int)  Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_width", "dimen"));
        layoutParams.height = (int) Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_height", "dimen"));
        menuLayout.setLayoutParams(layoutParams);
        if(rightTextView.getVisibility() == View.VISIBLE){
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of applyLeftHideState for the right edge, using SdkConfig.extraData and hiding the
     * left label.
     */
    private void applyRightHideState() {
        String url = resolveConfig("sFloatHideRightImageUrl", SdkConfig.extraData);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.displayFromCache(url, iconView);
        } else {
            iconView.setImageResource(Utils.getIdentifier("osxg_iv_hide_right", "drawable"));
        }
        ViewGroup.LayoutParams layoutParams = menuLayout.getLayoutParams();
        layoutParams.width = (int)  Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_width", "dimen"));
        layoutParams.height = (int) Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_height", "dimen"));
        menuLayout.setLayoutParams(layoutParams);
        if(leftTextView.getVisibility() == View.VISIBLE){
            // 进入隐藏
            leftTextView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty value wins; otherwise the key is read from ConfigHolder.config, which must not
     * be null here; if both are empty the result is "".
     */
    private String resolveConfig(String key, String value) {
        // 优先使用传入的值，其次读取配置
        if(!TextUtils.isEmpty(value)){
            return value;
        }
        LoginStore cfg = ConfigHolder.config;

        if (!TextUtils.isEmpty(cfg.getString2(key))) {
            return cfg.getString2(key);
        }
        return "";
    }
    /**
     * Normal icon image, chosen in the same three steps as the edge images.
     */
    private void applyIconImage() {
        String primary = resolveConfig("sFloatImageUrl", SdkConfig.roleName);
        if (!TextUtils.isEmpty(primary)) {
            ImageLoader.displayFromCache(primary, iconView);
        } else {
            iconView.setImageResource(Utils.getIdentifier("osxg_iv_user_center", "drawable"));
        }
    }

    /**
     * A cancelled java.util.Timer cannot accept new tasks, so a new Timer is made on every call.
     * The task runs on the timer thread and moves to the UI thread before touching views. After
     * 3000 ms it shows the edge image only while no marker is visible.
     */
    public void scheduleAutoHide() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // The task is skipped if the fragment has lost its activity by then.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!isVisible(CenterMagnetView.this)){
                                if(isOnLeft(CenterMagnetView.this)) applyLeftHideState(CenterMagnetView.this);
                                else applyRightHideState(CenterMagnetView.this);
                            }
                        }
                    });
                }
            }
        }, 3000L);
    }

    public static void applyLeftHideState(CenterMagnetView fragment) {
        fragment.applyLeftHideState();
    }
    public static void applyRightHideState(CenterMagnetView fragment) {
        fragment.applyRightHideState();
    }

    /**
     * Dismisses any popup through Osxg_Middle.removePopup(false), then, if not inside the 1000 ms
     * lockout, saves the window position for the later restore and opens the sidebar.
     */
    public void onIconClicked() {
        Osxg_Middle.removePopup(false);
        if (canOpen) {
            DialogFragment dialogFragment = (DialogFragment) getParentFragment();
            Dialog dialog = dialogFragment.getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // 记录当前窗口位置
                CenterMagnetView.savedX = params.x;
                CenterMagnetView.savedY = params.y;
            }
            // In "show_once" mode the marker disappears after the first open and stays hidden
            // until updateMode shows it again.
            if (mode.equals("show_once")){
                visible = false;
                hideReadViews();
            }
            openSidebar("", "");
            canOpen = false;
            // The lockout ends through a post on menuLayout; canOpen goes back to true only when
            // menuLayout exists.
            if(this.menuLayout != null) {
                this.menuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCanOpen(CenterMagnetView.this, true);
                    }
                }, 1000);
            }
        }
    }

    /**
     * INVISIBLE keeps the space the markers take in the layout, so the icon does not shift.
     */
    private void hideReadViews() {
        leftReadView.setVisibility(View.INVISIBLE);
        rightReadView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Only the main menu layout is handled, and it is matched by its resource name.
        if (v.getId() == Utils.getIdentifier("wy_center_menu_main_ly", "id")) {
            onIconClicked();
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
