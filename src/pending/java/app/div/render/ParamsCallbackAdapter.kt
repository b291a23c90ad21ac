/*
 * Routes many callback interfaces to static helpers, passing one target object cast to whatever
 * class the called interface needs. Most overrides forward without a condition. apply, execute,
 * onApplyWindowInsets, the GraphResponse onCompleted and run also branch on type to pick the
 * target's class. The largest part, execute, runs maintenance on an SQLiteEventStore inside
 * database transactions: reading dropped-event metrics, purging old events, clearing metrics and
 * stamping the upload time, and scheduling each transport context that still has events. A target
 * of the wrong class fails with ClassCastException at the cast.
 */
package app.div.render

import android.app.usage.UsageStatsManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.arch.core.util.Function
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import builders.KeyBuilder
import builders.QueryCallback
import collector.ErrorCollector
import com.applovin.impl.h5
import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.internal.Util
import com.facebook.GraphResponse
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager
import com.facebook.gamingservices.ContextChooseDialog
import com.facebook.gamingservices.ContextCreateDialog
import com.facebook.gamingservices.ContextSwitchDialog
import com.facebook.gamingservices.cloudgaming.DaemonRequest
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.widget.ProfilePictureView
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.services.core.webview.WebView
import com.yandex.div.internal.widget.tabs.BaseIndicatorTabLayout
import com.yandex.mobile.ads.impl.gm
import com.yandex.mobile.ads.impl.jm1
import guard.CriticalSection
import app.api.ErrorHandler
import app.login.DivViewHelper
import histogram.ParsingHistogramReporter
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.C2_2
import io.appmetrica.analytics.impl.N5
import io.appmetrica.analytics.impl.e2_2
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import metrics.ClientMetrics
import metrics.DropReason
import okhttp3.EventListener
import persistence.EventStore
import persistence.MetricsStore
import persistence.SQLiteEventStore
import provider.Provider
import runtime.TransportContext
import upload.MetricsUploader

/**
 * Implements many callback interfaces at once; [type] picks the behaviour
 * for interfaces that are shared by several kinds of [target].
 */
