/*
 * Each call to show builds a new ListView inside a PopupWindow, closing any earlier window first.
 * A click on a row writes the chosen string to the anchor, calls the listener the constructor set,
 * then closes the window. isShowing and dismiss act only on the last window built.
 */
package com.elmeza.sdk.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down list of area codes ("Name +code") under a TextView. Picking an entry puts it into the
 * TextView and tells the listener.
 */
public class AreaCodeSelector {

    public interface OnAreaSelectedListener {
        void onAreaSelected(String area);
    }

    public interface OnAreaCodeSelectedListener {
        void onSelected(String areaCode);
    }

    private final TextView anchor;
    /**
     * Each constructor sets one of these two and leaves the other null; a click calls only the
     * ones that are not null.
     */
    private OnAreaSelectedListener areaListener;
    private OnAreaCodeSelectedListener codeListener;
    private PopupWindow popupWindow;

    public AreaCodeSelector(TextView anchor, OnAreaSelectedListener listener) {
        this.anchor = anchor;
        this.areaListener = listener;
    }

    public AreaCodeSelector(TextView anchor, OnAreaCodeSelectedListener listener) {
        this.anchor = anchor;
        this.codeListener = listener;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    /**
     * Same as show: replaces any open list with one built from areaCodes.
     */
    public void setAreaCodes(String[] areaCodes) {
        show(areaCodes);
    }

    public void show(final String[] areaCodes) {
        // Closes the previous window so that only one list is on screen before popupWindow is
        // overwritten.
        dismiss();
        ListView listView = new ListView(anchor.getContext());
        listView.setAdapter(new ArrayAdapter<String>(anchor.getContext(), android.R.layout.simple_list_item_1, areaCodes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 rows are TextViews; black text keeps them readable on the
                // white background set below.
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setTextColor(Color.BLACK);
                return item;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same array backs the adapter, so position picks the row that was tapped.
                String picked = areaCodes[position];
                anchor.setText(picked);
                if (areaListener != null) areaListener.onAreaSelected(picked);
                if (codeListener != null) codeListener.onSelected(picked);
                dismiss();
            }
        });
        float density = anchor.getResources().getDisplayMetrics().density;
        // Width is the anchor's width but at least 160dp, and height is fixed at 200dp; with
        // density 2.0 and a 250px anchor this gives 320x400px.
        popupWindow = new PopupWindow(listView, Math.max(anchor.getWidth(), Math.round(160 * density)), Math.round(200 * density), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background drawable set, a touch outside the list closes the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
