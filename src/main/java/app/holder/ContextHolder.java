package app.holder;

import android.content.Context;

/**
 * Holds the application context that a component's providers share.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
