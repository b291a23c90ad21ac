// Stand-in for androidx.multidex's MultiDexApplication: a plain Application (a JVM has no dex limit
// to work around).
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
