package com.elmeza.sdk.subscribe.MqttPopup;

import android.app.Activity;

import com.elmeza.sdk.subscribe.MqttPopup.dialog.PopupDialogFrame;

/**
 * Singleton that opens the MQTT and analysisUrl popups over the last attached activity.
 */
public class PopupFrameView {

    private static volatile PopupFrameView mInstance;
    private Activity mActivity;
    private PopupDialogFrame mDialog;

    private PopupFrameView() {
    }

    public static PopupFrameView get() {
        if (mInstance == null) {
            synchronized (PopupFrameView.class) {
                if (mInstance == null) {
                    mInstance = new PopupFrameView();
                }
            }
        }
        return mInstance;
    }

    /**
     * A new popup replaces the one still open. A null activity falls back to the main activity
     * (PopupDialogFrame.showPopupDialog).
     */
    public PopupFrameView add(int width, int height, String url, boolean isShadeClose, boolean isShadeTransparent,
                              boolean showBtnClose, String landscape, boolean isCloseDocker, boolean isCanBack) {
        if (mDialog != null) mDialog.onRemove();
        mDialog = new PopupDialogFrame();
        mDialog.showPopupDialog(mActivity, width, height, url, isShadeClose, isShadeTransparent, showBtnClose,
                landscape, isCloseDocker, isCanBack, "", null);
        return this;
    }

    public PopupFrameView remove(boolean isDestroy) {
        if (mDialog != null) {
            mDialog.onRemove();
            mDialog = null;
        }
        return this;
    }

    public PopupFrameView attach(Activity activity) {
        mActivity = activity;
        return this;
    }
}
