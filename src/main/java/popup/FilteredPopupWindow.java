/*
 * A PopupWindow whose content views ignore touches while another window covers them, and whose
 * dismiss swallows state and argument errors.
 */
package popup;

import android.view.View;
import android.widget.PopupWindow;

public final class FilteredPopupWindow extends PopupWindow
{
    // Errors thrown while dismissing are ignored
    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        }
        catch (final IllegalStateException | IllegalArgumentException ex) {}
    }
    
    @Override
    public final void setContentView(final View view) {
        // A null view goes to the superclass unchanged; only a real view gets the covered-window
        // touch filter.
        if (view != null) {
            view.setFilterTouchesWhenObscured(true);
        }
        super.setContentView(view);
    }
    
    public FilteredPopupWindow(final View view, final int width, final int height, final boolean focusable) {
        super(view, width, height, focusable);
    }
}
