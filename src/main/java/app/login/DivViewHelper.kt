/*
 * Packs many unrelated jobs into one class whose four untyped slots are cast, method by method, to
 * whatever the job needs, so an instance only works with the methods that match how it was built.
 * One set of methods keeps four serialization maps, adds keyset primitives keyed by output prefix,
 * or checks HMAC parameters. Another derives an AES-GCM key from a stream header and decrypts
 * segments, and init must come before decryptSegment. The rest pool views by tag (register before
 * obtain or changeCapacity), draw rounded indicators, bind a select view to a variable, and build
 * a lazily created singleton from packaged channel data and an assets properties file.
 */
package app.login

import divmodel.DivSelect
import divmodel.FontWeight
import com.google.crypto.tink.subtle.Hkdf

import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.proto.Keyset
import com.google.crypto.tink.proto.OutputPrefixType

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.collection.ArrayMap

import backend.TransportRegistry as BackendRegistry
import binding.ValueUpdater
import binding.VariableCallbacks
import inject.Provider as InstanceFactory
import drawing.IndicatorDrawer
import errors.ErrorCollector
import expression.ExpressionResolver
import app.fonts.TypefaceResolver // not "fonts": a top-level fonts/ folder hides the native runtime's fonts
import callback.ScheduleStore as SynchronizationGuard
import indicator.IndicatorStyle
import indicator.RoundedRect
import indicator.RoundedRectItemSize
import inject.Provider
import com.google.crypto.tink.mac.HmacParameters.HashType
import com.google.crypto.tink.mac.HmacParameters.Variant
import mac.HmacParameters
import com.google.i18n.phonenumbers.MetadataLoader
import metadata.MetadataLoaders
import primitives.ParsedKey
import primitives.PrefixKey
import primitives.PrimitiveEntry
import profiling.SessionProfiler
import scheduling.SchedulerSource
import serialization.GlobalRegistry
import serialization.KeyParser
import serialization.KeySerialization
import serialization.KeySerializer
import serialization.ParametersParser
import serialization.ParametersSerialization
import serialization.ParametersSerializer
import serialization.ParserIndex
import serialization.SerializationRegistry
import serialization.SerializerIndex
import shape.ItemSize
import streaming.EngineFactory
import streaming.GcmHkdfStreaming
import streaming.SegmentDecrypter
import viewpool.PoolProfiler
import viewpool.ViewChannel
import viewpool.ViewCreator
import viewpool.ViewFactory
import viewpool.ViewPool

import com.ironsource.StringResources
import com.elmeza.multiChannelPackageTool.MCPTool
import com.elmeza.multiChannelPackageTool.MCPTool as McpTool
import com.elmeza.sdk.utils.Utils
import com.yandex.div.core.view2.divs.widgets.DivSelectView

import java.io.IOException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.NoSuchElementException
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.math.ceil

/**
 * Holder of four slots whose meaning depends on the role the instance was constructed for.
 */
@Suppress("UNCHECKED_CAST")
class DivViewHelper : SegmentDecrypter, ViewPool, InstanceFactory, VariableCallbacks, IndicatorDrawer {
    /**
     * Depending on the role this holds the key serializer map, the metadata resource path, the
     * campaign id, a Context, an Executor Provider, an IndicatorStyle, a PoolProfiler, a
     * DivSelect, the key size, or the AES key set by init.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Depending on the role this holds the key parser map, a MetadataLoader, the version id, a
     * DivSelectView, a BackendRegistry Provider, the fill paint, a SessionProfiler, the primitive
     * map, the tag size, the Cipher set by init, or a TypefaceResolver.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Depending on the role this holds the parameters serializer map, the package id, the layout,
     * a SchedulerSource Provider, the stroke paint, a ViewCreator, an ErrorCollector, the primary
     * PrimitiveEntry, the HMAC hash type, or the 7-byte nonce prefix.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Depending on the role this holds the parameters parser map, the SDK version, a guard
     * Provider, the ArrayMap of ViewChannels, the reused RectF, an ExpressionResolver, the
     * GcmHkdfStreaming settings, or the HMAC variant.
     */
    @JvmField
    var quaternary: Any? = null

