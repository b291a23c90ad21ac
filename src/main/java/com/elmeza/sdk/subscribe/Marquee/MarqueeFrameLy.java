/*
 * Builds one marquee overlay by inflating a layout into itself and configuring the BarrageView
 * found in it. The long constructor passes all text, colour, size, speed and position strings
 * straight to BarrageView.initParam, then installs a click listener that may open a link. onRemove
 * tells the BarrageView it has gone from view, so the caller should call it before detaching the
 * layout.
 */
package com.elmeza.sdk.subscribe.Marquee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elmeza.sdk.utils.Utils;

import app.login.SdkUtils;

/*
 *创建自定义类继承至FrameLayout 实现自定义布局
 *
 */
public class MarqueeFrameLy extends FrameLayout {
    private LinearLayout mLinearLy;
    private BarrageView mqttMarqueeMv;

    /**
     * The XML constructors only reach super, so no layout is inflated and mqttMarqueeMv stays
     * null; the null check in onRemove covers that case.
     */
    public MarqueeFrameLy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeFrameLy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    public MarqueeFrameLy(Context context, final String startVertical, String textColorText, String txtSizeText, String backgroundText, String txtText, final String marquee_speed, final String verticalHeight, String font, final boolean clickEnabled, final String jumpUrl, final String testUrl) {
        // Goes through the XML constructor path with null attributes before doing the real setup.
        this(context, null);

        // Layout and view ids are looked up by name at run time, so the layout must contain views
        // with the ids used below or findViewById returns null and initParam fails.
        inflate(context, Utils.getIdentifier("osxg_marquee_frame_layout", "layout"), this);
        //1.添加跑马灯的容器,（用线性布局）
        mLinearLy = (LinearLayout) findViewById(Utils.getIdentifier("wy_mqtt_marquee_ll", "id"));
        //2.添加BarrageView控件 到LinearLayout中
        mqttMarqueeMv = (BarrageView) findViewById(Utils.getIdentifier("wy_mqtt_marquee_mv", "id"));

        // The first argument is always true here, and testUrl goes to the BarrageView rather than
        // to the click handler.
        mqttMarqueeMv.initParam(true, startVertical, textColorText, txtSizeText, backgroundText, txtText, marquee_speed, verticalHeight, font, testUrl);
        //点击跑马灯时打开跳转链接
        mqttMarqueeMv.setOnClickActionListener(new BarrageView.OnClickActionListener() {
            @Override
            public void onClick(String adUrl) {
                // A link opens only when clicking was enabled at construction and jumpUrl is
                // non-empty; jumpUrl comes from the constructor, not from the click argument.
                if (clickEnabled) {
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            SdkUtils.openLink(jumpUrl);
                        }
                    }
                }
            }
        });


    }

    /**
     * 通知跑马灯控件已被移除
     */
    public void onRemove() {
        // Passes GONE to the BarrageView's window-visibility hook so it handles the removal just
        // as it would a hidden window.
        if (mqttMarqueeMv != null) {
            mqttMarqueeMv.onWindowVisibilityChanged(View.GONE);
        }
    }
}
