/*
 * Defers one of two static LevelPlayNativeAd calls so it can be posted as a Runnable. Both calls
 * get the same ad and AdInfo, and the mode fixed at construction picks which one runs.
 */
package nativead;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdRunnable implements Runnable
{
    public final int mode;
    public final LevelPlayNativeAd runner;
    public final AdInfo timeout;
    
    public NativeAdRunnable(final LevelPlayNativeAd runner, final AdInfo timeout, final int mode) {
        super();
        this.mode = mode;
        this.runner = runner;
        this.timeout = timeout;
    }
    
    @Override
    public final void run() {
        // Mode 0 calls d, and any other mode value calls f.
        switch (this.mode) {
            default: {
                LevelPlayNativeAd.f(this.runner, this.timeout);
                return;
            }
            case 0: {
                LevelPlayNativeAd.d(this.runner, this.timeout);
            }
        }
    }
}