    /**
     * The int only picks which slots are filled; values other than 9 and 13, including the 0
     * passed by getInstance, take the channel configuration branch.
     */
    constructor(i: Int) {
        when (i) {
            // empty serialization registry maps
            9 -> {
                // The four maps line up with the register methods: registerSerializer writes
                // primary, registerParser secondary, registerKeySerializer tertiary and
                // registerKeyParser quaternary.
                primary = HashMap<Any, Any>()
                secondary = HashMap<Any, Any>()
                tertiary = HashMap<Any, Any>()
                quaternary = HashMap<Any, Any>()
            }
            // phone number metadata source
            13 -> {
                val loader: MetadataLoader = MetadataLoaders.DEFAULT
                // The two concurrent maps start empty; only the resource path and the loader are
                // set to values here.
                tertiary = ConcurrentHashMap<Any, Any>()
                quaternary = ConcurrentHashMap<Any, Any>()
                primary = "/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto"
                secondary = loader
            }
            // channel configuration
            else -> {
                // This branch needs Utils to already hold a Context, since both the assets and
                // each string resource come from it.
                val assets: AssetManager = Utils.getContext().assets
                val fileName = Utils.getString(Utils.getIdentifier("wy_key_channel_info_file_name", "string"))
                var hasChannelFile = false
                // Opening and closing the file at once only tests whether it exists; the flag then
                // gates every later properties read, so a missing file leaves the channel values
                // as they are.
                try {
                    assets.open(fileName).close()
                    hasChannelFile = true
                } catch (e: IOException) {
                    // no channel file in the assets
                }
                // For each value the packaged channel id is tried first; the properties file is
                // read only when the StringResources.matches check passes and the file exists.
                val campaignId = findChannelValue(
                    Utils.getString(Utils.getIdentifier("wy_key_campaign_id", "string")),
                    Utils.getString(Utils.getIdentifier("wy_config_default_value", "string"))
                )
                // In this role primary holds the campaign id, secondary the version id, tertiary the
                // package id and quaternary the SDK version.
                primary = campaignId
                // Each getChannelProperty call opens and parses the whole properties file again,
                // so this constructor can read it up to five times.
                if (StringResources.matches("wy_config_default_value", "string", campaignId) && hasChannelFile) {
                    primary = getChannelProperty(
                        Utils.getString(Utils.getIdentifier("wy_key_campaign_id", "string")),
                        Utils.getString(Utils.getIdentifier("wy_config_default_value", "string"))
                    )
                }
                val versionId = findChannelValue(
                    Utils.getString(Utils.getIdentifier("wy_key_version_id", "string")),
                    Utils.getString(Utils.getIdentifier("wy_config_default_value", "string"))
                )
                secondary = versionId
                if (StringResources.matches("wy_config_default_value", "string", versionId) && hasChannelFile) {
                    secondary = getChannelProperty(
                        Utils.getString(Utils.getIdentifier("wy_key_version_id", "string")),
                        Utils.getString(Utils.getIdentifier("wy_config_default_value", "string"))
                    )
                }
                val packageId = findChannelValue(
                    Utils.getString(Utils.getIdentifier("wy_key_package_id", "string")),
                    Utils.getString(Utils.getIdentifier("wy_config_default_value", "string"))
                )
                tertiary = packageId
                if (StringResources.matches("wy_config_default_value", "string", packageId) && hasChannelFile) {
                    tertiary = getChannelProperty(
                        Utils.getString(Utils.getIdentifier("wy_key_package_id", "string")),
                        Utils.getString(Utils.getIdentifier("wy_config_default_value", "string"))
                    )
                }
                val sdkVersion = findChannelValue(
                    Utils.getString(Utils.getIdentifier("wy_key_sdk_version", "string")),
                    Utils.getString(Utils.getIdentifier("wy_config_default_value", "string"))
                )
                quaternary = sdkVersion
                if (StringResources.matches("wy_config_default_value", "string", sdkVersion) && hasChannelFile) {
                    quaternary = getChannelProperty(
                        Utils.getString(Utils.getIdentifier("wy_key_sdk_version", "string")),
                        Utils.getString(Utils.getIdentifier("wy_config_default_value", "string"))
                    )
                }
                if (hasChannelFile) {
                    getChannelProperty(
                        Utils.getString(Utils.getIdentifier("wy_key_country_id", "string")),
                        Utils.getString(Utils.getIdentifier("wy_config_default_value", "string"))
                    )
                }
            }
        }
    }

