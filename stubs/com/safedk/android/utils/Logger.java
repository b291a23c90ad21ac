// Stand-in for SafeDK's logger (left in the code by its bytecode instrumentation): writes to logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
