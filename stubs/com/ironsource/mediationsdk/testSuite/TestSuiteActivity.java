// Stand-in for IronSource's TestSuiteActivity (the screen of its mediation test suite): only the two steps
// the TestSuiteRunnable posts, c (the suite is ready: show the screen) and d (the suite closed: finish it).
package com.ironsource.mediationsdk.testSuite;

import android.app.Activity;

public class TestSuiteActivity extends Activity {
    public static void c(TestSuiteActivity activity) {
        activity.setVisible(true);
    }

    public static void d(TestSuiteActivity activity) {
        activity.finish();
    }
}