    /**
     * HashMap's copy constructor gives this instance its own maps, so later register calls on it
     * leave the registry's maps unchanged.
     */
    constructor(registry: SerializationRegistry) {
        primary = HashMap(registry.keySerializerMap)
        secondary = HashMap(registry.keyParserMap)
        tertiary = HashMap(registry.parametersSerializerMap)
        quaternary = HashMap(registry.parametersParserMap)
    }

    /**
     * The view goes in secondary and the layout in tertiary, unlike the parameter order; quaternary stays
     * null.
     */
    constructor(context: Context, layout: ViewGroup, view: View) {
        primary = context
        secondary = view
        tertiary = layout
    }

    /**
     * Stores the four values as given; get() uses this to build a helper from the objects its
     * Providers return.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.primary = first
        this.secondary = second
        this.tertiary = third
        this.quaternary = fourth
    }

    /**
     * All four slots stay null, so for example buildParameters throws "key size is not set" and
     * addPrimitive throws IllegalStateException until slots are assigned.
     */
    constructor()

    /**
     * A secondary slot that holds anything other than a DivSelectView makes this throw
     * ClassCastException.
     */
    override fun setViewStateChangeListener(valueUpdater: ValueUpdater) {
        (secondary as DivSelectView).valueUpdater = valueUpdater
    }

    /**
     * Each slot must be a Provider, and all four are asked in slot order on every call, so each
     * call returns a new helper that keeps the Providers' current results in the same slots.
     */
    override fun get(): Any {
        val executor = (primary as Provider).get() as Executor
        val backendRegistry = (secondary as Provider).get() as BackendRegistry
        val schedulerSource = (tertiary as Provider).get() as SchedulerSource
        val guard = (quaternary as Provider).get() as SynchronizationGuard
        return DivViewHelper(executor, backendRegistry, schedulerSource, guard)
    }

    /**
     * secondary is the fill paint and tertiary the stroke paint; primary must be an IndicatorStyle whose
     * shape is a RoundedRect.
     */
    override fun drawIndicator(canvas: Canvas, rect: RectF) {
        // Both paints are shared across calls, and their color and stroke width are overwritten on
        // every draw.
        val strokePaint = tertiary as Paint
        val border = (primary as IndicatorStyle).shape as RoundedRect

        val borderStroke = border.itemSize
        val strokeWidth = border.strokeWidth

        val paint = secondary as Paint
        paint.color = border.color
        val radius = borderStroke.cornerRadius
        canvas.drawRoundRect(
            rect, radius, radius,
            paint
        )

        val strokeColor = border.strokeColor
        // The border is drawn over the fill with the same rect and radius, and only when it has a
        // visible color and a non-zero width.
        if (strokeColor != Color.TRANSPARENT && strokeWidth != 0f) {
            strokePaint.color = strokeColor
            strokePaint.strokeWidth = strokeWidth
            canvas.drawRoundRect(
                rect, radius, radius,
                strokePaint
            )
        }
    }

    override fun obtain(tag: String): View {
        // Only the lookup holds the lock on the map; channel.obtain runs after the lock is
        // released.
        val channel = synchronized(quaternary as ArrayMap<*, *>) {
            (quaternary as ArrayMap<String?, ViewChannel>).get(tag)
                ?: throw NoSuchElementException("Factory is not registered")
        }
        return channel.obtain() as View
    }

