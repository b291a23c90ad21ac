/*
 * Shows a loading dialog with an animated spinner, an optional tips line and a message, all set
 * through public fields before show() runs onCreate. onCreate inflates the layout by resource
 * name, installs a LoadingDrawable as the spinner and starts it. LoginStore later stops that
 * spinner through the spinner and circleView fields when it dismisses the dialog.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmeza.sdk.utils.Utils;

/**
 * 加载框
 * 适用于联网请求耗时操作等
 */
public final class LoadingDialog extends Dialog {
    public String tips;
    public String message;
    public int textColor;
    public ImageView circleView;

    public LoadingDialog(Activity context, int themeResId) {
        super(context, themeResId);
        // Integer.MIN_VALUE means no custom color, so the tips text keeps the layout's color
        // unless textColor is set to another value.
        textColor = Integer.MIN_VALUE;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        textColor = Integer.MIN_VALUE;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tips, message and textColor are read only here, and a Dialog calls onCreate only once,
        // on its first show, so changes made after that are not displayed.
        setContentView(Utils.getIdentifier("osxg_loading_layout", "layout"));

        TextView tipsTx = findViewById(Utils.getIdentifier("wy_loading_tips_tx", "id"));
        TextView messageTx = findViewById(Utils.getIdentifier("wy_loading_tx", "id"));

        circleView = findViewById(Utils.getIdentifier("wy_loading_circle_iv", "id"));
        LoadingDrawable indeterminateDrawable = new LoadingDrawable();
        int color = Utils.getColor(Utils.getIdentifier("wy_white", "color"));
        indeterminateDrawable.paint.setColor(color);
        circleView.setImageDrawable(indeterminateDrawable);
        // Because spinner was just assigned, the fallback branches below are not reached from
        // here; those branches would start the drawable itself or rotate the view 36000 degrees
        // over 100,000 ms.
        this.spinner = indeterminateDrawable;
        LoadingDrawable spinner1 = this.spinner;
        if (spinner1 != null) {
            spinner1.start();
        } else {
            Drawable drawable = circleView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                circleView.animate().rotation(360 * 100).setDuration(100 * 1000);
            }
        }

        // Tips are hidden when null or empty; an empty message leaves the layout's own text in
        // place.
        if (TextUtils.isEmpty(tips)) {
            tipsTx.setVisibility(View.GONE);
        } else {
            tipsTx.setVisibility(View.VISIBLE);
            tipsTx.setText(tips);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTx.setText(message);
        }

        if (textColor != Integer.MIN_VALUE) {
            tipsTx.setTextColor(textColor);
        }
    }

    public LoadingDrawable spinner;

}
