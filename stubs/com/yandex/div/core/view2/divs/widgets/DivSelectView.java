// Stands in for DivKit's select view (com.yandex.div, served only as an Android library): a text
// view that shows the selected option and keeps the updater of its two-way variable binding.
package com.yandex.div.core.view2.divs.widgets;

import android.content.Context;
import android.widget.TextView;

import binding.ValueUpdater;

public class DivSelectView extends TextView {
    public ValueUpdater valueUpdater;

    public DivSelectView(Context context) {
        super(context);
    }
}
