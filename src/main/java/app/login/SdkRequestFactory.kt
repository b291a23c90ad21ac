/*
 * Builds JSON request bodies for the init, login, SMS-code, order and order-check calls from
 * global SDK settings and device data. It also renders Aztec barcodes, runs two codeword encoders
 * over a shared EncodingContext, maps java.util.logging levels to Android log calls, and creates
 * crypto engines and empty collections. One class implements all of these interfaces, and the
 * integer kind set by a constructor selects the branch taken in create, construct and encodeNext.
 * The companion's request builders assemble their parts from shared helpers, stamp a seconds-based
 * timestamp and serialize through toJson2. The Aztec path runs in one pass: pick the cheapest
 * encoder-state chain, stuff bits, choose a layer count, place data, mode message, finder and
 * grid, then scale to at least 200 by 200.
 */
package app.login

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import app.api.JsonSourceFactory
import app.api.TemplateContext
import app.aztec.AztecLayout
import app.aztec.EncoderState
import app.aztec.TextEncoder
import app.aztec.Token
import app.barcode.BarcodeWriter
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitArray
import com.google.zxing.common.BitMatrix
import app.callback.Callback
import app.core.SdkContext
import app.crypto.EngineFactory
import app.datamatrix.EncodingContext
import app.datamatrix.ModeEncoder
import app.eventbus.BusLogger
import app.formats.BarcodeFormats
import app.json.JsonParser
import app.model.NullJsonSource
import app.parsing.CollectingEnvironment
import com.google.gson.internal.ObjectConstructor
import app.shape.Shape
import app.sorting.KindComparator
import app.templates.TemplateProvider
import app.text.StringBuilderUtil
import app.values.ValueHolder
import binding.ValueUpdater
import com.elmeza.api.info.UserInfo
import com.elmeza.api.info.XPayInfo
import com.google.gson.GsonBuilder
import com.elmeza.sdk.fusion.FusionUtil
import com.elmeza.sdk.net.req.ReqCheckOrder.ReqCheckOrder
import com.elmeza.sdk.net.req.ReqCheckOrder.ReqCheckOrderBody
import com.elmeza.sdk.net.req.ReqCreateOrder.ReqCreateOrder
import com.elmeza.sdk.net.req.ReqCreateOrder.ReqCreateOrderBody
import com.elmeza.sdk.net.req.ReqInit.ReqInitBody
import com.elmeza.sdk.net.req.ReqInit.ReqInitDevice
import com.elmeza.sdk.net.req.ReqInit.ReqInitExtend
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth
import com.elmeza.sdk.net.req.ReqLogin.ReqLoginBody
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser
import com.elmeza.sdk.net.req.ReqSmsCodeBody.ReqSmsCodeBody
import com.elmeza.sdk.utils.Utils
import dsl.StateDiv
import dsl.StateTemplateResolver
import dsl.TimerTemplate
import dsl.TransitionAnimationTemplate
import dsl.VariableTemplate
import dsl.VariableTriggerTemplate
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.Collections
import java.util.EnumMap
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException
import org.json.JSONObject
import timing.Clock

/**
 * The shown code tests kind against 12, 13 and 14 in create, 16, 17 and 18 in construct, and 27 in
 * encodeNext; any other value takes each method's fallback branch.
 */
