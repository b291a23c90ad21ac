/*
 * Runnable that stores a target, two arguments and an int kind, and on run casts them to the types
 * that kind expects and makes one static call. Kind 0 schedules an event: it resolves the
 * envelope's backend by name in the EventScheduler's registry, decorates the event through that
 * backend and hands an EventTask to the schedule store. Kinds 1 to 28 each forward the three
 * values to one library method, any other kind goes to the default branch, and type mismatches
 * surface only when run executes.
 */
package app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsSession;

import com.applovin.impl.c3_2;
import com.applovin.impl.c5;
import com.applovin.impl.d2_2;
import com.applovin.impl.d5;
import com.applovin.impl.e2_2;
import com.applovin.impl.f1_2;
import com.applovin.impl.f4;
import com.applovin.impl.g1;
import com.applovin.impl.k7;
import com.applovin.impl.l8;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.o8;
import com.applovin.impl.p5;
import com.applovin.impl.s4;
import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.t2_2;
import com.applovin.impl.v0_2;
import com.applovin.impl.w1_2;
import com.applovin.impl.z0_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinPostbackListener;
import com.appsflyer.internal.AFa1tSDK;
import com.appsflyer.internal.AFd1uSDK;
import com.appsflyer.internal.AFi1aSDK;
import com.appsflyer.internal.AFj1sSDK;
import com.facebook.bolts.CancellationToken;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.login.CustomTabLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.facebook.login.NativeAppLoginMethodHandler;
import com.ironsource.Fa;
import com.ironsource.Q1_2;
import com.ironsource.Q1_2$c;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import io.appmetrica.analytics.impl.Hn;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import backend.TransportBackend;
import callback.ScheduleStore;
import impl.BackendFactory;
import store.EventStore;
import transport.Event;
import transport.EventEnvelope;

public final class TaskDispatcher implements Runnable {
    /**
     * Chooses the branch run takes; it is final, so one dispatcher always makes the same call.
     */
    public final int kind;
    /**
     * Held as Object; run casts this and both arguments to the kind's types, throwing
     * ClassCastException on a mismatch.
     */
    public final Object target;
    public final Object argument1;
    public final Object argument2;

    /**
     * Builds a kind 0 dispatcher, storing the scheduler as target and the envelope and event as
     * the two arguments.
     */
    public TaskDispatcher(EventScheduler eventScheduler, EventEnvelope eventEnvelope, Hn hn, Event event) {
        this.kind = 0;
        this.target = eventScheduler;
        this.argument1 = eventEnvelope;
        this.argument2 = event;
    }

