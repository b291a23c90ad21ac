/*
 * Binds a list of Map rows to an inflated layout, with one row selected at a time. Each row shows
 * a title, an optional note whose <b>…</b> segments are drawn red with the tags removed, a left
 * icon loaded from cache, and a checked or unchecked right icon with a matching background. The
 * selected row is tracked by position and starts at 0. Tapping a row tells the listener, marks
 * that row selected and refreshes the whole list, so the row selected before is redrawn unchecked.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.elmeza.sdk.user.colt.loc;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmeza.sdk.utils.Utils;

import java.util.List;
import java.util.Map;

import app.login.ImageLoader;

public class XodAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private int layoutId;
    /**
     * Starts at 0, so the first row is drawn as selected before any tap.
     */
    private int selectedPosition = 0;

    public interface SelectListener {
        void onSelect(View v, int position, boolean isSelected);
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    private SelectListener listener;

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Every element of li must be a Map with the keys read in getView. The list is stored as
     * given, and getCount and getItem read it live.
     */
    public XodAdapter(List li, Context cont, int resid) {
        items = li;
        context = cont;
        layoutId = resid;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes the tags and colors each bracketed segment. For example, "a<b>bc</b>d" becomes
     * "abcd": the <b> is at index 1 and the </b> at 5, the prefix "a" gives a start of 1, and "bc"
     * gives an end of 3, so the span covers "bc".
     */
    private SpannableStringBuilder buildHighlightedText(String fullText) {
        // 先构建不带标签的原始文本 SpannableStringBuilder
        String plainText = fullText.replaceAll("<b>", "").replaceAll("</b>", "");
        SpannableStringBuilder ssb = new SpannableStringBuilder(plainText);

        int startIndex = 0;
        while (true) {
            startIndex = fullText.indexOf("<b>", startIndex);
            if (startIndex == -1) break;

            int endIndex = fullText.indexOf("</b>", startIndex);
            // An unclosed <b> ends the scan without coloring it, but plainText has already had
            // that tag removed.
            if (endIndex == -1) break; // 不完整标签时安全退出

            // 计算实际插入位置（去除标签后的坐标）
            String textBefore = fullText.substring(0, startIndex);
            String textInside = fullText.substring(startIndex + 3, endIndex); // +3 跳过 "<b>"
            // Removing the tags from the raw prefix turns the raw index into an index in the plain
            // text, so earlier tagged segments do not push later spans out of place.
            int highlightStart = textBefore.replaceAll("<b>", "").replaceAll("</b>", "").length();
            int highlightEnd = highlightStart + textInside.length();

            // 应用字体颜色
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),
                    highlightStart,
                    highlightEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 移动指针到下一个标签位置（跳过已处理的</b>）
            startIndex = endIndex + 4; // +4 跳过 "</b>"
        }

        return ssb;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder.titleText = convertView.findViewById(Utils.getIdentifier("wy_colt_info_type_title", "id"));
            holder.root = convertView.findViewById(Utils.getIdentifier("wy_colt_main_ry", "id"));
            holder.extendText = convertView.findViewById(Utils.getIdentifier("wy_colt_info_type_extend_tx", "id"));
            holder.leftIcon = convertView.findViewById(Utils.getIdentifier("wy_colt_left_icon", "id"));
            holder.rightIcon = convertView.findViewById(Utils.getIdentifier("wy_colt_right_icon", "id"));
            // A recycled convertView brings this holder back through getTag instead of calling
            // findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title, note and left-icon source are read under fixed keys. A missing key gives a
        // null that the steps below pass on.
        Map item = (Map) items.get(position);
        holder.titleText.setText((String) (item.get("wy_colt_info_type_title")));
        String exStr = (String) (item.get("wy_colt_info_type_note"));
        // Visibility is set in both branches, so a recycled row never keeps a note from the item
        // it showed before.
        if (TextUtils.isEmpty(exStr)) {
            holder.extendText.setVisibility(View.GONE);
        } else {
            holder.extendText.setVisibility(View.VISIBLE);
            SpannableStringBuilder coloredStr = buildHighlightedText(exStr);
            holder.extendText.setText(coloredStr);
            holder.extendText.setText(coloredStr);
        }

        ImageLoader.displayFromCache((String) (item.get("wy_colt_left_icon")), holder.leftIcon);
        // Both states set the icon and the background, because a recycled view may still carry the
        // other state.
        if (position == selectedPosition) {
            holder.rightIcon.setImageDrawable(Utils.getContext().getResources().getDrawable(Utils.getIdentifier("osxg_iv_coupon_true", "drawable")));
            holder.root.setBackgroundResource(Utils.getIdentifier("osxg_coupon_select_list_bg", "drawable"));
        } else {
            holder.rightIcon.setImageDrawable(Utils.getContext().getResources().getDrawable(Utils.getIdentifier("osxg_iv_xod_un_check", "drawable")));
            holder.root.setBackgroundResource(Utils.getIdentifier("osxg_coupon_un_select_list_bg", "drawable"));
        }
        final ImageView icon = holder.rightIcon;
        final RelativeLayout root = holder.root;
        // The listener is attached again on each bind, so it captures this call's position rather
        // than the one the recycled view was last bound to.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(v, position, true);
                // Updates the tapped row at once. notifyDataSetChanged then redraws every row
                // against the new selectedPosition, which unchecks the row selected before.
                icon.setImageDrawable(Utils.getContext().getResources().getDrawable(Utils.getIdentifier("osxg_iv_coupon_true", "drawable")));
                root.setBackgroundResource(Utils.getIdentifier("osxg_coupon_select_list_bg", "drawable"));
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }
}