open class SdkRequestFactory : TemplateProvider, Clock, ValueHolder, BusLogger, ObjectConstructor<Any>, EngineFactory,
    BarcodeWriter, ModeEncoder {
    // Selects which of the implemented behaviours this instance provides.
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Ignores the source and fixes kind at 8, which falls through to the fallback branch of
     * create, construct and encodeNext.
     */
    constructor(source: NullJsonSource?) : this(8)

    /**
     * Ignores all three arguments and fixes kind at 29, which also takes every fallback branch.
     */
    constructor(context: SdkContext?, first: Callback?, second: Callback?) : this(29)

    /**
     * Returns null for every template id, so no template is ever supplied from here.
     */
    override fun get(templateId: String): JsonSourceFactory? {
        return null
    }

    /**
     * Encodes contents as an Aztec symbol and returns it scaled into a bitmap of at least 200 by
     * 200 modules; hints may override the charset, the error-correction percentage and the layer
     * count.
     */
    override fun encode(
        contents: String,
        format: Int,
        hints: EnumMap<EncodeHintType, *>
    ): BitMatrix {
        // Defaults to ISO-8859-1; Charset.forName throws for an unknown or unsupported name in the
        // CHARACTER_SET hint.
        var charset: Charset = StandardCharsets.ISO_8859_1
        val characterSetKey = EncodeHintType.CHARACTER_SET
        if (hints.containsKey(characterSetKey)) {
            charset = Charset.forName(hints[characterSetKey].toString())
        }
        val errorCorrectionKey = EncodeHintType.ERROR_CORRECTION
        // Defaults to 33 percent; a hint whose text is not an integer throws NumberFormatException
        // from toInt.
        val eccPercent = if (hints.containsKey(errorCorrectionKey))
            hints[errorCorrectionKey].toString().toInt()
        else
            33
        val layersKey = EncodeHintType.AZTEC_LAYERS
        // 0 means choose the size automatically, a negative value asks for a compact symbol and a
        // positive one for a full symbol; for example -2 gives compact with 2 layers and 5 gives
        // full with 5 layers.
        val userSpecifiedLayers = if (hints.containsKey(layersKey))
            hints[layersKey].toString().toInt()
        else
            0
        // Only format 1 is accepted. This check runs after the hints are read, so a malformed hint
        // fails before a wrong format does.
        if (format != 1) {
            val formatName = BarcodeFormats.nameOf(format)
            throw IllegalArgumentException("Can only encode AZTEC, but got $formatName")
        }
        val bytes = contents.toByteArray(charset)
        val table = TextEncoder.UPPER

        // The search starts from one initial state. Each step replaces the set with every
        // candidate successor, pruned by simplifyStates, so the set stays small while still
        // covering the cheap paths.
        var states: Collection<EncoderState> = Collections.singletonList(EncoderState.INITIAL)
        var index = 0
        var nextIndex: Int
        while (index < bytes.size) {
            nextIndex = index + 1
            // Past the end, next is 0, so the last byte can never start a pair.
            val next: Byte = if (nextIndex < bytes.size) bytes[nextIndex] else 0
            val b = bytes[index]
            // Recognised two-byte pairs are CR LF (13, 10) giving 2, ". " giving 3, ", " giving 4
            // and ": " giving 5; anything else is 0 and is encoded one byte at a time.
            val pairCode = when {
                b == 13.toByte() && next == 10.toByte() -> 2
                b == 46.toByte() && next == 32.toByte() -> 3
                b == 44.toByte() && next == 32.toByte() -> 4
                b == 58.toByte() && next == 32.toByte() -> 5
                else -> 0
            }
            // A pair consumes two bytes: index jumps to nextIndex here, and the shared index++
            // below moves past the second byte.
            if (pairCode > 0) {
                val newStates = LinkedList<EncoderState>()
                for (state in states) {
                    val s = state.closeBinaryShift(index)
                    // Each state offers several candidates: latch to mode 4 with the pair code, or
                    // shift there when it is not already in mode 4.
                    newStates.add(s.latchTo(4, pairCode))
                    if (state.mode != 4) {
                        newStates.add(s.shiftTo(4, pairCode))
                    }
                    if (pairCode == 3 || pairCode == 4) {
                        // For ". " and ", " there is also a path that latches to mode 2 with 13 or
                        // 12, then latches to mode 2 again with value 1, spelling the two
                        // characters separately.
                        newStates.add(s.latchTo(2, 16 - pairCode).latchTo(2, 1))
                    }
                    if (state.binaryShiftCount > 0) {
                        // A state already in a binary shift may instead absorb both bytes into
                        // that shift.
                        newStates.add(state.addBinaryShiftChar(index).addBinaryShiftChar(nextIndex))
                    }
                }
                states = TextEncoder.simplifyStates(newStates)
                index = nextIndex
            } else {
                val newStates = LinkedList<EncoderState>()
                for (state in states) {
                    // Masking with 0xff turns signed bytes of 128 and above into 128..255, so
                    // CHAR_MAP is never indexed with a negative value.
                    val ch = bytes[index].toInt() and 0xff
                    val charInCurrentTable = TextEncoder.CHAR_MAP[state.mode][ch] > 0
                    var newState: EncoderState? = null
                    for (mode in 0..4) {
                        val charInMode = TextEncoder.CHAR_MAP[mode][ch]
                        if (charInMode > 0) {
                            // closeBinaryShift is computed at most once per state and shared by
                            // every mode that can hold this character.
                            var ns = newState
                            if (ns == null) {
                                ns = state.closeBinaryShift(index)
                                newState = ns
                            }
                            // A latch is offered when the character is missing from the current
                            // mode, when it targets the current mode, or always for mode 2.
                            if (!charInCurrentTable || mode == state.mode || mode == 2) {
                                newStates.add(ns.latchTo(mode, charInMode))
                            }
                            // A shift is offered only when the character is missing from the
                            // current mode and SHIFT_TABLE allows that shift, shown by a
                            // non-negative entry.
                            if (!charInCurrentTable && TextEncoder.SHIFT_TABLE[state.mode][mode] >= 0) {
                                newStates.add(ns.shiftTo(mode, charInMode))
                            }
                        }
                    }
                    // Binary shift is offered when a shift run is already open or the current mode
                    // has no code for the character, so every byte keeps at least one path.
                    if (state.binaryShiftCount > 0 || TextEncoder.CHAR_MAP[state.mode][ch] == 0) {
                        newStates.add(state.addBinaryShiftChar(index))
                    }
                }
                states = TextEncoder.simplifyStates(newStates)
            }
            index++
        }

        // Picks the cheapest final state with KindComparator(2), closes any open binary shift at
        // the end of the data and takes its last token.
        val best = Collections.min(states, KindComparator(2)).closeBinaryShift(bytes.size).token
        val bits = BitArray()
        val messages = LinkedList<Token>()
        // Tokens link backwards through previous; addFirst reverses the chain into writing order
        // before each token writes its bits.
        var current: Token? = best
        while (current != null) {
            messages.addFirst(current)
            current = current.previous
        }
        for (message in messages) {
            message.writeTo(bits, bytes)
        }

        val ecc = com.appsflyer.internal.n.c(bits.size, eccPercent, 100, 11)
        // total is the data bit count plus the ecc value returned for that length and eccPercent;
        // both numbers drive the capacity checks below.
        val total = bits.size + ecc

        val layerInfo = AztecLayout.WORD_SIZES
        var stuffedWordSize: Int
        var totalSymbolBits: Int
        var compact: Boolean
        var actualLayers: Int
        var stuffedBits: BitArray

        if (userSpecifiedLayers == 0) {
            stuffedWordSize = 0
            totalSymbolBits = 0
            actualLayers = 0
            compact = false
            stuffedBits = BitArray()

            var found = false
            // Tries i = 0..3 as compact symbols with 1..4 layers, then i = 4..32 as full symbols
            // with i layers, and keeps the first that fits, so the smallest symbol wins. For
            // example, compact with 1 layer holds (88 + 16) * 1 = 104 bits and full with 4 layers
            // holds (112 + 64) * 4 = 704.
            for (i in 0..32) {
                compact = i <= 3
                actualLayers = if (compact) i + 1 else i
                totalSymbolBits = ((if (compact) 88 else 112) + (actualLayers shl 4)) * actualLayers
                if (total <= totalSymbolBits) {
                    // Stuffing depends only on the word size, so the previous result is reused
                    // while the size is unchanged.
                    if (stuffedWordSize != layerInfo[actualLayers]) {
                        stuffedWordSize = layerInfo[actualLayers]
                        stuffedBits = AztecLayout.stuffBits(bits, stuffedWordSize)
                    }
                    // Capacity is rounded down to whole words; if the word size were 6, 104 bits
                    // would leave 102 usable.
                    val usableBits = totalSymbolBits - (totalSymbolBits % stuffedWordSize)
                    // Compact symbols also cap the stuffed data at 64 words, that is wordSize shl
                    // 6 bits.
                    if ((!compact || stuffedBits.size <= stuffedWordSize shl 6) && stuffedBits.size + ecc <= usableBits) {
                        found = true
                        break
                    }
                }
            }
            // Reached only when even a full 32-layer symbol cannot hold the data and its check
            // bits.
            if (!found) {
                throw IllegalArgumentException("Data too large for an Aztec code")
            }
        } else {
            // The sign picks compact and the magnitude the layer count, limited to 4 for compact
            // and 32 for full; sizes beyond that throw.
            compact = userSpecifiedLayers < 0
            actualLayers = Math.abs(userSpecifiedLayers)
            val maxLayers = if (compact) 4 else 32
            if (actualLayers > maxLayers) {
                throw IllegalArgumentException(
                    androidx.collection.a_2.f(userSpecifiedLayers, "Illegal value ", " for layers")
                )
            }
            totalSymbolBits = ((if (compact) 88 else 112) + (actualLayers shl 4)) * actualLayers
            stuffedWordSize = layerInfo[actualLayers]
            val usableBits = totalSymbolBits - (totalSymbolBits % stuffedWordSize)
            stuffedBits = AztecLayout.stuffBits(bits, stuffedWordSize)
            // Unlike the automatic search, a fixed layer count that is too small throws instead of
            // growing.
            if (stuffedBits.size + ecc > usableBits) {
                throw IllegalArgumentException("Data to large for user specified layer")
            }
            if (compact && stuffedBits.size > stuffedWordSize shl 6) {
                throw IllegalArgumentException("Data to large for user specified layer")
            }
        }

        // Check words fill the stuffed data out to the full symbol capacity, so messageBits covers
        // every data module placed below.
        val messageBits = AztecLayout.addCheckWords(stuffedBits, totalSymbolBits, stuffedWordSize)
        // Word count of the data itself, without check words; it is stored minus one in the mode
        // message.
        val messageSizeInWords = stuffedBits.size / stuffedWordSize
        val modeMessage = BitArray()
        val stuffedModeMessage: BitArray
        if (compact) {
            // Compact mode message: layers - 1 in 2 bits, words - 1 in 6 bits, extended with 4-bit
            // check words to 28 bits. For example, 2 layers and 10 words give 01 and 001001.
            modeMessage.appendBits(actualLayers - 1, 2)
            modeMessage.appendBits(messageSizeInWords - 1, 6)
            stuffedModeMessage = AztecLayout.addCheckWords(modeMessage, 28, 4)
        } else {
            // Full mode message: layers - 1 in 5 bits and words - 1 in 11 bits, extended to 40
            // bits.
            modeMessage.appendBits(actualLayers - 1, 5)
            modeMessage.appendBits(messageSizeInWords - 1, 11)
            stuffedModeMessage = AztecLayout.addCheckWords(modeMessage, 40, 4)
        }

        // Side length before reference lines: 11 + 4 * layers for compact, 14 + 4 * layers for
        // full; compact with 1 layer gives 15 and full with 4 layers gives 30.
        val baseMatrixSize = (if (compact) 11 else 14) + (actualLayers shl 2)
        val alignmentMap = IntArray(baseMatrixSize)
        val matrixSize: Int
        if (compact) {
            for (i in alignmentMap.indices) {
                alignmentMap[i] = i
            }
            matrixSize = baseMatrixSize
        } else {
            // Full symbols insert one reference-grid line every 15 modules on each side of the
            // center, and alignmentMap converts logical coordinates into the spaced-out ones. For
            // base 46, origCenter is 23 and matrixSize is 2 + 47 = 49, newCenterOffset is 24,
            // map[22] = 23 and map[23] = 25, leaving column 24 for the center line.
            val origCenter = baseMatrixSize / 2
            matrixSize = (origCenter - 1) / 15 * 2 + (baseMatrixSize + 1)
            val newCenterOffset = matrixSize / 2
            for (i in 0 until origCenter) {
                val newOffset = i / 15 + i
                alignmentMap[origCenter - i - 1] = newCenterOffset - newOffset - 1
                alignmentMap[origCenter + i] = newOffset + newCenterOffset + 1
            }
        }

        val matrix = BitMatrix(matrixSize, matrixSize)

        var rowOffset = 0
        // Layers are filled from the outside in. Layer i has rowSize two-module columns per side,
        // and the four sides take 2 * rowSize bits each. Compact with 1 layer gives rowSize 13,
        // using 104 bits, equal to its capacity; full with 4 layers gives 28, 24, 20 and 16, using
        // 704 bits.
        for (i in 0 until actualLayers) {
            val rowSize = ((actualLayers - i) shl 2) + (if (compact) 9 else 12)
            for (j in 0 until rowSize) {
                val columnOffset = j shl 1
                for (k in 0..1) {
                    // Each side reads its own quarter of the layer's bits: offsets 0, 2 * rowSize,
                    // 4 * rowSize and 6 * rowSize. Each is placed on one side of the square,
                    // moving around it with k picking the inner or outer module of the pair.
                    if (messageBits.get(rowOffset + columnOffset + k)) {
                        matrix.set(alignmentMap[(i shl 1) + k], alignmentMap[(i shl 1) + j])
                    }
                    if (messageBits.get((rowSize shl 1) + rowOffset + columnOffset + k)) {
                        matrix.set(
                            alignmentMap[(i shl 1) + j],
                            alignmentMap[baseMatrixSize - 1 - (i shl 1) - k]
                        )
                    }
                    if (messageBits.get((rowSize shl 2) + rowOffset + columnOffset + k)) {
                        matrix.set(
                            alignmentMap[baseMatrixSize - 1 - (i shl 1) - k],
                            alignmentMap[baseMatrixSize - 1 - (i shl 1) - j]
                        )
                    }
                    if (messageBits.get(rowSize * 6 + rowOffset + columnOffset + k)) {
                        matrix.set(
                            alignmentMap[baseMatrixSize - 1 - (i shl 1) - j],
                            alignmentMap[(i shl 1) + k]
                        )
                    }
                }
            }
            // Advances past all four sides of this layer, 8 * rowSize bits, before the next inner
            // layer.
            rowOffset += rowSize shl 3
        }

        // The mode message rings the finder: 7 bits per side at distance 5 for compact and 10 bits
        // per side at distance 7 for full. For full symbols, i / 5 skips the center line, so i = 5
        // lands at center + 1.
        val center = matrixSize / 2
        if (compact) {
            for (i in 0 until 7) {
                val offset = center - 3 + i
                if (stuffedModeMessage.get(i)) {
                    matrix.set(offset, center - 5)
                }
                if (stuffedModeMessage.get(i + 7)) {
                    matrix.set(center + 5, offset)
                }
                if (stuffedModeMessage.get(20 - i)) {
                    matrix.set(offset, center + 5)
                }
                if (stuffedModeMessage.get(27 - i)) {
                    matrix.set(center - 5, offset)
                }
            }
        } else {
            for (i in 0 until 10) {
                val offset = center - 5 + i + i / 5
                if (stuffedModeMessage.get(i)) {
                    matrix.set(offset, center - 7)
                }
                if (stuffedModeMessage.get(i + 10)) {
                    matrix.set(center + 7, offset)
                }
                if (stuffedModeMessage.get(29 - i)) {
                    matrix.set(offset, center + 7)
                }
                if (stuffedModeMessage.get(39 - i)) {
                    matrix.set(center - 7, offset)
                }
            }
        }

        if (compact) {
            AztecLayout.drawFinder(matrix, center, 5)
        } else {
            AztecLayout.drawFinder(matrix, center, 7)
            // Full symbols draw reference lines at the center and at every 16 modules out from it
            // while k stays below baseMatrixSize / 2 - 1; for base 46 that gives lines at offsets
            // 0 and ±16. Starting m at the parity of center sets every other module along each
            // line.
            var j = 0
            var k = 0
            while (k < (baseMatrixSize / 2) - 1) {
                for (m in center and 1 until matrixSize step 2) {
                    matrix.set(center - j, m)
                    matrix.set(center + j, m)
                    matrix.set(m, center - j)
                    matrix.set(m, center + j)
                }
                k += 15
                j += 16
            }
        }

        val matrixWidth = matrix.width
        val matrixHeight = matrix.height
        // Each side is at least 200. The integer scale is the smaller quotient, and the leftover
        // space is split as padding; a 31-module symbol gets multiple 6 and 186 pixels, leaving a
        // pad of 7 on each side. Symbols of 200 modules or more are copied at scale 1 without
        // padding.
        val outputWidth = Math.max(200, matrixWidth)
        val outputHeight = Math.max(200, matrixHeight)

        val multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight)
        val padLeft = (outputWidth - matrixWidth * multiple) / 2
        val padTop = (outputHeight - matrixHeight * multiple) / 2

        val output = BitMatrix(outputWidth, outputHeight)

        var y = padTop
        var row = 0
        while (row < matrixHeight) {
            var x = padLeft
            for (col in 0 until matrixWidth) {
                if (matrix.get(col, row)) {
                    output.setRegion(x, y, multiple, multiple)
                }
                x += multiple
            }
            y += multiple
            row++
        }
        return output
    }

    override fun log(
        level: Level,
        message: String?
    ) {
        // Level.OFF is never printed; any other level is printed with tag "EventBus", and a null
        // message throws NullPointerException because of the !! operator.
        if (level != Level.OFF) {
            android.util.Log.println(levelToPriority(level), "EventBus", message!!)
        }
    }

    override fun logThrowable(
        level: Level,
        message: String?,
        throwable: Throwable?
    ) {
        if (level != Level.OFF) {
            // Prints the message, a newline and the throwable's stack trace as one entry;
            // Android's getStackTraceString yields an empty string for a null throwable.
            android.util.Log.println(
                levelToPriority(level), "EventBus",
                StringBuilderUtil.of(message, "\n").append(android.util.Log.getStackTraceString(throwable)).toString()
            )
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun create(
        algorithm: String?,
        provider: Provider?
    ): Any {
        // kind 12 gives a Cipher, 14 a Mac, 13 a KeyFactory, and every other kind a Signature. A
        // null provider searches the installed providers, while a given provider is the only one
        // asked; an unknown algorithm throws NoSuchAlgorithmException.
        return when (kind) {
            12 -> if (provider == null) {
                Cipher.getInstance(algorithm)
            } else {
                Cipher.getInstance(algorithm, provider)
            }

            14 -> if (provider == null) {
                Mac.getInstance(algorithm)
            } else {
                Mac.getInstance(algorithm, provider)
            }

            13 -> if (provider == null) {
                KeyFactory.getInstance(algorithm)
            } else {
                KeyFactory.getInstance(algorithm, provider)
            }

            else -> if (provider == null) {
                Signature.getInstance(algorithm)
            } else {
                Signature.getInstance(algorithm, provider)
            }
        }
    }

    /**
     * For any kind other than 27, buffers characters as three values per two codewords until the
     * text ends or the mode should change. For kind 27, writes one codeword, a digit pair or a
     * mode latch, per call.
     */
    override fun encodeNext(encoderContext: EncodingContext) {
        val kind = this.kind
        if (kind != 27) {
            val resultBuffer = StringBuilder()
            while (encoderContext.hasMoreChars()) {
                val c = encoderContext.currentChar()
                // The position advances before encoding, so the back-out steps below must
                // decrement it again to un-consume a character.
                encoderContext.position++
                var byteWritten = encodeCharacter(c, resultBuffer)
                // Two codewords for every complete triplet plus what is already written; with 7
                // buffered values and 10 codewords this is 2 * 2 + 10 = 14.
                val bytesWritten = (resultBuffer.length / 3 shl 1) + encoderContext.codewords.length
                encoderContext.updateSymbol(bytesWritten)
                val remaining = encoderContext.symbol.dataCapacity - bytesWritten
                if (!encoderContext.hasMoreChars()) {
                    val removed = StringBuilder()
                    // At the end of the text, a two-value tail is kept only when exactly 2
                    // codewords remain. Otherwise the last character's values are removed and
                    // position steps back so a later mode re-encodes it. The removed builder only
                    // measures that character's size, and clearing symbol forces a fresh size
                    // lookup.
                    if ((resultBuffer.length % 3 == 2) && (remaining < 2 || remaining > 2)) {
                        resultBuffer.delete(resultBuffer.length - byteWritten, resultBuffer.length)
                        encoderContext.position--
                        byteWritten = encodeCharacter(encoderContext.currentChar(), removed)
                        encoderContext.symbol = null
                    }
                    // A one-value tail keeps backing out characters, re-measuring each one through
                    // byteWritten, unless that character used at most 3 values and exactly one
                    // codeword remains.
                    while (resultBuffer.length % 3 == 1 && ((byteWritten <= 3 && remaining != 1) || byteWritten > 3)) {
                        resultBuffer.delete(resultBuffer.length - byteWritten, resultBuffer.length)
                        encoderContext.position--
                        byteWritten = encodeCharacter(encoderContext.currentChar(), removed)
                        encoderContext.symbol = null
                    }
                    break
                } else if (resultBuffer.length % 3 != 0 || Shape.lookAhead(
                        encoderContext.message,
                        encoderContext.position,
                        getPadding()
                    ) == getPadding()
                ) {
                    continue
                } else {
                    encoderContext.nextMode = 0
                    break
                }
            }
            // Every exit from the loop flushes the buffer through finishEncoding, which also
            // resets nextMode to 0.
            finishEncoding(encoderContext, resultBuffer)
            return
        }

        val chars = encoderContext.message
        var p = encoderContext.position
        val len = chars.length
        var availableChars = 0
        // Counts consecutive digits from the current position; only the first two are used in this
        // call.
        while (p < len && Shape.isDigit(chars[p])) {
            availableChars++
            p++
        }
        if (availableChars >= 2) {
            val n1 = chars[encoderContext.position].code - 48
            val n2 = chars[encoderContext.position + 1].code - 48
            if (!Shape.isDigit(chars[encoderContext.position])
                || !Shape.isDigit(chars[encoderContext.position + 1])
            ) {
                throw IllegalArgumentException("not digits: ${chars[encoderContext.position]}${chars[encoderContext.position + 1]}")
            }
            // Two digits share one codeword: "42" gives 4 * 10 + 2 + 130 = 172, and position
            // advances by 2.
            val code = n1 * 10 + n2 + 130
            encoderContext.writeCodeword(code.toChar())
            encoderContext.position += 2
        } else {
            var c = encoderContext.currentChar()
            // lookAhead, starting from mode 0, picks the next mode. Each non-zero result writes
            // that mode's latch codeword and sets nextMode without consuming a character; an
            // unexpected value throws.
            val newMode = Shape.lookAhead(chars, encoderContext.position, 0)
            when (newMode) {
                1 -> {
                    encoderContext.writeCodeword(230.toChar())
                    encoderContext.nextMode = 1
                }

                2 -> {
                    encoderContext.writeCodeword(239.toChar())
                    encoderContext.nextMode = 2
                }

                3 -> {
                    encoderContext.writeCodeword(238.toChar())
                    encoderContext.nextMode = 3
                }

                4 -> {
                    encoderContext.writeCodeword(240.toChar())
                    encoderContext.nextMode = 4
                }

                5 -> {
                    encoderContext.writeCodeword(231.toChar())
                    encoderContext.nextMode = 5
                }

                0 -> {
                    // Extended characters take two codewords, 235 and then the char minus 127, so
                    // char 200 becomes 73. Plain characters become char + 1, so 'A' (65) becomes
                    // 66.
                    if (Shape.isExtendedAscii(c)) {
                        encoderContext.writeCodeword(235.toChar())
                        c -= 127
                        encoderContext.writeCodeword(c)
                        encoderContext.position++
                    } else {
                        encoderContext.writeCodeword(c + 1)
                        encoderContext.position++
                    }
                }

                else -> {
                    throw IllegalStateException("Illegal mode: $newMode")
                }
            }
        }
    }

    /**
     * Appends the character's values to resultBuffer and returns how many it appended. Space gives
     * 3, '0'..'9' give 4..13 and 'A'..'Z' give 14..39. Other ASCII characters take a set marker 0,
     * 1 or 2 followed by a value, for example '!' gives 1, 0. Characters of 128 and above add 1,
     * 30 and recurse on c - 128, so char 193 yields 1, 30, 14 and returns 3.
     */
    open fun encodeCharacter(c: Char, resultBuffer: StringBuilder): Int {
        when {
            c == ' ' -> {
                resultBuffer.append(3.toChar())
                return 1
            }

            c in '0'..'9' -> {
                resultBuffer.append((c.code - 44).toChar())
                return 1
            }

            c in 'A'..'Z' -> {
                resultBuffer.append((c.code - 51).toChar())
                return 1
            }

            c < ' ' -> {
                resultBuffer.append(0.toChar())
                resultBuffer.append(c)
                return 2
            }

            c in '!'..'/' -> {
                resultBuffer.append(1.toChar())
                resultBuffer.append((c.code - 33).toChar())
                return 2
            }

            c in ':'..'@' -> {
                resultBuffer.append(1.toChar())
                resultBuffer.append((c.code - 43).toChar())
                return 2
            }

            c in '['..'_' -> {
                resultBuffer.append(1.toChar())
                resultBuffer.append((c.code - 69).toChar())
                return 2
            }

            c in '`'..'\u007f' -> {
                resultBuffer.append(2.toChar())
                resultBuffer.append((c.code - 96).toChar())
                return 2
            }

            else -> {
                resultBuffer.append("\u0001\u001e")
                return 2 + encodeCharacter(c - 128, resultBuffer)
            }
        }
    }

    /**
     * encodeNext keeps buffering while lookAhead returns this value; an override changes which
     * mode keeps the loop going.
     */
    open fun getPadding(): Int = 1

    /**
     * Flushes the buffered values according to the tail left after full triplets and the room left
     * in the symbol. Tail 2 is padded with a zero value to make a final triplet. Tail 1 with
     * exactly one codeword free drops the leftover value and steps position back. Tail 0 flushes
     * as is. Codeword 254 is written only when more text follows, or, for tail 0, when room
     * remains. Any other combination throws.
     */
    open fun finishEncoding(context: EncodingContext, buffer: StringBuilder) {
        // Despite the name, this is the codeword count for the complete triplets: 2 per 3 values,
        // so 8 values give 4.
        val padCount = buffer.length / 3 shl 1
        val tail = buffer.length % 3
        val needed = context.codewords.length + padCount
        context.updateSymbol(needed)
        val available = context.symbol.dataCapacity - needed
        if (tail == 2) {
            buffer.append(0.toChar())
            while (buffer.length >= 3) {
                encodeTriplet(context, buffer)
            }
            if (context.hasMoreChars()) {
                context.writeCodeword(254.toChar())
            }
        } else if (available == 1 && tail == 1) {
            while (buffer.length >= 3) {
                encodeTriplet(context, buffer)
            }
            if (context.hasMoreChars()) {
                context.writeCodeword(254.toChar())
            }
            context.position--
        } else if (tail == 0) {
            while (buffer.length >= 3) {
                encodeTriplet(context, buffer)
            }
            if (available > 0 || context.hasMoreChars()) {
                context.writeCodeword(254.toChar())
            }
        } else {
            throw IllegalStateException("Unexpected case. Please report!")
        }
        context.nextMode = 0
    }

    override fun observe(valueUpdater: ValueUpdater) {
    }

    override fun setValue(value: Any?) {
        value as Long
    }

    /**
     * Milliseconds since boot from a monotonic clock, so wall-clock changes do not affect it.
     */
    override fun getTime(): Long = SystemClock.elapsedRealtime()

    /**
     * kind 17 gives an ArrayList, 18 a ConcurrentHashMap and 16 a LinkedHashSet; every other kind
     * gives a LinkedHashMap. Each call returns a new empty instance.
     */
    override fun construct(): Any {
        return when (kind) {
            17 -> ArrayList<Any?>()
            18 -> ConcurrentHashMap<Any?, Any?>()
            16 -> LinkedHashSet<Any?>()
            else -> LinkedHashMap<Any, Any>()
        }
    }


    companion object {
        /**
         * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
         */
        @JvmField
        @Volatile
        var mInstance: SdkRequestFactory? = null

        @JvmStatic
        fun getInstance(): SdkRequestFactory {
            if (mInstance == null) {
                synchronized(SdkRequestFactory::class.java) {
                    if (mInstance == null) {
                        mInstance = SdkRequestFactory(0)
                    }
                }
            }
            return mInstance!!
        }

        @JvmStatic
        fun levelToPriority(level: Level): Int {
            val value = level.intValue()
            return if (value < 800) {
                if (value < 500) {
                    android.util.Log.VERBOSE
                } else {
                    android.util.Log.DEBUG
                }
            } else if (value < 900) {
                android.util.Log.INFO
            } else if (value < 1000) {
                android.util.Log.WARN
            } else {
                android.util.Log.ERROR
            }
        }

        @JvmStatic
        fun loadCachedUserInfo(): UserInfo? {
            var userInfo: UserInfo? = null
            val cursor = AccountCursor(SdkUtils.queryAccounts())
            if (cursor.getCount() > 0) {
                cursor.moveToFirst()
                userInfo = cursor.readUserInfo()
            }
            cursor.close()
            return userInfo
        }


        @JvmStatic
        fun toJson2(obj: Any): String {
            val json =
                GsonBuilder().registerTypeAdapterFactory(StringTypeAdapterFactory()).disableHtmlEscaping().create().toJson(obj)
            if (SdkConfig.ballPosition == "1") {
                SdkUtils.logError("${obj.javaClass.simpleName} 请求原数据:${SdkUtils.formatJson(json)}")
            }
            return json
        }

        @JvmStatic
        fun buildInitRequest(): String {
            val body = ReqInitBody().apply {
                app = buildAppBody()
                device = ReqInitDevice().apply {
                    id = SdkUtils.getDeviceId()
                    extend = buildInitExtend()
                }
                sdk = buildSdkBody()
                timestamp = (System.currentTimeMillis() / 1000).toString()
            }
            return toJson2(body)
        }

        @JvmStatic
        fun buildInitExtend(): ReqInitExtend {
            // When FusionUtil reports isCpl, its prepared extend is returned unchanged and none of
            // the fields below are filled.
            if (FusionUtil.getInstance().isCpl) {
                return FusionUtil.getInstance().cplInitExtend
            }
            val extend = ReqInitExtend()
            var imei: String? = ""
            // adid is read from Settings and then blanked when no TelephonyManager is available.
            // Only an Error is caught here, so an Exception from these calls propagates to the
            // caller.
            try {
                val telephonyManager =
                    Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                imei = Settings.System.getString(
                    Utils.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID
                )
                if (telephonyManager == null) {
                    imei = ""
                }
            } catch (unused: Error) {
                imei = ""
            }
            extend.adid = imei
            // An empty oaid becomes "", never null; simulator is always "0", and afid and adjid
            // are copied from FusionUtil.
            extend.oaid = if (!TextUtils.isEmpty(SdkConfig.oaid)) {
                SdkConfig.oaid
            } else {
                ""
            }
            extend.lang = SdkUtils.getLocale()
            extend.os = "Android"
            extend.osv = "" + Build.VERSION.RELEASE
            extend.simulator = "0"
            extend.afid = FusionUtil.getInstance().appsflyerUid
            extend.adjid = FusionUtil.getInstance().adjustAdid
            return extend
        }

        @JvmStatic
        fun buildAppBody(): ReqBodyApp {
            return ReqBodyApp().apply {
                id = SdkConfig.appId.let {
                    // Uses SdkConfig.appId unless it is empty, then falls back to the "WY_APP_ID"
                    // config entry; the version field carries channelId and package_id carries
                    // gameId.
                    if (TextUtils.isEmpty(it)) ConfigHolder.config.getString2("WY_APP_ID") else it
                }
                name = SdkUtils.getAppName()
                bundle_id = Utils.getContext().getPackageName()
                version = SdkConfig.channelId
                package_id = SdkConfig.gameId
                gameVersionCode = SdkConfig.versionCode
                gameVersionName = SdkConfig.versionName
            }
        }

        @JvmStatic
        fun buildDeviceBody(): ReqBodyDevice {
            return ReqBodyDevice().apply {
                val phone = SdkConfig.phone
                // The configured phone is used as the device id only when checkStringValidity
                // accepts it; otherwise the generated device id is used.
                id = if (!Utils.checkStringValidity(phone)) SdkUtils.getDeviceId() else phone
            }
        }

        @JvmStatic
        fun buildSdkBody(): ReqBodySdk {
            return ReqBodySdk().apply {
                platform = Utils.getString(Utils.getIdentifier("wy_sdk_id", "string"))
                type = Utils.getString(Utils.getIdentifier("wy_sdk_type", "string"))
                version = SdkConfig.sdkVersion
                campaign = SdkConfig.clientId
            }
        }

        @JvmStatic
        fun buildUserBody(id: String?, token: String?): ReqBodyUser {
            // SdkConfig values take precedence over the arguments. Arguments that are empty or the
            // literal string "null" are ignored, leaving that field at the body's default; for
            // example, with no configured token, a token of "null" sets nothing.
            return ReqBodyUser().apply {
                if (!TextUtils.isEmpty(SdkConfig.userId)) {
                    this.id = SdkConfig.userId
                } else if (!TextUtils.isEmpty(id) && "null" != id) {
                    this.id = id
                }
                if (!TextUtils.isEmpty(SdkConfig.loginToken)) {
                    this.token = SdkConfig.loginToken
                    return@apply
                }
                if (!TextUtils.isEmpty(token) && "null" != token) {
                    this.token = token
                }
            }
        }

        @JvmStatic
        fun buildLoginRequest(
            userId: String?,
            username: String?,
            password: String?,
            type: String?,
            dial_code: String?,
            mobile: String?,
            sms_code: String?,
            loginOauth: ReqLoginOauth?
        ): String {
            // Every type gets the app, device and sdk parts and a timestamp. Type 0 adds oauth
            // when given, 1 adds username and password, 3 adds the phone and SMS code, and 4 adds
            // username, password and the user part. Any other number adds nothing more, and a type
            // that is not an integer throws NumberFormatException.
            val body = ReqLoginBody().apply {
                val app = buildAppBody()
                val device = buildDeviceBody()
                val sdk = buildSdkBody()
                // The token argument is always empty, so the user's token can only come from
                // SdkConfig.loginToken.
                val user = buildUserBody(userId, "")
                val timestamp = (System.currentTimeMillis() / 1000).toString()
                this.app = app
                this.device = device
                this.sdk = sdk

                when (Integer.parseInt(type)) {
                    0 -> {
                        if (loginOauth != null) {
                            this.oauth = loginOauth
                        }
                    }

                    1 -> {
                        this.username = username
                        this.password = password
                    }

                    3 -> {
                        this.dial_code = dial_code
                        this.mobile = mobile
                        this.sms_code = sms_code
                    }

                    4 -> {
                        this.username = username
                        this.password = password
                        this.user = user
                    }
                }

                this.timestamp = timestamp
            }

            return toJson2(body)
        }

        @JvmStatic
        fun buildSmsCodeRequest(dialCode: String?, phone: String?, type: String?): String {
            val body = ReqSmsCodeBody().apply {
                val timestamp = (System.currentTimeMillis() / 1000).toString()
                val app = buildAppBody()
                val device = buildDeviceBody()
                val sdk = buildSdkBody()

                dial_code = dialCode
                mobile = phone
                // The type argument is sent unchanged as purpose.
                purpose = type
                this.app = app
                this.device = device
                this.sdk = sdk
                this.timestamp = timestamp
            }

            return toJson2(body)
        }

        @JvmStatic
        fun buildCheckOrderRequest(id: String?): String {
            val body = ReqCheckOrderBody().apply {
                val timestamp = (System.currentTimeMillis() / 1000).toString()
                // Both arguments are empty, so the user part carries only what SdkConfig holds.
                val user = buildUserBody("", "")
                val orderId = id
                this.order = ReqCheckOrder().apply {
                    this.id = orderId
                }
                this.user = user
                this.timestamp = timestamp
            }

            return toJson2(body)
        }

        @JvmStatic
        fun buildOrderRequest(xPayInfo: XPayInfo, payConfig: String?): String {
            val body = ReqCreateOrderBody().apply {
                val timestamp = (System.currentTimeMillis() / 1000).toString()
                order = ReqCreateOrder().apply {
                    server = xPayInfo.getServerId()
                    item = xPayInfo.getItem()
                    item_id = xPayInfo.getItemId()
                    role_id = xPayInfo.getRoleId()
                    role_level = xPayInfo.getRoleLevel()
                    role_name = xPayInfo.getRoleName()
                    cp_order_id = xPayInfo.getCpBillNo()
                    cp_extra_info = xPayInfo.getExtraInfo()
                    amount = xPayInfo.getOrderAmount()
                    // An empty or null payConfig is sent as "0"; the user id comes from xPayInfo,
                    // and the token only from SdkConfig.
                    pay_config = if (TextUtils.isEmpty(payConfig)) "0" else payConfig
                }
                user = buildUserBody(xPayInfo.getUid(), "")
                this.timestamp = timestamp
            }

            return toJson2(body)
        }

        @JvmStatic
        fun parseState(env: TemplateContext, json: JSONObject): StateDiv {
            val context = CollectingEnvironment(env)
            val logId = JsonParser.read(json, "log_id", JsonParser.ACCEPT_ALL) as String
            val logger = context.logger
            val states = JsonParser.readList(
                json,
                "states",
                StateTemplateResolver.CREATOR,
                StateDiv.STATES_VALIDATOR,
                logger,
                context
            )
            val timers = JsonParser.readOptionalList(json, "timers", TimerTemplate.CREATOR, logger, context)
            val selectorDefault = StateDiv.TRANSITION_ANIMATION_SELECTOR_DEFAULT
            val transitionAnimationSelector = JsonParser.readOptionalExpression(
                json,
                "transition_animation_selector",
                TransitionAnimationTemplate.FROM_STRING,
                JsonParser.ACCEPT_ALL_VALUES,
                logger,
                selectorDefault,
                StateDiv.TRANSITION_ANIMATION_SELECTOR_TYPE
            ) ?: selectorDefault
            val variableTriggers = JsonParser.readOptionalList(
                json,
                "variable_triggers",
                VariableTriggerTemplate.CREATOR,
                logger,
                context
            )
            val variables = JsonParser.readOptionalList(json, "variables", VariableTemplate.CREATOR, logger, context)
            return StateDiv(
                logId,
                states,
                timers,
                transitionAnimationSelector,
                variableTriggers,
                variables,
                context.collected.toList()
            )
        }

        // Packs the first three buffered values into two codewords.
        @JvmStatic
        fun encodeTriplet(context: EncodingContext, buffer: StringBuilder) {
            // Treats the three values as base-40 digits plus one, then splits the result into two
            // bytes. Values 14, 15 and 16 give 22400 + 600 + 16 + 1 = 23017, written as 89 and
            // 233, and the three values are removed from the front of the buffer.
            val c1 = buffer[0].code * 1600
            val c2 = buffer[1].code * 40
            val c3 = buffer[2].code
            val v = (c1 + c2 + c3) + 1
            val b1 = v / 256
            val b2 = v % 256
            val result = "" + b1.toChar() + b2.toChar()
            context.codewords.append(result)
            buffer.delete(0, 3)
        }
    }

}
