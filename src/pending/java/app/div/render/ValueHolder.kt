/*
 * Bundles many small callbacks, providers and helpers into one class whose integer kind decides
 * what the single value field holds. Each constructor either stores a given object under a fixed
 * kind or takes a fresh container from initialValue, and most members cast value to the type they
 * need, so calling a member on a holder of another kind fails at that cast. Holders nest: collect
 * for kind 22 and matchesPattern treat value as another ValueHolder, and compilePattern expects a
 * KindHolder carrying an LruMap. The companion object adds helpers for borders, evaluable
 * arguments, comparisons and bitmap flipping that use no instance state.
 */
package app.div.render

import ads.AdLoadListener
import ads.AdRequestInfo
import adloading.LoadTask
import adstore.AdStore
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import androidx.viewpager.widget.ViewPager
import appmodule.ApplicationHolder
import barcodes.EanEncoder
import bitgrid.BitGrid
import borders.BorderView
import caching.LruMap
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView
import comparison.ComparisonOperator
import comparison.Greater
import comparison.GreaterOrEqual
import comparison.Less
import comparison.LessOrEqual
import components.ComponentSpec
import divbinding.ActionDispatcher
import divbinding.ViewSupport
import divcontext.ViewBindContext
import divmodel.DivBorderModel
import evalcontext.ContextBundle
import evaluable.Evaluable
import evaluable.EvaluableException
import evaluable.EvaluableFunction
import evaluable.EvaluableType
import evaluabletypes.Color
import evaluabletypes.DateTime
import evaluabletypes.Url
import flowinternal.AbortStreamException
import flowinternal.SafeValueCollector
import flows.CancellableStream
import flows.LimitedCollector
import flows.SharedStream
import flows.ValueCollector
import flows.ValueStream
import formatnames.BarcodeFormatNames
import fullscreenads.FullscreenAdEntry
import gsonbind.InstanceConstructor
import gsoncore.JsonBindException
import images.ImageLoaderHandle
import inject.InstanceProvider
import logsettings.LogSettings
import modules.ModuleSpec
import observers.StateObserver
import org.chromium.net.c
import org.json.JSONArray
import org.json.JSONObject
import patches.PatchCache
import patterns.PatternDescriptor
import providers.DependencyProvider
import resolving.ValueResolver
import rewardedads.RewardedAdEntry
import rewardedads.RewardedAdSession
import storage.ChannelSource
import tabitems.TabItem
import typing.TypeValidator

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.channels.FileChannel
import java.util.EnumMap
import java.util.EnumSet
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

