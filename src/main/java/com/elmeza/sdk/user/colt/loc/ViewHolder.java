/*
 * Holds a list row's title, note, left and right icons and root layout, so XodAdapter finds each
 * view once per inflated row and reuses it through the view's tag.
 */
package com.elmeza.sdk.user.colt.loc;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    TextView titleText;
    TextView extendText;
    ImageView leftIcon;
    ImageView rightIcon;
    RelativeLayout root;
    public ViewHolder(){}
}
