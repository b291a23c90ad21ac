/*
 * Turns declarative background descriptions into Android view backgrounds, and also serves as a
 * multi-purpose adapter whose behaviour is chosen by `kind` and whose state lives in `value`. For
 * backgrounds, `toBackgroundModel` resolves each description's expressions into a model,
 * `createLayerDrawable` builds one drawable per model (starting image loads through the loader
 * held in `value`), and `render` or `renderFocusable` install the result through
 * `setLayeredBackground`. The render methods store the resolved model lists and the extra drawable
 * in view tags, so a repeat call with equal inputs returns early. `width` subscribes a callback to
 * the same expressions the models read. The other members build reflective instances, keep one
 * error collector per tag id, and forward ad, reward and login callbacks.
 */
package app.div.render

import O1.G_2
import O1.H_2
import O1.I_2
import O1.J_2
import O1.K
import O1.T_2

import P2.I3_2
import P2.I5
import P2.J5
import P2.K5
import P2.P0
import P2.Q0
import P2.Q2_2
import P2.Q5
import P2.R2_2
import P2.R5
import P2.R6
import P2.Y5
import P2.l1
import P2.m1_2
import P2.n1_2
import P2.o1_2
import P2.o6
import P2.p1_2
import P2.p6
import P2.q1_2
import P2.v2_2

import adcache.AdCache
import adentry.AdEntry
import adrequest.AdRequest
import adslot.AdLoadListener
import adslot.AdSlot
import reward.RewardAdEntry
import reward.RewardedAdController
import web.WebBridge

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.DisplayMetrics
import android.util.StateSet
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper
import com.elmeza.api.info.GoogleUserInfo
import com.elmeza.api.listener.CallBackListener
import com.yandex.div.core.view2.divs.widgets.DivSeparatorView
import com.yandex.div.core.widget.LoadableImageView
import com.yandex.div.internal.widget.tabs.ScrollableViewPager

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.channels.FileChannel
import java.security.NoSuchAlgorithmException
import java.util.EnumMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService

import javax.crypto.NoSuchPaddingException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import t3.S_2