class ParamsCallbackAdapter(
    val target: Any,
    val type: Int
) : MaxSizeProvider, CriticalSection, EventListener.Factory, FunctionWithThrowable<Any?, Any?>, Interpolator,
    InputConnectionCompat.OnCommitContentListener, Function<Any?, Any?>, com.applovin.impl.sdk.c.b_2,
    DaemonRequest.Callback, LoginClient.OnCompletedListener, ImageRequest.Callback, AccessibilityViewCommand,
    CanvasCompat.CanvasOperation, jm1.b_2, gm.a_2, OnApplyWindowInsetsListener, Provider, ErrorHandler,
    com.applovin.shadow.okhttp3.EventListener.Factory, ActivationBarrierCallback, FileDownloadTask.Callback {
    override fun a(first: Long, second: Long, third: Long) {
        com.monetization.ads.exo.offline.e.a(target as com.monetization.ads.exo.offline.e, first, second, third)
    }

    override fun a(event: com.applovin.impl.sdk.c.a_2) {
        com.applovin.impl.sdk.d.b(target as com.applovin.impl.sdk.d, event)
    }

    override fun a(item: jm1, reason: Int) {
        com.monetization.ads.exo.offline.c.a(target as com.monetization.ads.exo.offline.c, item, reason)
    }

    /**
     * Types 6 and 9 each select their own target class; every other type falls through to C2_2.c
     * with a UsageStatsManager argument.
     */
    override fun apply(y: Any?): Any? {
        return when (type) {
            6 -> {
                io.appmetrica.analytics.location.impl.u_2.a(
                    target as io.appmetrica.analytics.location.impl.u_2,
                    y as LocationManager
                )
            }

            9 -> {
                com.applovin.impl.sdk.ad.b_2.a(target as com.applovin.impl.sdk.ad.e, y as h5)
            }

            else -> {
                C2_2.c(target as e2_2, y as UsageStatsManager)
            }
        }
    }

    override fun getMaxSize(): Int {
        // The size limit is read from the target layout through BaseIndicatorTabLayout.a.
        return BaseIndicatorTabLayout.a(target as BaseIndicatorTabLayout)
    }

    override fun create(call: Call): com.applovin.shadow.okhttp3.EventListener {
        return Util.a(
            target as com.applovin.shadow.okhttp3.EventListener,
            call
        )
    }

    override fun create(call: okhttp3.Call): EventListener {
        return okhttp3.internal.Util.b(
            target as EventListener,
            call
        )
    }

    /**
     * The exception is added to the collector's list before the delegate sees it, so it stays
     * recorded even if the delegate throws.
     */
    override fun handleError(e: java.lang.Exception) {
        val collector = target as ErrorCollector
        collector.errors.add(e)
        collector.delegate.handleError(e)
    }

    /**
     * Every branch opens a transaction on the store's database, and the changes commit only if
     * setTransactionSuccessful is reached. If an exception skips that call, endTransaction in the
     * finally block rolls the work back.
     */
    override fun execute(): Any? {
        val type = type
        val target: Any = target
        // Type 1 returns ClientMetrics and type 2 the count of deleted rows; type 3 and every
        // other type return null.
        return when (type) {
            1 -> {
                // Casts target to MetricsStore and then to SQLiteEventStore, so any other
                // MetricsStore implementation fails here.
                val x = (target as MetricsStore) as SQLiteEventStore
                // A fresh DivViewHelper with an empty list and an empty primary string, together
                // with an empty map and the store, is handed to QueryCallback for the row read
                // below.
                val context = DivViewHelper()
                context.secondary = null
                context.tertiary = ArrayList<Any?>()
                context.quaternary = null
                context.primary = ""
                val countersMap = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = x.getDatabase()
                database.beginTransaction()
                try {
                    // withCursor runs QueryCallback over the rows of log_event_dropped, and its
                    // result is cast to ClientMetrics.
                    val metrics = SQLiteEventStore.withCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ), QueryCallback(
                            x,
                            countersMap,
                            context,
                            3
                        )
                    ) as ClientMetrics
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }

            2 -> {
                val x = (target as EventStore) as SQLiteEventStore
                // The cutoff is the current time minus the maximum age. With a time of 10000 ms
                // and maxAgeMs of 3000, events stamped before 7000 are counted and deleted.
                val minTimestamp = x.clock.getTime() - x.config.maxAgeMs
                val database: SQLiteDatabase = x.getDatabase()
                database.beginTransaction()
                try {
                    // The count query and the delete share one argument array, so both use the
                    // same cutoff.
                    val args = arrayOf<String>(minTimestamp.toString())
                    val cursor: Cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        // Each transport's old events are recorded as MESSAGE_TOO_OLD drops before
                        // the delete, so the drop counters change in the same transaction as the
                        // deletion.
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            x.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // Closing in finally releases the cursor even if recording a drop throws.
                        cursor.close()
                    }
                    val deleted = database.delete(
                        "events",
                        "timestamp_ms < ?",
                        args
                    )
                    database.setTransactionSuccessful()
                    deleted
                } finally {
                    database.endTransaction()
                }
            }

            3 -> {
                // Reaches the store through the uploader's metricsStore field.
                val x = (target as MetricsUploader).metricsStore as SQLiteEventStore
                val database: SQLiteDatabase = x.getDatabase()
                database.beginTransaction()
                try {
                    // The clear and the timestamp update commit together, so dropped counters are
                    // not cleared without last_metrics_upload_ms being set.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + x.clock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }

            else -> {
                val x = target as DivViewHelper
                // The helper's secondary field must hold the store, and its tertiary field must
                // hold the KeyBuilder used for scheduling below.
                val database: SQLiteDatabase = ((x.secondary as EventStore) as SQLiteEventStore).getDatabase()
                database.beginTransaction()
                val contexts = try {
                    // KeyParamsParser(3) acts as the cursor function, turning each distinct
                    // transport context joined to at least one event into a TransportContext.
                    val list = SQLiteEventStore.withCursor(
                        database.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf<String>()
                        ), KeyParamsParser(3)
                    ) as List<*>
                    database.setTransactionSuccessful()
                    list
                } finally {
                    database.endTransaction()
                }
                // Scheduling runs after endTransaction, so no transaction is open while each
                // context goes to schedule with 1 and false.
                for (transportContext in contexts) {
                    (x.tertiary as KeyBuilder).schedule(
                        transportContext as TransportContext,
                        1,
                        false
                    )
                }
                null
            }
        }
    }

    override fun get(): Any? {
        // Returns target itself after a cast, so a target of another class throws rather than
        // being returned.
        return (target as ParsingHistogramReporter)
    }

    override fun getInterpolation(paramFloat: Float): Float {
        // Passes target, cast to String, and the input fraction to Transition.d.
        return Transition.d(target as String, paramFloat)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Type 21 selects AndroidWebViewContainer; any other type treats target as WebView.
        return when (type) {
            21 -> {
                AndroidWebViewContainer.b(target as AndroidWebViewContainer, v, insets)
            }

            else -> {
                WebView.a(target as WebView, v, insets)
            }
        }
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        return InputConnectionCompat.a(target as View, inputContentInfo, flags, opts)
    }

    override fun onComplete(file: File) {
        // target must be a list; the list and the downloaded file go to ModelManager's task
        // handler.
        ModelManager.TaskHandler.Companion.a(target as MutableList<*>, file)
    }

    override fun onCompleted(response: GraphResponse) {
        // Type 11 goes to ContextChooseDialog and 12 to ContextCreateDialog; every other type goes
        // to ContextSwitchDialog.
        when (type) {
            11 -> {
                ContextChooseDialog.a(target as ContextChooseDialog, response)
            }

            12 -> {
                ContextCreateDialog.b(target as ContextCreateDialog, response)
            }

            else -> {
                ContextSwitchDialog.a(target as ContextSwitchDialog, response)
            }
        }
    }

    override fun onCompleted(imageResponse: ImageResponse) {
        ProfilePictureView.a(target as ProfilePictureView, imageResponse)
    }

    override fun onCompleted(outcome: LoginClient.Result) {
        LoginFragment.b(target as LoginFragment, outcome)
    }

    override fun onWaitFinished() {
        N5.a(target as N5)
    }

    override fun perform(
        view: View,
        arguments: AccessibilityViewCommand.CommandArguments?
    ): Boolean {
        return BottomSheetDragHandleView.g(target as BottomSheetDragHandleView, view, arguments)
    }

    override fun run(canvas: Canvas) {
        // Type 17 draws through MaskableFrameLayout; any other type draws through NavigationView.
        when (type) {
            17 -> {
                MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            }

            else -> {
                NavigationView.a(target as NavigationView, canvas)
            }
        }
    }
}
