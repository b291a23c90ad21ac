// Stands in for the maker's multi-channel packaging tool, which reads channel info packed into
// the APK. This app's APK has no packed channel, so the channel info comes from the assets
// properties file instead (DivViewHelper).
package com.elmeza.multiChannelPackageTool;

import android.content.Context;

public final class MCPTool {
    private MCPTool() {
    }

    /** The channel info packed into the APK, or defaultValue when none is: always so here. */
    public static String getChannelId(Context context, String password, String defaultValue) {
        return defaultValue;
    }
}
