/*
 * Defers one of two static TestSuiteActivity calls on the stored activity so it can be posted as a
 * Runnable.
 */
package testsuite;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteRunnable implements Runnable
{
    public final int mode;
    public final TestSuiteActivity runner;
    
    public TestSuiteRunnable(final TestSuiteActivity runner, final int mode) {
        super();
        this.mode = mode;
        this.runner = runner;
    }
    
    @Override
    public final void run() {
        // Mode 0 calls c, and every other mode calls d.
        switch (this.mode) {
            default: {
                TestSuiteActivity.d(this.runner);
                return;
            }
            case 0: {
                TestSuiteActivity.c(this.runner);
            }
        }
    }
}
