/*
 * Defers one static call that takes the stored string, chosen by mode, so it can be posted as a
 * Runnable.
 */
package runner;

import com.cocos.lib.CocosHelper;
import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.codeless.CodelessManager;
import com.pellalix.utils.GameNotifier;

public final class CallbackRunnable implements Runnable
{
    public final String value;
    public final int mode;
    
    public CallbackRunnable(final String value, final int mode) {
        super();
        this.mode = mode;
        this.value = value;
    }
    
    @Override
    public final void run() {
        // Modes 0 to 3 select the listed calls. Any other value, such as 4 or -1, falls to the
        // default and calls CodelessManager.a.
        switch (this.mode) {
            default: {
                CodelessManager.a(this.value);
                return;
            }
            case 0: {
                com.mbridge.msdk.config.component.common.file.a_2.l(this.value);
                return;
            }
            case 1: {
                // Mode 1 hands the string to GameNotifier's companion as an event.
                GameNotifier.Companion.notifyEvent(this.value);
                return;
            }
            case 2: {
                CocosHelper.c(this.value);
                return;
            }
            case 3: {
                AnalyticsUserIDStore.b(this.value);
                return;
            }
        }
    }
}
