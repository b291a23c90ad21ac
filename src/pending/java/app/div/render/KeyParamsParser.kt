/*
 * Turns serialized AEAD key records into key objects. It also maps database cursor rows to
 * transport contexts and answers a few small validation and size queries, all from one class whose
 * constructor integer selects behaviour. Each key branch in parseKey follows the same path: check
 * the type URL, parse the proto bytes, require version 0, check sizes where the algorithm has
 * them, map the output prefix ordinal to a Variant, then build the key from the copied key bytes
 * and the record's id requirement. The cursor mapping in apply reads rows from the
 * transport_contexts query in ParamsCallbackAdapter.execute. Apart from kind, the class holds no
 * state.
 */
package app.div.render

import aead.AesEaxParameters
import aead.AesGcmParameters
import aead.AesGcmSivParameters
import aead.ChaCha20Poly1305Key
import aead.Variant
import aead.XChaCha20Poly1305Key
import android.database.Cursor
import android.util.Base64
import builders.KeyBuilder
import com.google.crypto.tink.shaded.protobuf.E_2
import com.google.crypto.tink.shaded.protobuf.j
import com.google.crypto.tink.shaded.protobuf.q_2
import com.yandex.div.internal.widget.tabs.BaseIndicatorTabLayout
import app.api.ErrorHandler
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import keys.Key
import priority.PriorityMapping
import persistence.CursorFunction
import proto.AesEaxKeyProto
import proto.AesGcmKeyProto
import proto.AesGcmSivKeyProto
import proto.ChaCha20Poly1305KeyProto
import proto.OutputPrefixType
import proto.XChaCha20Poly1305KeyProto
import runtime.TransportContext
import runtime.TransportContextImpl
import serialization.KeyParser
import serialization.ProtoKeySerialization
import util.Bytes
import validation.ListValidator
import validation.ValueValidator

/**
 * Implements several single-method interfaces; [kind] picks the key type
 * that [parseKey] accepts.
 */