    override fun register(tag: String, factory: ViewFactory, capacity: Int) {
        synchronized(quaternary as ArrayMap<*, *>) {
            val map = quaternary as ArrayMap<String?, ViewChannel>
            // A second register with an existing tag returns silently, so the first factory and
            // capacity stay in place; use changeCapacity to resize.
            if (map.containsKey(tag)) {
                return
            } else {
                map[tag] = ViewChannel(
                    tag,
                    primary as PoolProfiler, secondary as SessionProfiler, factory,
                    tertiary as ViewCreator, capacity
                )
            }
        }
    }

    /**
     * Unlike register, an unknown tag here throws NoSuchElementException rather than being
     * ignored.
     */
    override fun changeCapacity(capacity: Int, tag: String) {
        synchronized(quaternary as ArrayMap<*, *>) {
            val factory = (quaternary as ArrayMap<String?, ViewChannel>).get(tag)
                ?: throw NoSuchElementException("Factory is not registered")
            factory.capacity = capacity
        }
    }

    /**
     * quaternary is a single RectF that is overwritten on every call; secondary is the fill paint and
     * tertiary the stroke paint.
     */
    override fun draw(
        canvas: Canvas,
        x: Float,
        y: Float,
        itemSize: ItemSize,
        color: Int,
        strokeWidth: Float,
        strokeColor: Int
    ) {
        val strokePaint = tertiary as Paint
        val size = itemSize as RoundedRectItemSize
        val fillPaint = secondary as Paint

        fillPaint.color = color
        val rect = quaternary as RectF
        val radius = size.cornerRadius

        // Each edge is rounded up with ceil, e.g. x=10, y=20, width 7, height 4 gives left
        // ceil(6.5)=7, top 18, right ceil(13.5)=14, bottom 22.
        rect.left = ceil((x - size.width / 2f).toDouble()).toFloat()
        val halfHeight = size.height / 2f
        rect.top = ceil((y - halfHeight).toDouble()).toFloat()
        rect.right = ceil((size.width / 2f + x).toDouble()).toFloat()
        rect.bottom = ceil((halfHeight + y).toDouble()).toFloat()

        // Moving each edge in by half the stroke width keeps the stroke, which is centered on the
        // edge, inside the item bounds; with stroke 2 the example becomes 8, 19, 13, 21.
        if (strokeWidth > 0f) {
            val patchedStrokeOffset = strokeWidth / 2
            rect.left += patchedStrokeOffset
            rect.top += patchedStrokeOffset
            rect.right -= patchedStrokeOffset
            rect.bottom -= patchedStrokeOffset
        }

        canvas.drawRoundRect(rect, radius, radius, fillPaint)

        // The stroke is drawn when the width is non-zero, but the inset above applies only when it
        // is positive, so a negative width gets no inset.
        if (strokeColor != Color.TRANSPARENT && strokeWidth != 0f) {
            strokePaint.color = strokeColor
            strokePaint.strokeWidth = strokeWidth
            canvas.drawRoundRect(rect, radius, radius, strokePaint)
        }
    }

    override fun onVariableChanged(newValue: Any?) {
        val value = newValue as String
        val logger = tertiary as ErrorCollector
        val resolver = quaternary as ExpressionResolver
        val view = secondary as DivSelectView

        // The sequence is lazy, so options are evaluated only until a second match is found, which
        // is enough to tell zero, one or several matches apart.
        val options = (primary as DivSelect).options.asSequence()
            .filter { it.value.evaluate(resolver) == value }
            .iterator()

        val selectedOptionValue: CharSequence
        // With no match the error is logged and the view text is cleared rather than left
        // unchanged.
        if (!options.hasNext()) {
            logger.logError(Throwable("No option found with value = \"$value\""))
            selectedOptionValue = ""
        } else {
            val option = options.next()
            if (options.hasNext()) {
                logger.logError(
                    Throwable(
                        "Multiple options found with value = \"$value\", selecting first one"
                    )
                )
            }
            // The label is the option's text when it is set; otherwise the matched value itself is
            // shown.
            selectedOptionValue = (option.text ?: option.value).evaluate(resolver) as CharSequence
        }

        view.text = selectedOptionValue
    }

