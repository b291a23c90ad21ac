package app.aztec;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

/**
 * Aztec symbol layout steps of zxing's aztec Encoder: codeword sizes per layer count, bit
 * stuffing, Reed-Solomon check words and the finder pattern.
 */
public final class AztecLayout {
    /** Codeword size in bits for 0..32 layers. */
    public static final int[] WORD_SIZES = (int[]) Internals.staticField(Internals.ENCODER, "WORD_SIZE");

    private AztecLayout() {
    }

    /** Splits bits into words of wordSize, stuffing a bit where a word would be all 0s or all 1s. */
    public static BitArray stuffBits(BitArray bits, int wordSize) {
        return (BitArray) Internals.call(Internals.ENCODER, null, "stuffBits",
                new Class<?>[]{BitArray.class, int.class}, bits, wordSize);
    }

    /** Pads bits to totalBits with Reed-Solomon check words of wordSize bits. */
    public static BitArray addCheckWords(BitArray bits, int totalBits, int wordSize) {
        return (BitArray) Internals.call(Internals.ENCODER, null, "generateCheckWords",
                new Class<?>[]{BitArray.class, int.class, int.class}, bits, totalBits, wordSize);
    }

    /** Draws the bull's-eye of the given radius (5 compact, 7 full) and its orientation marks. */
    public static void drawFinder(BitMatrix matrix, int center, int size) {
        Internals.call(Internals.ENCODER, null, "drawBullsEye",
                new Class<?>[]{BitMatrix.class, int.class, int.class}, matrix, center, size);
    }
}