class KeyParamsParser(val kind: Int) : Validator, MaxSizeProvider, ErrorHandler, CursorFunction,
    com.mbridge.msdk.config.component.info.provider.listener.a_2, KeyParser, ValueValidator, ListValidator {

    /**
     * Ignores the layout and sets kind to 0, which parseKey handles in its XChaCha20Poly1305
     * branch because 0 matches none of 6 to 9.
     */
    constructor(layout: BaseIndicatorTabLayout) : this(0)

    /**
     * Dispatches on kind: 6 is AES-EAX, 7 is AES-GCM, 8 is AES-GCM-SIV, 9 is ChaCha20Poly1305, and
     * any other value is XChaCha20Poly1305. A type URL mismatch throws IllegalArgumentException
     * before any parsing. Bad contents throw GeneralSecurityException or
     * InvalidAlgorithmParameterException.
     */
    override fun parseKey(keyData: ProtoKeySerialization): Key? {
        when (kind) {
            6 -> {
                // The URL check runs first, so a record of another key type fails before its bytes
                // are parsed as the wrong proto.
                if ((keyData.typeUrl as String) != "type.googleapis.com/google.crypto.tink.AesEaxKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters")
                }
                try {
                    // Parses the serialized value with q_2.a() as the second argument; an E_2
                    // thrown anywhere in the try block is rethrown as GeneralSecurityException by
                    // the catch at the end of the branch.
                    val key = AesEaxKeyProto.parseFrom(
                        keyData.value as j,
                        q_2.a()
                    )
                    // Any version other than 0 is rejected.
                    if (key.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant: Variant?
                    val keySize: Int = key.getKeyValue().size()
                    // The key length comes from the raw key bytes, not from a stored parameter:
                    // 16, 24 or 32 bytes pass, while a 20-byte key throws with "Invalid key size
                    // 20".
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                keySize
                            )
                        )
                    }
                    // The IV size is read from the key's params; only 12 or 16 passes, so an
                    // 8-byte IV is rejected.
                    val ivSizeBytes: Int = key.getParams().getIvSize()
                    if (ivSizeBytes != 12 && ivSizeBytes != 16) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                                ivSizeBytes
                            )
                        )
                    }
                    val outputPrefixType: OutputPrefixType = keyData.outputPrefixType as OutputPrefixType
                    // Ordinal 1 gives TINK, 2 and 4 both give CRUNCHY, and 3 gives NO_PREFIX.
                    // Ordinal 0 or any ordinal above 4 throws, and the message reports the enum's
                    // number rather than its ordinal. The other four branches use the same
                    // mapping.
                    variant = when (outputPrefixType.ordinal) {
                        1 -> Variant.EAX_TINK
                        2 -> Variant.EAX_CRUNCHY
                        3 -> Variant.EAX_NO_PREFIX
                        4 -> Variant.EAX_CRUNCHY
                        else -> throw GeneralSecurityException(
                            "Unable to parse OutputPrefixType: " + outputPrefixType.getNumber()
                        )
                    }
                    // The tag size is fixed at 16 bytes, while key and IV sizes come from the
                    // checks above, so the parameters describe the same bytes handed to the
                    // builder.
                    val parameters = AesEaxParameters(
                        keySize,
                        ivSizeBytes,
                        16,
                        variant
                    )
                    // Parameters are set before the key bytes and id requirement. The id
                    // requirement is cast to Int? and may be null.
                    val builder = KeyBuilder(8, false)
                    builder.keyBytes = null
                    builder.idRequirement = null
                    builder.parameters = parameters
                    builder.keyBytes = TaggedValue(Bytes.copyFrom(key.getKeyValue().g()), 11)
                    builder.idRequirement = keyData.idRequirement as Int?
                    return builder.buildAesEaxKey()
                } catch (e: E_2) {
                    throw GeneralSecurityException("Parsing AesEaxcKey failed")
                }
            }

            7 -> {
                // This branch follows the EAX sequence, except that it reads no IV size from the
                // proto.
                if ((keyData.typeUrl as String) != "type.googleapis.com/google.crypto.tink.AesGcmKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters")
                }
                try {
                    val key = AesGcmKeyProto.parseFrom(
                        keyData.value as j,
                        q_2.a()
                    )
                    if (key.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant: Variant?
                    val keySize: Int = key.getKeyValue().size()
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                keySize
                            )
                        )
                    }
                    val outputPrefixType: OutputPrefixType = keyData.outputPrefixType as OutputPrefixType
                    variant = when (outputPrefixType.ordinal) {
                        1 -> Variant.GCM_TINK
                        2 -> Variant.GCM_CRUNCHY
                        3 -> Variant.GCM_NO_PREFIX
                        4 -> Variant.GCM_CRUNCHY
                        else -> throw GeneralSecurityException(
                            "Unable to parse OutputPrefixType: " + outputPrefixType.getNumber()
                        )
                    }
                    // GCM parameters hard-code a 12-byte IV and a 16-byte tag, so only the key
                    // size varies between keys.
                    val parameters = AesGcmParameters(
                        keySize,
                        12,
                        16,
                        variant
                    )
                    val builder = KeyBuilder(9, false)
                    builder.keyBytes = null
                    builder.idRequirement = null
                    builder.parameters = parameters
                    builder.keyBytes = TaggedValue(Bytes.copyFrom(key.getKeyValue().g()), 11)
                    builder.idRequirement = keyData.idRequirement as Int?
                    return builder.buildAesGcmKey()
                } catch (e: E_2) {
                    throw GeneralSecurityException("Parsing AesGcmKey failed")
                }
            }

            8 -> {
                if ((keyData.typeUrl as String) != "type.googleapis.com/google.crypto.tink.AesGcmSivKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters")
                }
                try {
                    val key: AesGcmSivKeyProto = AesGcmSivKeyProto.parseFrom(
                        keyData.value as j,
                        q_2.a()
                    )
                    if (key.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant: Variant?
                    val keySize: Int = key.getKeyValue().size()
                    // AES-GCM-SIV allows only 16 or 32 bytes, so a 24-byte key that passes the EAX
                    // and GCM branches fails here.
                    if (keySize != 16 && keySize != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                                keySize
                            )
                        )
                    }
                    val outputPrefixType: OutputPrefixType = keyData.outputPrefixType as OutputPrefixType
                    variant = when (outputPrefixType.ordinal) {
                        1 -> Variant.GCM_SIV_TINK
                        2 -> Variant.GCM_SIV_CRUNCHY
                        3 -> Variant.GCM_SIV_NO_PREFIX
                        4 -> Variant.GCM_SIV_CRUNCHY
                        else -> throw GeneralSecurityException(
                            "Unable to parse OutputPrefixType: " + outputPrefixType.getNumber()
                        )
                    }
                    // Only the key size and variant are needed for these parameters.
                    val parameters = AesGcmSivParameters(keySize, variant)
                    val builder = KeyBuilder(10, false)
                    builder.keyBytes = null
                    builder.idRequirement = null
                    builder.parameters = parameters
                    builder.keyBytes = TaggedValue(Bytes.copyFrom(key.getKeyValue().g()), 11)
                    builder.idRequirement = keyData.idRequirement as Int?
                    return builder.buildAesGcmSivKey()
                } catch (e: E_2) {
                    throw GeneralSecurityException("Parsing AesGcmSivKey failed")
                }
            }

            9 -> {
                // This branch has no size check; after the version and prefix checks, create
                // receives the variant, the copied key bytes and the id requirement directly.
                if ((keyData.typeUrl as String) != "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
                    throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters")
                }
                try {
                    val key: ChaCha20Poly1305KeyProto = ChaCha20Poly1305KeyProto.parseFrom(
                        keyData.value as j,
                        q_2.a()
                    )
                    if (key.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant: Variant?
                    val outputPrefixType: OutputPrefixType = keyData.outputPrefixType as OutputPrefixType
                    variant = when (outputPrefixType.ordinal) {
                        1 -> Variant.CHACHA_TINK
                        2 -> Variant.CHACHA_CRUNCHY
                        3 -> Variant.CHACHA_NO_PREFIX
                        4 -> Variant.CHACHA_CRUNCHY
                        else -> throw GeneralSecurityException(
                            "Unable to parse OutputPrefixType: " + outputPrefixType.getNumber()
                        )
                    }
                    return ChaCha20Poly1305Key.create(
                        variant,
                        TaggedValue(Bytes.copyFrom(key.getKeyValue().g()), 11),
                        keyData.idRequirement as Int?
                    )
                } catch (e: E_2) {
                    throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
                }
            }

            else -> {
                // Reached for every kind other than 6 to 9, including 0 from the secondary
                // constructor and 3 as created by ParamsCallbackAdapter. It mirrors the
                // ChaCha20Poly1305 branch, with the XChaCha type URL and variants.
                if ((keyData.typeUrl as String) != "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
                    throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters")
                }
                try {
                    val key: XChaCha20Poly1305KeyProto = XChaCha20Poly1305KeyProto.parseFrom(
                        keyData.value as j,
                        q_2.a()
                    )
                    if (key.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant: Variant?
                    val outputPrefixType: OutputPrefixType = keyData.outputPrefixType as OutputPrefixType
                    variant = when (outputPrefixType.ordinal) {
                        1 -> Variant.XCHACHA_TINK
                        2 -> Variant.XCHACHA_CRUNCHY
                        3 -> Variant.XCHACHA_NO_PREFIX
                        4 -> Variant.XCHACHA_CRUNCHY
                        else -> throw GeneralSecurityException(
                            "Unable to parse OutputPrefixType: " + outputPrefixType.getNumber()
                        )
                    }
                    return XChaCha20Poly1305Key.create(
                        variant,
                        TaggedValue(
                            Bytes.copyFrom(key.getKeyValue().g()),
                            11
                        ),
                        keyData.idRequirement as Int?
                    )
                } catch (e: E_2) {
                    throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
                }
            }
        }
    }

    /**
     * Passes the map unchanged to a_2.b.
     */
    override fun a(map: Map<*, *>) {
        com.mbridge.msdk.config.component.info.provider.a_2.b(map)
    }

    /**
     * Reads from the cursor's current position to its end and builds one TransportContext per row.
     * Column 0 is skipped, 1 is the backend name, 2 the priority and 3 the optional Base64 extras,
     * matching the column order of the transport_contexts query. An empty cursor yields an empty
     * ArrayList, and this method does not close the cursor.
     */
    override fun apply(cursor: Any?): Any {
        val events: MutableList<TransportContext> = ArrayList()
        while ((cursor as Cursor).moveToNext()) {
            @Suppress("REDUNDANT_NULLABLE") val backendName: String =
                cursor.getString(1) ?: throw NullPointerException("Null backendName")
            val priority: Int = cursor.getInt(2)
            // A NULL extras column leaves extras as null rather than an empty array.
            val extrasEncoded: String? = cursor.getString(3)
            var extras: ByteArray? = null
            if (extrasEncoded != null) {
                // Flag 0 is Base64.DEFAULT; text that is not valid Base64 makes decode throw
                // IllegalArgumentException and ends the read.
                extras = Base64.decode(extrasEncoded, 0)
            }
            // The stored integer priority is converted by PriorityMapping.priorityOf before the
            // context is built.
            val transportContext: TransportContext = TransportContextImpl(
                backendName,
                extras,
                PriorityMapping.priorityOf(priority)
            )
            events.add(transportContext)
        }
        return events
    }

    override fun getMaxSize(): Int {
        // Reports the largest Int, so in practice no size limit applies.
        return Int.MAX_VALUE
    }

    /**
     * Casts input to Long, so any other boxed type throws ClassCastException. Every kind, listed
     * or not, returns input >= 0, so 0 passes and -1 fails.
     */
    override fun isNonNegative(input: Any): Boolean {
        val `object`: Long = input as Long
        return when (kind) {
            11 -> `object` >= 0
            12 -> `object` >= 0
            13 -> `object` >= 0
            14 -> `object` >= 0
            15 -> `object` >= 0
            16 -> `object` >= 0
            17 -> `object` >= 0
            18 -> `object` >= 0
            19 -> `object` >= 0
            20 -> `object` >= 0
            21 -> `object` >= 0
            22 -> `object` >= 0
            23 -> `object` >= 0
            24 -> `object` >= 0
            25 -> `object` >= 0
            26 -> `object` >= 0
            27 -> `object` >= 0
            else -> `object` >= 0
        }
    }

    /**
     * Exceptions passed here are dropped.
     */
    override fun handleError(e: java.lang.Exception) {}

    /**
     * True for any list with at least one element and false for an empty one.
     */
    override fun isValid(it: List<*>): Boolean = it.size >= 1
}