    @Throws(GeneralSecurityException::class)
    fun registerParser(parser: KeyParser) {
        // Parsers are keyed by serialization class plus object identifier, so two parsers for the
        // same identifier collide.
        val wrapper = ParserIndex(
            KeySerialization::class.java,
            parser.objectIdentifier
        )
        val registeredParser = secondary as HashMap<ParserIndex, KeyParser>
        if (registeredParser.containsKey(wrapper)) {
            val existingParser = registeredParser[wrapper]!!
            // Equality is checked in both directions; registering an equal parser again is a
            // no-op, while a different one for the same key throws and leaves the map unchanged.
            if (existingParser != parser || parser != existingParser) {
                throw GeneralSecurityException(
                    ("Attempt to register non-equal parser for already existing object of type: "
                            + wrapper)
                )
            }
            return
        }
        registeredParser[wrapper] = parser
    }

    /**
     * The same rules as registerParser, keyed by key class and serialization class and stored in
     * primary.
     */
    @Throws(GeneralSecurityException::class)
    fun registerSerializer(serializer: KeySerializer) {
        val wrapper = SerializerIndex(
            serializer.keyClass,
            KeySerialization::class.java
        )
        if ((primary as HashMap<SerializerIndex, KeySerializer>).containsKey(wrapper)) {
            val existingSerializer = (primary as HashMap<SerializerIndex, KeySerializer>)[wrapper]!!
            if (existingSerializer != serializer || serializer != existingSerializer) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal serializer for already existing object of type: "
                            + wrapper
                )
            }
            return
        }
        (primary as HashMap<SerializerIndex, KeySerializer>)[wrapper] = serializer
    }

    /**
     * The same rules, for parameters parsers stored in quaternary.
     */
    @Throws(GeneralSecurityException::class)
    fun registerKeyParser(keyParser: ParametersParser) {
        val wrapper = ParserIndex(
            ParametersSerialization::class.java,
            keyParser.objectIdentifier
        )
        if ((quaternary as HashMap<ParserIndex, ParametersParser>).containsKey(wrapper)) {
            val existingKeyParser = (quaternary as HashMap<ParserIndex, ParametersParser>)[wrapper]!!
            if (existingKeyParser != keyParser || keyParser != existingKeyParser) {
                throw GeneralSecurityException(
                    ("Attempt to register non-equal parser for already existing object of type: "
                            + wrapper)
                )
            }
            return
        }
        val registeredKeyParser = quaternary as HashMap<ParserIndex, ParametersParser>
        (registeredKeyParser)[wrapper] = keyParser
    }

    /**
     * The same rules, for parameters serializers stored in tertiary.
     */
    @Throws(GeneralSecurityException::class)
    fun registerKeySerializer(keySerializer: ParametersSerializer) {
        val wrapper = SerializerIndex(
            keySerializer.parametersClass,
            ParametersSerialization::class.java
        )
        val registeredKeySerializer = tertiary as HashMap<SerializerIndex, ParametersSerializer>
        if ((registeredKeySerializer).containsKey(wrapper)) {
            val existingKeySerializer = (registeredKeySerializer)[wrapper]!!
            if (existingKeySerializer != keySerializer || keySerializer != existingKeySerializer) {
                throw GeneralSecurityException(
                    ("Attempt to register non-equal serializer for already existing object of type: "
                            + wrapper)
                )
            }
            return
        }
        registeredKeySerializer[wrapper] = keySerializer
    }

    /**
     * In this role secondary holds the primitive map and tertiary the primary entry; once secondary is
     * null, the call throws IllegalStateException. The key must be ENABLED and at least one
     * primitive given.
     */
    @Throws(GeneralSecurityException::class)
    fun addPrimitive(fullPrimitive: Any?, primitive: Any?, key: Keyset.Key, asPrimary: Boolean) {
        // A null secondary slot stands for the state after build, so every later call fails here
        // before any argument is checked.
        val primitives = secondary as ConcurrentHashMap<PrefixKey, List<PrimitiveEntry>>?
            ?: throw IllegalStateException("addPrimitive cannot be called after build")
        if (fullPrimitive == null && primitive == null) {
            throw GeneralSecurityException("at least one of the `fullPrimitive` or `primitive` must be set")
        }
        if (key.getStatus() != KeyStatusType.ENABLED) {
            throw GeneralSecurityException("only ENABLED key is allowed")
        }
        val keyId: Int = key.getKeyId()
        // RAW keys carry no id requirement when parsed; every other prefix type requires the key
        // id.
        val idRequirement: Int? = if (key.getOutputPrefixType() == OutputPrefixType.RAW) null else keyId
        val parsedKey: ParsedKey = GlobalRegistry.INSTANCE.parseKey(
            KeySerialization.create(
                key.getKeyData().getTypeUrl(),
                key.getKeyData().getValue(),
                key.getKeyData().getKeyMaterialType(),
                key.getOutputPrefixType(),
                idRequirement
            )
        )
        // output prefix chosen by the ordinal of the key's prefix type
        val prefix: ByteArray = when (key.getOutputPrefixType().ordinal) {
            // Ordinals 1, 2 and 4 give a 5-byte prefix of a marker byte (1 for ordinal 1, 0 for
            // the others) and the key id in ByteBuffer's big-endian order, e.g. ordinal 1 with id
            // 0x01020304 gives 01 01 02 03 04; ordinal 3 gives ParsedKey.EMPTY_PREFIX.
            1 -> ByteBuffer.allocate(5).put(1.toByte()).putInt(key.getKeyId()).array()
            2 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.getKeyId()).array()
            3 -> ParsedKey.EMPTY_PREFIX
            4 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.getKeyId()).array()
            else -> throw GeneralSecurityException("unknown output prefix type")
        }
        val entry = PrimitiveEntry(
            fullPrimitive,
            primitive,
            prefix,
            key.getStatus(),
            key.getOutputPrefixType(),
            key.getKeyId(),
            key.getKeyData().getTypeUrl(),
            parsedKey
        )
        val list = ArrayList<PrimitiveEntry>()
        list.add(entry)
        val identifier = entry.identifier
        // The identifier array is copied, so the map key does not share its array with the entry.
        val identifierCopy = if (identifier != null) Arrays.copyOf(identifier, identifier.size) else null
        val prefixKey = PrefixKey(identifierCopy)
        // Entries with the same identifier pile up in call order: the one-item list is stored
        // first, then replaced by previous entries plus the new one, and each stored list is
        // unmodifiable.
        val previous = primitives.put(prefixKey, Collections.unmodifiableList(list))
        if (previous != null) {
            val merged = ArrayList<PrimitiveEntry>()
            merged.addAll(previous)
            merged.add(entry)
            primitives.put(prefixKey, Collections.unmodifiableList(merged))
        }
        if (asPrimary) {
            // The entry is already in the map when a second primary is rejected, so the exception
            // does not undo that insert.
            if ((tertiary as PrimitiveEntry?) != null) {
                throw IllegalStateException("you cannot set two primary primitives")
            }
            tertiary = entry
        }
    }

    @Throws(GeneralSecurityException::class)
    fun buildParameters(): HmacParameters {
        // All four slots must be set, and each is checked in this order before any range check.
        val keySizeInBytesInt = primary as Int?
            ?: throw GeneralSecurityException("key size is not set")
        val tagSizeInBytesInt = secondary as Int?
            ?: throw GeneralSecurityException("tag size is not set")
        val hkdfHashTypeEnum = tertiary as HashType?
            ?: throw GeneralSecurityException("hash type is not set")
        val variantEnum = quaternary as Variant?
            ?: throw GeneralSecurityException("variant is not set")

        // The key must have at least 16 bytes; for example 15 throws
        // InvalidAlgorithmParameterException, which is a GeneralSecurityException.
        if (keySizeInBytesInt < 16) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size in bytes %d; must be at least 16 bytes",
                    keySizeInBytesInt
                )
            )
        }
        if (tagSizeInBytesInt < 10) {
            throw GeneralSecurityException(
                String.format(
                    "Invalid tag size in bytes %d; must be at least 10 bytes",
                    tagSizeInBytesInt
                )
            )
        }
        // The tag size may not exceed the digest size of the hash: 20, 28, 32, 48 or 64 bytes. For
        // example a 16-byte tag passes with SHA256, while 21 bytes fails with SHA1; any other hash
        // type throws.
        if (hkdfHashTypeEnum == HashType.SHA1) {
            if (tagSizeInBytesInt > 20) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                        tagSizeInBytesInt
                    )
                )
            }
        } else if (hkdfHashTypeEnum == HashType.SHA224) {
            if (tagSizeInBytesInt > 28) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                        tagSizeInBytesInt
                    )
                )
            }
        } else if (hkdfHashTypeEnum == HashType.SHA256) {
            if (tagSizeInBytesInt > 32) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                        tagSizeInBytesInt
                    )
                )
            }
        } else if (hkdfHashTypeEnum == HashType.SHA384) {
            if (tagSizeInBytesInt > 48) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                        tagSizeInBytesInt
                    )
                )
            }
        } else if (hkdfHashTypeEnum == HashType.SHA512) {
            if (tagSizeInBytesInt > 64) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                        tagSizeInBytesInt
                    )
                )
            }
        } else {
            throw GeneralSecurityException(
                "unknown hash type; must be SHA256, SHA384 or SHA512"
            )
        }
        return HmacParameters(keySizeInBytesInt, tagSizeInBytesInt, variantEnum, hkdfHashTypeEnum)
    }

    /**
     * The header is consumed in order: a length byte equal to headerLength(), a salt of
     * keySizeInBytes, then a 7-byte nonce prefix kept in tertiary. This must run before
     * decryptSegment, whose casts fail on null slots.
     */
    @Throws(GeneralSecurityException::class)
    @Synchronized
    override fun init(associatedData: ByteArray, header: ByteBuffer) {
        val environment = quaternary as GcmHkdfStreaming
        // The buffer must hold exactly the header, and its first byte must repeat that length; for
        // instance, with a 16-byte key this reads 1 + 16 + 7 = 24 bytes if headerLength matches
        // that sum.
        if (header.remaining() != environment.headerLength()) {
            throw InvalidAlgorithmParameterException("Invalid header length")
        }
        if (header.get().toInt() != environment.headerLength()) {
            throw GeneralSecurityException("Invalid ciphertext")
        }
        // The nonce array has to exist before header.get fills it, and the salt has to be read
        // first because the header stores the salt before the nonce prefix.
        tertiary = ByteArray(7)
        val salt = ByteArray(environment.keySizeInBytes)
        header.get(salt)
        header.get(tertiary as ByteArray)
        // HKDF turns the shared input key material and this header's salt into a per-stream AES
        // key of keySizeInBytes, with the associated data as the info input.
        val aeadKey: ByteArray = Hkdf.computeHkdf(
            environment.hkdfAlgorithm, environment.inputKeyMaterial, salt, associatedData, environment.keySizeInBytes
        )
        primary = SecretKeySpec(aeadKey, "AES")
        secondary = EngineFactory.CIPHER.policy.getInstance("AES/GCM/NoPadding") as Cipher
    }

    @Throws(GeneralSecurityException::class)
    @Synchronized
    override fun decryptSegment(ciphertext: ByteBuffer, segmentNr: Int, lastSegment: Boolean, plaintext: ByteBuffer) {
        // The nonce comes from the stored prefix, the segment number and the last-segment flag,
        // and the cipher is set up again for every segment; a wrong key, order or flag makes GCM
        // tag verification throw.
        val spec: GCMParameterSpec = GcmHkdfStreaming.segmentParams(tertiary as ByteArray, segmentNr, lastSegment)
        (secondary as Cipher).init(Cipher.DECRYPT_MODE, primary as SecretKeySpec, spec)
        (secondary as Cipher).doFinal(ciphertext, plaintext)
    }

    /**
     * secondary must be a TypefaceResolver here; a null font family or weight value is passed through
     * as null.
     */
    fun applyTypeface(view: DivSelectView, div: DivSelect, resolver: ExpressionResolver) {
        // Only fontWeight is required; the family and the numeric weight are evaluated when
        // present and passed on as null otherwise.
        val typefaceResolver = secondary as TypefaceResolver
        view.typeface = typefaceResolver.getTypeface(
            div.fontFamily?.evaluate(resolver) as String?,
            div.fontWeight.evaluate(resolver) as FontWeight,
            div.fontWeightValue?.evaluate(resolver) as Long?
        )
    }

    companion object {
        /**
         * Volatile lets getInstance's unlocked null check see an instance that another thread has
         * fully built.
         */
        @Volatile
        @JvmField
        var instance: DivViewHelper? = null

        @JvmStatic
        fun getChannelProperty(key: String?, defaultValue: String?): String? {
            var property: String?
            try {
                try {
                    // The file name comes from a string resource on each call, and the stream is
                    // closed by use even when load fails.
                    val p = Properties()
                    val path = Utils.getString(Utils.getIdentifier("wy_key_channel_info_file_name", "string"))
                    Utils.getContext().assets.open(path).use { p.load(it) }
                    property = p.getProperty(key)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return if (!TextUtils.isEmpty("")) "" else defaultValue
                }
            } catch (e: Throwable) {
                return if (TextUtils.isEmpty("")) defaultValue else ""
            }
            // A missing or empty property yields defaultValue.
            return if (property.isNullOrEmpty()) defaultValue else property
        }

        @JvmStatic
        fun findChannelValue(key: String, defaultValue: String?): String? {
            // McpTool is an import alias of the same MCPTool class, so the fallback repeats the
            // same lookup when the first result is empty.
            val channelId: String = MCPTool.getChannelId(Utils.getContext(), null, "")
            val info: String = if (TextUtils.isEmpty(channelId)) {
                McpTool.getChannelId(Utils.getContext(), null, "")
            } else {
                channelId
            }
            // The separator is treated as a regular expression, and trailing empty pieces are
            // dropped.
            val list = info.split(Utils.getString(Utils.getIdentifier("wy_channel_info_separator", "string")).toRegex())
                .dropLastWhile { it.isEmpty() }
            for (item in list) { // 匹配到
                // The first piece that contains the key as a substring wins, so a short key can
                // also match a longer name. What follows the first wy_separator is returned, or
                // the whole piece when that separator is missing, because indexOf gives -1.
                if (item.contains(key)) {
                    return item.substring(
                        item.indexOf(Utils.getString(Utils.getIdentifier("wy_separator", "string"))) + 1
                    )
                }
            }
            return defaultValue
        }

        @JvmStatic
        fun getInstance(): DivViewHelper {
            // Double-checked locking builds the instance at most once, and the lock is taken only
            // while it is still null.
            if (instance == null) {
                synchronized(DivViewHelper::class.java) {
                    if (instance == null) {
                        // Argument 0 takes the channel configuration branch, so the first call
                        // reads assets and channel data on the calling thread.
                        instance = DivViewHelper(0)
                    }
                }
            }
            return instance!!
        }
    }
}
