package viewpool;

import android.view.View;

/**
 * Creates one view for a pool tag.
 */
public interface ViewFactory {
    View createView();
}