/** Multi-purpose holder whose behaviour is selected by [kind]. */
class ValueHolder(@JvmField var value: Any?, @JvmField val kind: Int) :
    TabSelectionListener, InstanceProvider, AdLoadListener, InstanceConstructor, OnUserEarnedRewardListener,
    ChannelSource, c, ValueStream<Any?>, CancellableStream, TypeValidator {

    /**
     * Takes its value from initialValue; for example kind 18 gets a nested kind-19 holder, which
     * is the shape matchesPattern and compilePattern need together.
     */
    constructor(kind: Int) : this(initialValue(kind), kind)

    constructor(imageLoader: ImageLoaderHandle) : this(imageLoader, 4)

    constructor(evaluationContext: ContextBundle) : this(evaluationContext, 12)

    constructor(divPatchCache: PatchCache, divViewCreator: DependencyProvider) : this(divPatchCache, 20)

    constructor(actionBinder: ActionDispatcher) : this(actionBinder, 7)

    constructor(renderScript: RenderScript) : this(renderScript, 9)

    /**
     * Kind 24 has no case of its own in collect, so the block always runs through the default
     * branch with a SafeValueCollector.
     */
    constructor(block: suspend (ValueCollector<Any?>) -> Unit) : this(block, 24)

    private fun ignoreTab(tab: Tab) {}

    /**
     * Kind 0 ignores reselection; any other kind treats value as a TabTitlesLayoutView and re-runs
     * the reselected tab's title action, returning silently wherever a link in the chain is
     * missing.
     */
    override fun onTabReselected(tab: Tab) {
        when (this.kind) {
            0 -> {}
            else -> {
                val titlesView = value as TabTitlesLayoutView
                if (titlesView.J == null) return
                val position = tab.position
                val items = titlesView.K ?: return
                // Looked up by tab position; a null entry or an item without a title action ends
                // the handling.
                val item = items[position] as TabItem?
                val action = (if (item == null) null else item.content.titleAction) ?: return
                val eventManager = ((titlesView.J as KindHolder).payload as TabsController).eventManager
                val bindContext = eventManager.a
                if (action.trackingTag != null) {
                    LogSettings.minLevel
                }
                val divView = bindContext.divView
                val actionBinder = eventManager.b
                val resolver = bindContext.resolver
                val actionHandler = divView.actionHandler
                // Dispatch happens only when the isEnabled expression, evaluated with the bound
                // resolver, is true; the action is reported with the "click" trigger and the div
                // view's own action handler.
                if (!(action.isEnabled.evaluate(resolver) as Boolean)) return
                actionBinder.handleAction(divView, resolver, action, "click", null, actionHandler)
            }
        }
    }

    @Throws(FileNotFoundException::class)
    override fun openChannel(): FileChannel {
        // Throws FileNotFoundException when the file is missing; the returned channel is the only
        // handle to the opened stream, so the caller must close it.
        return FileInputStream(value as File).channel
    }

    /**
     * Kind 22 limits another ValueHolder's stream, kind 23 forwards to a SharedStream, and all
     * other kinds run value as a suspend producer block.
     */
    override suspend fun collect(collector: ValueCollector<Any?>) {
        when (kind) {
            22 -> {
                // The limiting collector aborts the upstream with this marker once it is done.
                val owner = Any()
                try {
                    (value as ValueHolder).collect(LimitedCollector(Ref.IntRef(), collector, owner))
                } catch (e: AbortStreamException) {
                    // Comparing by identity swallows only the abort raised for this collect call,
                    // so an abort thrown by an outer limiting collector still propagates.
                    if (e.owner !== owner) throw e
                }
            }
            23 -> (value as SharedStream<Any?>).collect(collector)
            else -> {
                // The producer block only ever sees this wrapper, built with the current coroutine
                // context, never the raw collector.
                val safeCollector = SafeValueCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (value as suspend (ValueCollector<Any?>) -> Unit).invoke(safeCollector)
                } finally {
                    // Runs even when the block throws or is cancelled, so the wrapper is released
                    // on every exit path.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        // For a declared type such as EnumSet<TimeUnit> this returns an empty EnumSet of TimeUnit;
        // a raw EnumSet, or an argument that is a type variable or wildcard, is rejected with
        // JsonBindException.
        val type = value as Type
        if (type !is ParameterizedType) {
            throw JsonBindException("Invalid EnumSet type: " + type.toString())
        }
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw JsonBindException("Invalid EnumSet type: " + type.toString())
        }
        // The element class is only known at runtime; the cast is erased.
        return EnumSet.noneOf(elementType as Class<TimeUnit>)
    }

    override fun onTabSelected(tab: Tab) {
        when (this.kind) {
            // Kind 0 drives a ViewPager directly; other kinds reach the pager through the payload
            // of the titles view's J listener and do nothing while it is null.
            0 -> (value as ViewPager).setCurrentItem(tab.position)
            else -> {
                val listener = (value as TabTitlesLayoutView).J
                if (listener != null) {
                    val position = tab.position
                    ((listener as KindHolder).payload as TabsController).pager.setCurrentItem(position)
                }
            }
        }
    }

    /**
     * Returns the held JSONArray itself, created empty by initialValue for kind 16, so every call
     * yields the same instance and a caller's changes persist.
     */
    override fun typeDefault(): Any {
        return value as JSONArray
    }

    /**
     * Only format 15 is accepted; the contents get a leading zero and go to the wrapped EanEncoder
     * as format 8, so "12345678901" is encoded as "012345678901".
     */
    override fun encode(contents: String?, format: Int, hints: EnumMap<*, *>?): BitGrid {
        if (format != 15) {
            throw IllegalArgumentException("Can only encode UPC-A, but got " + BarcodeFormatNames.nameOf(format))
        }
        return (value as EanEncoder).encode("0$contents", 8, hints)
    }

    /**
     * The parameter shadows the field, so this checks the argument passed in, not the stored
     * array.
     */
    override fun isTypeValid(value: Any): Boolean {
        return value is JSONArray
    }

    /**
     * Kind 3 returns the package name of the provided Context and throws NullPointerException if
     * it is null; any other kind builds a new ContextBundle from the application context on each
     * call.
     */
    override fun get(): Any {
        when (this.kind) {
            3 -> {
                return ((value as DependencyProvider).get() as Context).packageName
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
            else -> {
                val context = (value as ApplicationHolder).context as Context
                return ContextBundle(context, ComponentSpec(4), ModuleSpec(3), 25)
            }
        }
    }

    fun blur(bitmap: Bitmap, radius: Int): Bitmap {
        val renderScript = value as RenderScript
        // Radius 0 returns the caller's bitmap itself; every other radius returns a new bitmap.
        if (radius == 0) {
            return bitmap
        }
        var blurRadius = radius
        val scale: Float
        // The intrinsic supports at most 25, so larger radii blur a downscaled copy.
        if (blurRadius > 25) {
            // Example: radius 50 on a 200x100 bitmap gives scale 2.0 and blur radius 25, so a
            // 100x50 copy is blurred and returned at that smaller size.
            scale = blurRadius * 1.0f / 25
            blurRadius = 25
        } else {
            scale = 1.0f
        }
        // Both branches produce a separate bitmap, so the blur never writes into the caller's
        // bitmap.
        val result = if (scale == 1.0f) {
            bitmap.copy(bitmap.config, false)
        } else {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width / scale).toInt(), (bitmap.height / scale).toInt(), false)
        }
        val input = Allocation.createFromBitmap(renderScript, result)
        val output = Allocation.createTyped(renderScript, input.type)
        val script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        script.setRadius(blurRadius.toFloat())
        script.setInput(input)
        script.forEach(output)
        // The blurred pixels go back into result, then both allocations and the script are
        // destroyed before returning.
        output.copyTo(result)
        input.destroy()
        output.destroy()
        script.destroy()
        return result
    }

    /**
     * Locks this holder, whereas putState locks its map, so the two methods never share a monitor.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun removeObserver(observer: StateObserver) {
        (value as LinkedHashSet<Any?>).remove(observer)
    }

    /**
     * The patch is discarded under the div view's data tag together with the given id.
     */
    fun discardPatch(context: ViewBindContext, id: String) {
        (value as PatchCache).discard(context.divView.dataTag, id)
    }

    /**
     * EvaluableException passes through unchanged; any other exception is wrapped with its message
     * and kept as the cause, so callers handle a single exception type.
     */
    fun evaluate(expr: Evaluable): Any? {
        return try {
            expr.evalWith(this)
        } catch (e: EvaluableException) {
            throw e
        } catch (e: Exception) {
            throw EvaluableException(e.message ?: "", e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun compilePattern(regex: String): Pattern {
        // Lookup and insert take the KindHolder's lock separately and Pattern.compile runs outside
        // it, so two threads missing the same regex may both compile it and the later put is the
        // one stored.
        val lock = value as KindHolder
        val cached = synchronized(lock) {
            (lock.payload as LruMap<String, Pattern>).get(regex)
        }
        val pattern = cached as Pattern?
        if (pattern == null) {
            // An invalid regex throws PatternSyntaxException here, before anything is stored in
            // the cache.
            val compiled = Pattern.compile(regex)
            val storeLock = value as KindHolder
            synchronized(storeLock) {
                (storeLock.payload as LruMap<String, Pattern>).put(regex, compiled)
            }
            return compiled
        }
        return pattern
    }

    /**
     * Kind 10 stores the task's ad as a FullscreenAdEntry, any other kind as a RewardedAdEntry,
     * keyed by the request's key in the store's loadedAds.
     */
    override fun onAdLoaded() {
        when (kind) {
            10 -> {
                val task = value as LoadTask
                (task.store as AdStore).loadedAds.put((task.request as AdRequestInfo).key, task.ad as FullscreenAdEntry)
            }
            else -> {
                val task = value as LoadTask
                (task.store as AdStore).loadedAds.put((task.request as AdRequestInfo).key, task.ad as RewardedAdEntry)
            }
        }
    }

    /**
     * The RewardItem is not passed on; the session callback only learns that a reward was earned.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        (value as RewardedAdSession).callback.onUserEarnedReward()
    }

    /**
     * value must be a ValueHolder whose own value is the KindHolder cache, as initialValue builds
     * for kind 18. An empty pattern returns false without compiling; otherwise the whole sequence
     * must match, so pattern "\d+" accepts "123" but rejects "123a".
     */
    fun matchesPattern(sequence: CharSequence, descriptor: PatternDescriptor): Boolean {
        val pattern = descriptor.pattern
        if (pattern.length != 0) {
            val matcher = (value as ValueHolder).compilePattern(pattern).matcher(sequence)
            if (matcher.lookingAt()) {
                if (matcher.matches()) {
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * Keeps a two-level map from card id to path to state id; putState("c", "/tabs", "s2")
     * followed by putState("c", "/tabs", "s3") leaves {c={/tabs=s3}}, and a new card gets its own
     * inner map on first use.
     */
    @Suppress("UNCHECKED_CAST")
    fun putState(cardId: String, path: String, stateId: String) {
        // The outer map itself is the lock, so the getOrPut and the inner put happen as one step
        // for other code locking the same map.
        synchronized(value as LinkedHashMap<*, *>) {
            val states = value as LinkedHashMap<String, Any>
            (states.getOrPut(cardId) { LinkedHashMap<String, String>() } as MutableMap<String, String>)
                .put(path, stateId)
        }
    }

    companion object {
        /**
         * Kinds not listed fall back to an empty LinkedHashMap, the shape putState expects.
         */
        private fun initialValue(kind: Int): Any = when (kind) {
            5 -> Rect()
            6 -> LinkedHashSet<Any?>()
            8 -> WeakHashMap<Any?, Any?>()
            16 -> JSONArray()
            18 -> ValueHolder(19)
            19 -> KindHolder(26, false).also { it.payload = LruMap<String, Pattern>(134, 0.75f, true) }
            21 -> 1
            25 -> EanEncoder(0)
            else -> LinkedHashMap<Any?, Any?>()
        }

        /**
         * A BorderView gets the border and resolver and draws them itself; any other view gets the
         * dimension resource as elevation only when the border exists, is not hidden, has shadows
         * enabled and sets no explicit shadow, and 0 in every other case, including a null border.
         */
        @JvmStatic
        fun applyBorderElevation(border: DivBorderModel?, view: View, resolver: ValueResolver) {
            if (view is BorderView) {
                view.setBorder(border, view, resolver)
                return
            }
            // Views that cannot draw the border themselves show the shadow through elevation.
            view.elevation =
                if (border != null && !ViewSupport.isBorderHidden(border) &&
                    border.shadowEnabled.evaluate(resolver) as Boolean && border.shadow == null
                )
                    view.resources.getDimension(2131165393)
                else
                    0f
        }

        /**
         * Builds a new list of the same length in the same order; the input list is left
         * unchanged.
         */
        @JvmStatic
        fun coerceArguments(function: EvaluableFunction, args: ArrayList<Any?>): ArrayList<Any?> {
            val declaredArgs = function.declaredArgs()
            val result = ArrayList<Any?>(args.size)
            args.forEachIndexed { index, arg ->
                var converted = arg
                // Arguments past the last declared one reuse its type, so declared (STRING,
                // NUMBER) with args ("a", 1L, 2L) returns ("a", 1.0, 2.0).
                val declaredType = declaredArgs[minOf(index, declaredArgs.lastIndex)].type
                val actualType = when (arg) {
                    is Long -> EvaluableType.INTEGER
                    is Double -> EvaluableType.NUMBER
                    is Boolean -> EvaluableType.BOOLEAN
                    is String -> EvaluableType.STRING
                    is DateTime -> EvaluableType.DATETIME
                    is Color -> EvaluableType.COLOR
                    is Url -> EvaluableType.URL
                    is JSONObject -> EvaluableType.DICT
                    is JSONArray -> EvaluableType.ARRAY
                    // A null or unsupported argument throws before the list is returned, so one
                    // bad argument rejects the whole call.
                    null -> throw EvaluableException("Unable to find type for null", null)
                    else -> throw EvaluableException("Unable to find type for " + arg!!.javaClass.name, null)
                }
                // Integer values are widened where the function declares another type.
                if (declaredType != actualType && arg is Long) {
                    // Only a declared NUMBER converts a Long; a Long passed where, say, STRING is
                    // declared is kept unchanged.
                    when (declaredType) {
                        EvaluableType.NUMBER -> converted = arg.toDouble()
                        else -> {}
                    }
                }
                result.add(converted)
            }
            return result
        }

        /**
         * Returns whether "left operator right" holds; Less with 3 and 5 gives true, Greater gives
         * false. An operator outside the four handled types throws NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun compare(operator: ComparisonOperator, left: Comparable<Any>, right: Comparable<Any>): Boolean {
            var result = false
            if (operator is Less) {
                if (left.compareTo(right) < 0) {
                    result = true
                }
            } else if (operator is LessOrEqual) {
                if (left.compareTo(right) <= 0) {
                    result = true
                }
            } else if (operator is GreaterOrEqual) {
                if (left.compareTo(right) >= 0) {
                    result = true
                }
            } else {
                if (operator !is Greater) {
                    throw NoWhenBranchMatchedException()
                }
                if (left.compareTo(right) > 0) {
                    result = true
                }
            }
            return result
        }

        @JvmStatic
        fun flipHorizontally(bitmap: Bitmap): Bitmap {
            val matrix = Matrix()
            // Negating x mirrors the image across its vertical axis; createBitmap returns a new
            // bitmap of the same width and height and leaves the input untouched.
            matrix.preScale(-1f, 1f)
            val flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
            flipped.density = 160
            return flipped
        }
    }
}