class TypedWrapper : B2.d, E2.c, A.b_2, N1.a_2, j3.d, c0.m, AdLoadListener, OnUserEarnedRewardListener,
    ObjectConstructor<Any?>, CallBackListener, o2.i_2, org.chromium.net.c, Flow<Any?> {

    // Selects which of the behaviours combined in this class an instance provides.
    @JvmField
    val kind: Int

    /**
     * Per-kind state that each method casts to the type it expects, such as an executor, an image
     * loader, a map or an ad request. Calling a method on an instance whose constructor stored a
     * different type fails with a cast error.
     */
    @JvmField
    var value: Any? = null

    /**
     * Gives the kind a default container: 9 gets a queue, 13 a LinkedHashMap (the type the
     * error-collector methods cast to), 24 `Uri.EMPTY`, and any other kind a WeakHashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        value = when (kind) {
            9 -> ConcurrentLinkedQueue<Any>()
            13 -> LinkedHashMap<Any, Any?>()
            24 -> Uri.EMPTY
            else -> WeakHashMap<Any, Any>()
        }
    }

    /**
     * Leaves `value` null, so any method that casts it fails until the public field is assigned.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    constructor(imageLoader: A1.b_2) {
        kind = 10
        value = imageLoader
    }

    /**
     * Kind 3; `get(templateId)` reads templates from the provider stored here.
     */
    constructor(cacheProvider: E2.a_2, fallbackProvider: m1.a_2) {
        kind = 3
        value = cacheProvider
    }

    constructor(storageStatementsExecutor: J2.l_2) {
        kind = 6
        value = storageStatementsExecutor
    }

    constructor(baseBinder: T_2) {
        kind = 11
        value = baseBinder
    }

    constructor(optional: Q2.b_2) {
        kind = 17
        value = optional
    }

    constructor(scrollableViewPager: ScrollableViewPager) {
        kind = 12
        value = scrollableViewPager
    }

    /**
     * Kind 5 wraps the stream, decoded as UTF-8, in a `G3.k`; `releaseBuffer` later reads the
     * array back out of that wrapper.
     */
    constructor(stream: InputStream) {
        kind = 5
        value = G3.k(stream, Charsets.UTF_8)
    }

    /**
     * General form for kinds without a dedicated constructor. For example, `construct` expects a
     * `Class` for kind 20, a `Type` for kind 21 and a `Constructor` for any other kind, and
     * `onAdLoaded` expects an `AdRequest`.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    constructor(executorService: ExecutorService) {
        kind = 8
        value = executorService
    }

    constructor(typefaceProvider: z1.b_2) {
        kind = 1
        value = typefaceProvider
    }

    /**
     * Delegates to `b` on the `c0.o` stored in `value`, with null as its second argument; the
     * declared exceptions let Java callers catch what that call can throw.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun a(key: String): Any? {
        return (value as c0.o).b(key, null)
    }

    /**
     * A descriptor whose stat size is -1 is not a regular file, so it is closed before the
     * exception is thrown and does not leak. Otherwise the descriptor is owned by an auto-closing
     * stream, and the returned channel comes from that stream.
     */
    @Throws(IOException::class)
    override fun b(): FileChannel {
        val descriptor = value as ParcelFileDescriptor
        if (descriptor.statSize == -1L) {
            descriptor.close()
            throw IllegalArgumentException("Not a file: $descriptor")
        }
        val inputStream = ParcelFileDescriptor.AutoCloseInputStream(descriptor)
        return inputStream.channel
    }

    /**
     * Collection is delegated to the flow stored in `value`; the downstream collector reaches it
     * only wrapped in an `S_2` built with argument 0.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val flow = value as Flow<Any?>
        flow.collect(S_2(collector, 0))
    }

    /**
     * Picks one of three ways to create an object with no arguments: an allocator for kind 20, an
     * EnumMap for kind 21, and a no-arg constructor for every other kind. Each failure is rethrown
     * with a message naming the type or constructor.
     */
    override fun construct(): Any? {
        return when (kind) {
            20 -> {
                val type = value as Class<*>
                try {
                    // The allocator creates the object without running any constructor, so its
                    // fields keep the JVM defaults.
                    UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        ("Unable to create instance of $type. " +
                                "Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args " +
                                "constructor may fix this problem."), e
                    )
                }
            }

            21 -> {
                val type = value as Type
                // An EnumMap needs its key class at creation. Only a parameterized type whose
                // first argument is a concrete class is accepted. `EnumMap<Color, String>` yields
                // `Color.class`, while a raw `EnumMap`, or one whose key is a type variable,
                // throws.
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumMap type: $type")
                }
                val elementType = type.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw JsonIOException("Invalid EnumMap type: $type")
                }
                @Suppress("UNCHECKED_CAST")
                val rawComponentType = elementType as Class<Nothing>
                EnumMap<Nothing, Any?>(rawComponentType)
            }

            else -> {
                val constructor = value as Constructor<*>
                try {
                    // Any exception thrown inside the constructor arrives wrapped in
                    // InvocationTargetException.
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        ("Failed to invoke constructor '" +
                                ReflectionHelper.constructorToString(constructor) + "' with no args"), e
                    )
                } catch (e: InvocationTargetException) {
                    // The wrapped cause is reported instead of the reflective wrapper, so callers
                    // see the constructor's own exception.
                    throw RuntimeException(
                        ("Failed to invoke constructor '" +
                                ReflectionHelper.constructorToString(constructor) + "' with no args"), e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        ("Unexpected IllegalAccessException occurred (Gson 2.10.1)." +
                                " Certain ReflectionAccessFilter features require Java >= 9 to work correctly." +
                                " If you are not using ReflectionAccessFilter, report this to the Gson maintainers."), e
                    )
                }
            }
        }
    }

    /**
     * Only meaningful for instances whose `value` is a Uri, such as kind 24.
     */
    override fun e(): Any {
        return value as Uri
    }

    /**
     * `value` here is the parameter, which shadows the field, so this tests the argument and not
     * the stored state.
     */
    override fun g(value: Any): Boolean {
        return value is Uri
    }

    /**
     * Returns null when the stored provider has no template for the id.
     */
    override fun get(templateId: String): C2.b_2? {
        val template = (value as E2.a_2).get(templateId)
        if (template != null) {
            return template
        }
        return null
    }

    /**
     * Each call takes a Context from the `T2.a_2` provider stored in `value` and builds a new
     * `F.k` from it, a fixed name and the version held in `F.k.e`.
     */
    override fun get(): Any {
        val context = (value as T2.a_2<*>).get() as Context
        val schemaVersion: Int = F.k.e
        return F.k(context, "com.google.android.datatransport.events", schemaVersion)
    }

    /**
     * Resolves every background to a model and compares the result with the models and drawable
     * saved on the view by the last call. The drawable is rebuilt only when something differs, so
     * repeated binds with equal data cost only the resolution step.
     */
    fun render(context: L1.h_2, drawable: Drawable?, view: View, backgrounds: List<q1_2>?) {
        val metrics = view.resources.displayMetrics
        val expressionResolver = context.b

        val backgroundList: List<K> = if (backgrounds != null) {
            backgrounds.map { background ->
                toBackgroundModel(
                    background,
                    metrics,
                    expressionResolver
                )
            }
        } else {
            emptyList()
        }
        // The model list is stored in a view tag shared with `renderFocusable`. Comparing it uses
        // List.equals, so this depends on the equals of the model elements.
        val oldTagBackground = view.getTag(2131362031)
        val oldBackgroundList = oldTagBackground as? List<*>
        val oldTagDrawable = getTagDrawable(view)

        // Drawable does not override equals, so only the very same drawable instance counts as
        // unchanged.
        if (oldBackgroundList == backgroundList && oldTagDrawable == drawable) {
            // no need to update anything
            return
        }

        // This may be null when there are no backgrounds and no drawable; `setLayeredBackground`
        // still replaces the view background in that case.
        val layeredDrawable = createLayerDrawable(context, drawable, view, backgroundList)

        setLayeredBackground(view, layeredDrawable)
        view.setTag(2131362031, backgroundList)
        // Clearing the focused-list tag means a later `renderFocusable` call sees its non-null
        // list as different and rebuilds.
        view.setTag(2131362032, null)
        view.setTag(2131362029, drawable)
    }

    /**
     * Same caching as `render`, but it builds a state list so the view shows `focusedBackgrounds`
     * while focused and the normal backgrounds otherwise. All three tags are compared, so a change
     * to any one rebuilds the drawable.
     */
    fun renderFocusable(
        view: View,
        context: L1.h_2,
        drawable: Drawable?,
        backgrounds: List<q1_2>?,
        focusedBackgrounds: List<q1_2>
    ) {
        val metrics = view.resources.displayMetrics
        val expressionResolver = context.b

        val backgroundList: List<K> = if (backgrounds != null) {
            backgrounds.map { background ->
                toBackgroundModel(
                    background,
                    metrics,
                    expressionResolver
                )
            }
        } else {
            emptyList()
        }
        // `focusedBackgrounds` is non-null, so it is always mapped; an empty list gives an empty
        // model list.
        val focusedBackgroundList: List<K> = focusedBackgrounds.map { background ->
            toBackgroundModel(
                background,
                metrics,
                expressionResolver
            )
        }
        val oldTagBackground = view.getTag(2131362031)
        val oldBackgroundList = oldTagBackground as? List<*>
        val oldTagFocusedBackground = view.getTag(2131362032)
        val oldFocusedBackgroundList = oldTagFocusedBackground as? List<*>
        val oldTagDrawable = getTagDrawable(view)

        if (oldBackgroundList == backgroundList && oldFocusedBackgroundList == focusedBackgroundList &&
            oldTagDrawable == drawable
        ) {
            // no need to update anything
            return
        }

        // A StateListDrawable uses the first entry whose state matches, in the order added. The
        // focused entry goes first so the wildcard entry, which matches every state, cannot hide
        // it.
        val stateDrawable = StateListDrawable()
        stateDrawable.addState(
            intArrayOf(android.R.attr.state_focused),
            createLayerDrawable(context, drawable, view, focusedBackgroundList)
        )
        // The wildcard entry is added only when there are normal backgrounds or a drawable. With
        // both null, an unfocused view matches no entry and the state list draws nothing for it.
        if (backgrounds != null || drawable != null) {
            stateDrawable.addState(
                StateSet.WILD_CARD,
                createLayerDrawable(context, drawable, view, backgroundList)
            )
        }

        setLayeredBackground(view, stateDrawable)
        view.setTag(2131362031, backgroundList)
        view.setTag(2131362032, focusedBackgroundList)
        view.setTag(2131362029, drawable)
    }

    /**
     * Shows either a decoded preview or a solid placeholder color. `result` starts as null and is
     * set to Unit once the preview path is taken, so the color fallback at the end runs only when
     * `preview` is null.
     */
    fun loadPlaceholder(
        imageView: S1.p_2,
        errorCollector: U1.c,
        preview: String?,
        placeholderColor: Int,
        synchronous: Boolean,
        onSetPlaceholder: (Drawable) -> Unit,
        onSetPreview: (Any?) -> Unit
    ) {
        // Stays null when no preview is loaded, so the placeholder color is shown instead.
        var result: Any? = null
        if (preview != null) {
            val callback = L1.t(errorCollector, onSetPlaceholder, this, placeholderColor, onSetPreview)
            val loadingTask = imageView.loadingTask
            // Any task still pending on this image view is cancelled, with interruption, before a
            // new decode starts.
            loadingTask?.cancel(true)
            val onDecoded = J2.j(2, callback, imageView)
            val decodeTask = o1.b_2(preview, synchronous, onDecoded)
            // A synchronous decode runs on the calling thread. Otherwise it is submitted to the
            // ExecutorService in `value`, which exists only on an instance built with the executor
            // constructor (kind 8).
            if (synchronous) {
                decodeTask.run()
            } else {
                result = (value as ExecutorService).submit(decodeTask)
            }
            // Only the Future from an asynchronous submit is kept, as a tag on the image view; a
            // synchronous run leaves `result` null here, so nothing is stored.
            if (result != null) {
                val view: View = imageView as LoadableImageView
                view.setTag(2131361929, result)
            }
            // Example: preview "p" leads here and no ColorDrawable is set; with a null preview
            // `result` stays null and `ColorDrawable(placeholderColor)` goes to
            // `onSetPlaceholder`.
            result = Unit
        }
        if (result == null) {
            onSetPlaceholder.invoke(ColorDrawable(placeholderColor))
        }
    }

    /**
     * Keeps one collector per `tag.a` in the map held by a kind 13 instance. The first call for an
     * id creates and stores a collector, and later calls return the same instance. Every call
     * replaces the collector's `c` with the data's `g` list, or with an empty list when the data
     * is null, and then calls `c()`.
     */
    fun getOrCreateErrorCollector(data: v2_2?, tag: n1.a_2): U1.c {
        @Suppress("UNCHECKED_CAST")
        val collectors = value as LinkedHashMap<String, U1.c>
        // Both collector methods lock the same map, so creating and updating collectors from
        // different threads is serialised.
        synchronized(collectors) {
            val id = tag.a
            var collector = collectors[id]
            if (collector == null) {
                collector = U1.c()
                collectors[id] = collector
            }
            collector.c = data?.g ?: emptyList()
            collector.c()
            return collector
        }
    }

    /**
     * Unlike `getOrCreateErrorCollector`, this never inserts; it returns null for an id that has
     * no collector yet, and then the data is not applied.
     */
    fun getErrorCollector(data: v2_2?, tag: n1.a_2): U1.c? {
        @Suppress("UNCHECKED_CAST")
        val collectors = value as LinkedHashMap<String, U1.c>
        synchronized(collectors) {
            val collector = collectors[tag.a]
            if (collector != null) {
                collector.c = data?.g ?: emptyList()
                collector.c()
            }
            return collector
        }
    }

    /**
     * Requires `value` to be the wrapper built by the InputStream constructor. The array behind
     * its `c_3` is handed to the shared `G3.e.c` through `a`.
     */
    fun releaseBuffer() {
        val reader = value as G3.k
        val pool = G3.e.c
        val bytes = reader.c_3.array()
        pool.a(bytes)
    }

    /**
     * Stores the loaded ad in the request's cache under the slot id. A kind 16 instance expects a
     * RewardAdEntry, and every other kind an AdEntry, so a mismatch fails with a cast error.
     */
    override fun onAdLoaded() {
        when (kind) {
            16 -> {
                val request = value as AdRequest
                (request.cache as AdCache).ads.put((request.slot as AdSlot).id, request.ad as RewardAdEntry)
            }

            else -> {
                val request = value as AdRequest
                (request.cache as AdCache).ads.put((request.slot as AdSlot).id, request.ad as AdEntry)
            }
        }
    }

    override fun onFail(message: String?) {
        // Failures are ignored.
    }

    /**
     * The cast fails unless the result is a GoogleUserInfo, but none of its data is passed on. The
     * script call runs only when the bridge currently has a web view.
     */
    override fun onSuccess(result: Any?) {
        result as GoogleUserInfo
        val webView = (value as WebBridge).webView
        webView?.loadUrl("javascript:wybind_success_callback()")
    }

    /**
     * Forwards the reward to the controller's listener and drops the RewardItem details.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        (value as RewardedAdController).listener.onUserEarnedReward()
    }

    /**
     * Builds the background layers in list order and puts `drawable`, when present, last, so it is
     * drawn above them. Returns null when no layer results: both inputs null, or an empty list and
     * a null drawable.
     */
    fun createLayerDrawable(context: L1.h_2, drawable: Drawable?, view: View, backgrounds: List<K>?): LayerDrawable? {
        // Mutating first keeps later changes to this drawable from reaching other drawables that
        // share its constant state.
        drawable?.mutate()
        if (backgrounds == null) {
            if (drawable != null) {
                return LayerDrawable(arrayOf(drawable))
            }
        } else {
            val layers = ArrayList<Drawable>()
            for (background in backgrounds) {
                // Needs the image loader that the kind 10 constructor stores.
                val imageLoader = value as A1.b_2
                val layer: Drawable
                if (background is O1.A_2) {
                    val scalingDrawable = n2.q_2()
                    // The alpha goes from 0..1 to 0..255 with truncation; 0.5 gives 127.
                    scalingDrawable.setAlpha((background.a * 255).toInt())
                    // This mapping is by the enum's declaration order: ordinal 0 is FILL, 2 is
                    // FIT, 3 is STRETCH, and 1 or any other ordinal is NO_SCALE.
                    scalingDrawable.a = when (background.f.ordinal) {
                        0 -> n2.p_2.FILL
                        2 -> n2.p_2.FIT
                        3 -> n2.p_2.STRETCH
                        else -> n2.p_2.NO_SCALE
                    }
                    // Ordinals 1 and 2 map to center and right; 0 and any other ordinal map to
                    // left. The vertical mapping below works the same way with top.
                    scalingDrawable.b = when (background.b.ordinal) {
                        1 -> n2.n.CENTER
                        2 -> n2.n.RIGHT
                        else -> n2.n.LEFT
                    }
                    scalingDrawable.c = when (background.c.ordinal) {
                        1 -> n2.o.CENTER
                        2 -> n2.o.BOTTOM
                        else -> n2.o.TOP
                    }
                    val url = background.d.toString()
                    val divView = context.a
                    layer = scalingDrawable
                    // The layer is returned right away and the image arrives later through the
                    // load callback. The load reference is registered together with the view on
                    // `context.a` through `h`.
                    val reference = imageLoader.loadImage(
                        url,
                        O1.z_2(view, context, background, scalingDrawable, divView)
                    )
                    context.a.h(reference, view)
                } else if (background is O1.D_2) {
                    val divView = context.a
                    val ninePatchDrawable = n2.d()
                    layer = ninePatchDrawable
                    val url = background.a.toString()
                    val reference = imageLoader.loadImage(url, O1.C(divView, ninePatchDrawable, background))
                    divView.h(reference, view)
                } else if (background is J_2) {
                    layer = ColorDrawable(background.a)
                } else if (background is O1.B_2) {
                    val angle = background.a.toFloat()
                    @Suppress("UNCHECKED_CAST")
                    val colors = (background.b as Collection<Int>).toIntArray()
                    layer = n2.c(angle, colors)
                } else {
                    // Any model type not handled above throws `U2.m(0)`.
                    if (background !is I_2) {
                        throw U2.m(0)
                    }
                    val radiusModel = background.d
                    val radius = if (radiusModel is G_2) {
                        n2.h_2(radiusModel.a)
                    } else {
                        if (radiusModel !is H_2) {
                            throw U2.m(0)
                        }
                        // Out-of-range ordinals throw instead of falling back to a default.
                        val radiusType = when (radiusModel.a.ordinal) {
                            0 -> n2.i_2.NEAREST_CORNER
                            1 -> n2.i_2.FARTHEST_CORNER
                            2 -> n2.i_2.NEAREST_SIDE
                            3 -> n2.i_2.FARTHEST_SIDE
                            else -> throw U2.m(0)
                        }
                        n2.j(radiusType)
                    }
                    val centerX = background.a.J()
                    val centerY = background.b.J()
                    @Suppress("UNCHECKED_CAST")
                    val colors = (background.c as Collection<Int>).toIntArray()
                    layer = n2.k(radius, centerX, centerY, colors)
                }
                // Each layer is mutated before it is added, and a null result is skipped.
                val mutatedLayer = layer.mutate()
                if (mutatedLayer != null) {
                    layers.add(mutatedLayer)
                }
            }
            // Layers are copied so the extra drawable can be appended last without changing
            // `layers`.
            val allLayers = layers.toMutableList()
            if (drawable != null) {
                allLayers.add(drawable)
            }
            if (!allLayers.isEmpty()) {
                return LayerDrawable(allLayers.toTypedArray())
            }
        }
        return null
    }

    companion object {
        /**
         * Registers `callback` for every expression that `toBackgroundModel` resolves for each
         * background, and passes each returned subscription to `subscriber.d`. Null lists and null
         * entries are skipped. Types not listed here subscribe nothing.
         */
        @JvmStatic
        fun width(
            backgrounds: List<q1_2?>?,
            resolver: D2.i_2,
            subscriber: m2.c,
            callback: (Any) -> Unit
        ) {
            if (backgrounds != null) {
                for (background in backgrounds) {
                    if (background != null) {
                        if (background is p1_2) {
                            subscriber.d(background.c.a.c(resolver, callback))
                        } else if (background is l1) {
                            val image = background.c
                            subscriber.d(image.a_5.c(resolver, callback))
                            subscriber.d(image.e_3.c(resolver, callback))
                            subscriber.d(image.b.c(resolver, callback))
                            subscriber.d(image.c.c(resolver, callback))
                            subscriber.d(image.f_2.c(resolver, callback))
                            subscriber.d(image.g_2.c(resolver, callback))
                            val filters = image.d_3
                            if (filters != null) {
                                for (filter in filters) {
                                    // Only blur-style `Q2_2` filters carry a radius expression;
                                    // `R2_2` filters have nothing to subscribe.
                                    if (filter != null && filter !is R2_2 && filter is Q2_2) {
                                        subscriber.d(filter.c.a.c(resolver, callback))
                                    }
                                }
                            }
                        } else if (background is m1_2) {
                            val gradient = background.c
                            subscriber.d(gradient.a_5.c(resolver, callback))
                            subscriber.d(gradient.b.b(resolver, callback))
                        } else if (background is o1_2) {
                            val gradient = background.c
                            subscriber.d(gradient.c.b(resolver, callback))
                            J3.b_2.y(subscriber, gradient.a_5, resolver, callback)
                            J3.b_2.y(subscriber, gradient.b, resolver, callback)
                            val radius = gradient.d_3
                            // A fixed radius subscribes both fields of its size and a relative
                            // radius its single value. Any other radius type adds no subscription,
                            // although `toBackgroundModel` throws for it.
                            when (radius) {
                                is Q5 -> {
                                    val size = radius.c
                                    subscriber.d(size.a_5.c(resolver, callback))
                                    subscriber.d(size.b.c(resolver, callback))
                                }

                                is R5 -> subscriber.d(radius.c.a.c(resolver, callback))
                            }
                        } else if (background is n1_2) {
                            val ninePatch = background.c
                            subscriber.d(ninePatch.a.c(resolver, callback))
                            val insets = ninePatch.b
                            if (insets != null) {
                                subscriber.d(insets.b.c(resolver, callback))
                                subscriber.d(insets.d.c(resolver, callback))
                                subscriber.d(insets.c.c(resolver, callback))
                                subscriber.d(insets.a_5.c(resolver, callback))
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun applyDelimiterStyle(view: DivSeparatorView, style: p6?, resolver: D2.i_2) {
            // A missing style falls back to a fixed divider color and a horizontal orientation.
            if (style == null) {
                view.setDividerColor(0x14000000)
                view.setHorizontal(true)
                return
            }
            view.setDividerColor((style.a_5.a(resolver) as Number).toInt())
            // Every orientation other than HORIZONTAL makes the divider vertical.
            view.setHorizontal(style.b.a(resolver) as o6 == o6.HORIZONTAL)
        }

        @JvmStatic
        fun getTagDrawable(view: View): Drawable? {
            // Returns null when the tag is absent or holds something that is not a Drawable.
            return view.getTag(2131362029) as? Drawable
        }

        /**
         * A fixed center converts its resolved value and unit into an offset using the display
         * metrics. A relative center keeps its ratio as a float. Any other center type throws.
         */
        @JvmStatic
        fun toCenter(center: K5, metrics: DisplayMetrics, resolver: D2.i_2): J3.b_2 {
            if (center is I5) {
                val fixedCenter = center.c
                val offset = O1.h_2.E(
                    (fixedCenter.b.a(resolver) as Number).toLong(),
                    fixedCenter.a_5.a(resolver) as R6,
                    metrics
                )
                return O1.E_2(offset)
            }
            if (center !is J5) {
                throw U2.m(0)
            }
            val relativeOffset = (center.c.a.a(resolver) as Number).toDouble().toFloat()
            return O1.F_2(relativeOffset)
        }

        /**
         * Resolves every expression of one background once and returns an immutable-looking model,
         * so `render` can compare the results of two binds by equality. Each sealed case is
         * handled by its own branch, and an unknown type throws `U2.m(0)`.
         */
        @JvmStatic
        fun toBackgroundModel(
            background: q1_2,
            metrics: DisplayMetrics,
            resolver: D2.i_2
        ): K {
            if (background is m1_2) {
                val gradient = background.c
                val angleValue = (gradient.a_5.a(resolver) as Number).toLong()
                // Clamp to the Int range.
                val angleHigh = angleValue shr 31
                // `shr 31` is 0 for 0..2^31-1 and -1 for -2^31..-1, so those values pass through
                // unchanged. For 3000000000 it gives 1, so the angle becomes Int.MAX_VALUE; for -5
                // it gives -1 and the angle stays -5.
                val angle = if (angleHigh != 0L && angleHigh != -1L) {
                    if (angleValue > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                } else {
                    angleValue.toInt()
                }
                val colors = gradient.b.a(resolver)
                return O1.B_2(angle, colors)
            }
            if (background is o1_2) {
                val gradient = background.c
                val centerX = toCenter(gradient.a_5, metrics, resolver)
                val centerY = toCenter(gradient.b, metrics, resolver)
                val colors = gradient.c.a(resolver)
                val radius = gradient.d_3
                val radiusModel = if (radius is Q5) {
                    val fixedRadius = O1.h_2.d0(radius.c, metrics, resolver)
                    G_2(fixedRadius)
                } else {
                    if (radius !is R5) {
                        throw U2.m(0)
                    }
                    val relativeRadius = radius.c.a.a(resolver) as Y5
                    H_2(relativeRadius)
                }
                return I_2(centerX, centerY, colors, radiusModel)
            }
            if (background is l1) {
                val image = background.c
                val filters = image.d_3
                val alphaExpression = image.a_5
                val alpha = (alphaExpression.a(resolver) as Number).toDouble()
                val contentAlignmentHorizontal = image.b.a(resolver) as P0
                val contentAlignmentVertical = image.c.a(resolver) as Q0
                val imageUrl = image.e_3.a(resolver) as Uri
                val preloadRequired = image.f_2.a(resolver) as Boolean
                val scale = image.g_2.a(resolver) as I3_2
                val filterModels: List<O1.y_2>? = filters?.map { filter ->
                    if (filter is Q2_2) {
                        val radiusValue = (filter.c.a.a(resolver) as Number).toLong()
                        // Clamp to the Int range.
                        val radiusHigh = radiusValue shr 31
                        val radius = if (radiusHigh != 0L && radiusHigh != -1L) {
                            if (radiusValue > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                        } else {
                            radiusValue.toInt()
                        }
                        O1.w_2(radius, filter)
                    } else {
                        if (filter !is R2_2) {
                            throw U2.m(0)
                        }
                        O1.x_2(filter)
                    }
                }
                // The alpha expression is resolved a second time here. The flag is true only for
                // an alpha of exactly 1.0 with no filters; 0.99, or any filter, gives false.
                val isSingleImage = (alphaExpression.a(resolver) as Number).toDouble() == 1.0 &&
                        (filters == null || filters.isEmpty())
                return O1.A_2(
                    alpha,
                    contentAlignmentHorizontal,
                    contentAlignmentVertical,
                    imageUrl,
                    preloadRequired,
                    scale,
                    filterModels,
                    isSingleImage
                )
            }
            if (background is p1_2) {
                val color = (background.c.a.a(resolver) as Number).toInt()
                return J_2(color)
            }
            // Nine-patch is the last accepted type, so anything else reaching this point throws.
            if (background !is n1_2) {
                throw U2.m(0)
            }
            val ninePatch = background.c
            val insets = ninePatch.b
            val imageUrl = ninePatch.a.a(resolver) as Uri
            // Each inset is clamped to the Int range.
            val leftValue = (insets.b.a(resolver) as Number).toLong()
            val leftHigh = leftValue shr 31
            val left = if (leftHigh != 0L && leftHigh != -1L) {
                if (leftValue > 0L) Int.MAX_VALUE else Int.MIN_VALUE
            } else {
                leftValue.toInt()
            }
            val topValue = (insets.d.a(resolver) as Number).toLong()
            val topHigh = topValue shr 31
            val top = if (topHigh != 0L && topHigh != -1L) {
                if (topValue > 0L) Int.MAX_VALUE else Int.MIN_VALUE
            } else {
                topValue.toInt()
            }
            val rightValue = (insets.c.a(resolver) as Number).toLong()
            val rightHigh = rightValue shr 31
            val right = if (rightHigh != 0L && rightHigh != -1L) {
                if (rightValue > 0L) Int.MAX_VALUE else Int.MIN_VALUE
            } else {
                rightValue.toInt()
            }
            val bottomValue = (insets.a_5.a(resolver) as Number).toLong()
            val bottomHigh = bottomValue shr 31
            val bottom = if (bottomHigh != 0L && bottomHigh != -1L) {
                if (bottomValue > 0L) Int.MAX_VALUE else Int.MIN_VALUE
            } else {
                bottomValue.toInt()
            }
            // The Rect only carries the four clamped inset values in its left, top, right and
            // bottom fields.
            val rect = Rect(left, top, right, bottom)
            return O1.D_2(imageUrl, rect)
        }

        /**
         * Always installs a new LayerDrawable holding `backgroundDrawable`, if any, plus a
         * selectable layer when the old background had one. With a null drawable and no selectable
         * layer, the result is an empty LayerDrawable.
         */
        @JvmStatic
        fun setLayeredBackground(backgroundView: View, backgroundDrawable: Drawable?) {
            val layers = ArrayList<Drawable>()
            if (backgroundDrawable != null) {
                layers.add(backgroundDrawable)
            }
            val currentBackground: Drawable? = backgroundView.background
            val layeredBackground = if (currentBackground is LayerDrawable) currentBackground else null
            var selectableLayer = false
            // Keep the selectable layer of the previous background on top of the new one.
            if (layeredBackground?.findDrawableByLayerId(2131231313) != null) {
                // The selectable layer is loaded anew from resources instead of reusing the old
                // background's layer.
                val selectableDrawable: Drawable? =
                    ContextCompat.getDrawable(backgroundView.context, 2131231313)
                if (selectableDrawable != null) {
                    layers.add(selectableDrawable)
                }
                selectableLayer = true
            }
            backgroundView.background = LayerDrawable(layers.toTypedArray())
            // The id goes on the last layer so that the next call can find the selectable layer
            // again with `findDrawableByLayerId` and carry it forward.
            if (selectableLayer) {
                val drawable = backgroundView.background as LayerDrawable
                val background = backgroundView.background as LayerDrawable
                val lastIndex = background.numberOfLayers - 1
                drawable.setId(lastIndex, 2131231313)
            }
        }
    }
}
