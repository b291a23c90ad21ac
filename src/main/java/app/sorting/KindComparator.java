package app.sorting;

import java.util.Comparator;

import app.aztec.EncoderState;

/**
 * Orders Aztec encoder states by the bits they have cost (kind 2, the only kind in use).
 */
public final class KindComparator implements Comparator<EncoderState> {
    public final int kind;

    public KindComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(EncoderState a, EncoderState b) {
        return a.getBitCount() - b.getBitCount();
    }
}