    /**
     * Generic form: the caller must match the argument order and types to the case for kind, for
     * example kind 2 needs an IUnityAdsShowListener, a String and a Throwable.
     */
    public TaskDispatcher(Object target, Object argument1, Object argument2, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument1 = argument1;
        this.argument2 = argument2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    // These casts and the backendName read sit outside the try, so a wrong type or
                    // a null envelope throws out of run instead of being logged.
                    EventScheduler eventScheduler = (EventScheduler) this.target;
                    EventEnvelope eventEnvelope = (EventEnvelope) this.argument1;
                    String backendName = eventEnvelope.backendName;
                    Event event = (Event) this.argument2;
                    Logger logger = EventScheduler.LOGGER;
                    try {
                        // Lookup by the envelope's backendName; an unknown name yields null and
                        // takes the warning branch.
                        TransportBackend transportBackend = eventScheduler.transportRegistry.getBackend(backendName);
                        if (transportBackend == null) {
                            String message = "Transport backend '" + backendName + "' is not registered";
                            logger.warning(message);
                            new IllegalArgumentException(message);
                        } else {
                            // The cast assumes the registered backend is a BackendFactory; a
                            // mismatch is caught and logged below, and decorate yields the event
                            // that gets queued.
                            Event decoratedEvent = ((BackendFactory) transportBackend).decorate(event);
                            ScheduleStore scheduleStore = eventScheduler.scheduleStore;
                            // EventTask receives the scheduler, envelope and decorated event with
                            // a trailing 0 and is passed to runCallback of the schedule store,
                            // which is cast to EventStore.
                            EventTask eventTask = new EventTask(eventScheduler, eventEnvelope, decoratedEvent, 0);
                            ((EventStore) scheduleStore).runCallback(eventTask);
                        }
                    } catch (Exception exception) {
                        // Catches failures from lookup, decoration and hand-off, so these
                        // scheduling problems end as one log line and run returns normally.
                        logger.warning("Error scheduling event " + exception.getMessage());
                    }
                    return;
                }
            // Cases 1 to 28 only cast and forward; each expects target, argument1 and argument2 in
            // the order of the called method's parameters.
            case 1:
                com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.a(
                        (com.mbridge.msdk.config.dynamic.binddata.wrapper.c) this.target,
                        (String) this.argument1, this.argument2);
                return;
            case 2:
                UnityAds.a((IUnityAdsShowListener) this.target, (String) this.argument1, (Throwable) this.argument2);
                return;
            case 3:
                com.applovin.impl.adview.a_2.o((com.applovin.impl.adview.a_2) this.target, (String) this.argument1,
                        (String) this.argument2);
                return;
            case 4:
                e2_2.a((e2_2) this.target, (d2_2) this.argument1, (List) this.argument2);
                return;
            case 5:
                f1_2.a((f1_2) this.target, (List) this.argument1, (CustomTabsSession) this.argument2);
                return;
            case 6:
                f1_2.b((f1_2) this.target, (g1) this.argument1, (CustomTabsSession) this.argument2);
                return;
            case 7:
                f4.d((f4) this.target, (String) this.argument1, (Runnable) this.argument2);
                return;
            case 8:
                f4.f((f4) this.target, (View) this.argument1, (List) this.argument2);
                return;
            case 9:
                k7.b((k) this.target, (String) this.argument1, (com.applovin.impl.sdk.ad.b_2) this.argument2);
                return;
            case 10:
                l8.a((l8) this.target, (com.applovin.impl.sdk.network.e) this.argument1,
                        (AppLovinPostbackListener) this.argument2);
                return;
            case 11:
                MaxAdViewImpl.m((MaxAdViewImpl) this.target, (com.applovin.impl.mediation.ads.a_2.a_3) this.argument1,
                        (com.applovin.impl.i_2) this.argument2);
                return;
            // Kinds 12 and 13 share a MaxFullscreenAdImpl.b_2 target and differ in the method
            // called and in taking a MaxAd or a MaxError.
            case 12:
                MaxFullscreenAdImpl.b_2.c((MaxFullscreenAdImpl.b_2) this.target, (c3_2) this.argument1,
                        (MaxAd) this.argument2);
                return;
            case 13:
                MaxFullscreenAdImpl.b_2.b((MaxFullscreenAdImpl.b_2) this.target, (String) this.argument1,
                        (MaxError) this.argument2);
                return;
            case 14:
                // Kind 14 is the one case whose target is a platform WebView.
                o8.b((WebView) this.target, (String) this.argument1, (s4) this.argument2);
                return;
            case 15:
                p5.e((p5) this.target, (d5) this.argument1, (c5.a_2) this.argument2);
                return;
            case 16:
                s4.e((s4) this.target, (Executor) this.argument1, (s4.b_2) this.argument2);
                return;
            case 17:
                com.applovin.impl.sdk.network.b_2.e((com.applovin.impl.sdk.network.b_2) this.target,
                        (com.applovin.impl.sdk.network.d) this.argument1, (AppLovinPostbackListener) this.argument2);
                return;
            case 18:
                ImageViewUtils.f((k) this.target, (Bitmap) this.argument1, (ImageView) this.argument2);
                return;
            case 19:
                // Kind 19's target is a MaxAdReviewListener, not an instance of the class whose
                // method is called.
                t2_2.E((MaxAdReviewListener) this.target, (String) this.argument1, (MaxAd) this.argument2);
                return;
            case 20:
                w1_2.f((w1_2) this.target, (com.applovin.impl.b_2) this.argument1, (s4) this.argument2);
                return;
            case 21:
                z0_2.b((z0_2) this.target, (v0_2) this.argument1, (Activity) this.argument2);
                return;
            case 22:
                AFa1tSDK.b((AFa1tSDK) this.target, (Context) this.argument1, (Intent) this.argument2);
                return;
            case 23:
                // Kind 23 takes the Throwable first and the String second, the reverse of kind 2.
                AFd1uSDK.a((AFd1uSDK) this.target, (Throwable) this.argument1, (String) this.argument2);
                return;
            case 24:
                AFj1sSDK.d((AFj1sSDK) this.target, (AFi1aSDK) this.argument1, (Runnable) this.argument2);
                return;
            case 25:
                Task.Companion.d((CancellationToken) this.target, (TaskCompletionSource) this.argument1,
                        (Callable) this.argument2);
                return;
            // Kinds 26 and 27 take the same LoginClient.Request and Bundle arguments and differ
            // only in the handler class the target is cast to.
            case 26:
                CustomTabLoginMethodHandler.a((CustomTabLoginMethodHandler) this.target,
                        (LoginClient.Request) this.argument1, (Bundle) this.argument2);
                return;
            case 27:
                NativeAppLoginMethodHandler.a((NativeAppLoginMethodHandler) this.target,
                        (LoginClient.Request) this.argument1, (Bundle) this.argument2);
                return;
            case 28:
                Fa.j((LevelPlayAdInfo) this.target, (LevelPlayAdError) this.argument1, (Fa) this.argument2);
                return;
            // Catches every kind outside 0 to 28, negatives included, so an unexpected kind ends
            // in this call and its casts rather than doing nothing.
            default:
                Q1_2$c.b((Q1_2) this.target, (String) this.argument1, (Q1_2.d) this.argument2);
                return;
        }
    }
}
