package com.elmeza.sdk.subscribe.Marquee;

import android.widget.TextView;

/**
 * Data for one barrage entry. Its public fields are not checked.
 */
public class BarrageItem {
    public String text;//弹幕正文文本
    public TextView textView;//弹幕正文控件对象
    public int verticalPos;//竖直方向位置
    public int textMeasuredWidth;//文本宽度
    public int textSize;//文本大小
    public int textColor;//文本颜色
    public int moveSpeed;//滚动速度
}
