/*
 * Shows a message dialog with a sure button, an optional title and an optional cancel button.
 * Labels stored by the chained setters reach the views only in onCreate, which runs on first show.
 * Both buttons report to one OnCloseListener with a confirm flag. After any button click,
 * immersive full-screen flags are reapplied to the window of Osxg_Middle.mainActivity when it is
 * set.
 */
package com.elmeza.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.utils.Utils;

import app.login.SdkUtils;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private String message;

    private OnCloseListener closeListener;

    private Context context;

    private TextView messageView, sureButton, cancelButton;

    private View cancelDivider;

    private String sureText;

    private String cancelText;

    private TextView titleView;

    private String titleText;

    private boolean cancelable;

    private boolean cancelableFlag = true;

    public CommonDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public CommonDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /**
     * cancelable is held until initViews passes it to setCancelable. themeResId goes straight to
     * Dialog.
     */
    public CommonDialog(Context context, boolean cancelable, int themeResId, String message,
                        OnCloseListener closeListener) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
        this.closeListener = closeListener;
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name on each click. Cancel reports false and then
        // dismisses. Sure reports true but leaves dismissing to the listener.
        if (v.getId() == Utils.getIdentifier("wy_common_dialog_cancel", "id")) {
            if(closeListener!=null)closeListener.onClick(this, false);
            dismiss();
        }
        else if (v.getId() == Utils.getIdentifier("wy_common_dialog_sure", "id")) {
            if(closeListener!=null)closeListener.onClick(this,true);
        }

        // This runs after either button's branch, whether or not the dialog was dismissed.
        Window window = null;
        //重新隐藏主Activity的状态栏和导航栏
        Activity mainActivity = Osxg_Middle.mainActivity;
        if(mainActivity != null){
            window = mainActivity.getWindow();
        }
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * confirm is true for the sure button and false for cancel.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private void initViews() {
        messageView = (TextView) findViewById(Utils.getIdentifier("wy_common_dialog_msg", "id"));
        titleView = (TextView) findViewById(Utils.getIdentifier("wy_common_dialog_title", "id"));
        sureButton = (TextView) findViewById(Utils.getIdentifier("wy_common_dialog_sure", "id"));
        sureButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(Utils.getIdentifier("wy_common_dialog_cancel", "id"));
        cancelButton.setOnClickListener(this);
        cancelDivider = findViewById(Utils.getIdentifier("wy_common_dialog_view", "id"));

        //设置滚动
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        String text = "";
        // Short messages are centred. The length is measured before the escape replacement, so
        // each literal backslash-n counts as two characters.
        if (message.length() < 20) {
            messageView.setGravity(Gravity.CENTER);
        }
        // Turns each two-character backslash-n sequence into a real line break, so Line1,
        // backslash-n, Line2 shows on two lines. The message field keeps the converted text.
        text = message = message.replace("\\n", "\n");
        messageView.setText(text);
        if (!TextUtils.isEmpty(sureText)){
            sureButton.setText(sureText);
        }
        // Without cancel text, only the sure button remains, and the divider is hidden along with
        // the cancel button.
        if (!TextUtils.isEmpty(cancelText)){
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setVisibility(View.GONE);
            cancelDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Decides whether Back cancels the dialog. Outside taps never do, as set in onCreate.
        setCancelable(cancelable);

        SdkUtils.applyThemeColor(cancelButton);
        SdkUtils.applyThemeColor(sureButton);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initViews, whose findViewById lookups need this content view.
        setContentView(Utils.getIdentifier("osxg_dialog_common", "layout"));

        this.setCanceledOnTouchOutside(false);

        initViews();
    }
}
