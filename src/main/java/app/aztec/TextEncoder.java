package app.aztec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The Aztec character tables (zxing's HighLevelEncoder): CHAR_MAP[mode][byte] is the code of the
 * byte in that mode, 0 when the mode lacks it; SHIFT_TABLE[from][to] is the shift code, -1 when
 * there is no shift.
 */
public final class TextEncoder {
    /** The mode every encoding starts in. */
    public static final int UPPER = 0;
    public static final int[][] CHAR_MAP = (int[][]) Internals.staticField(Internals.HIGH_LEVEL_ENCODER, "CHAR_MAP");
    public static final int[][] SHIFT_TABLE = (int[][]) Internals.staticField(Internals.HIGH_LEVEL_ENCODER, "SHIFT_TABLE");

    private TextEncoder() {
    }

    /** Drops every state that another state is at least as good as in all continuations. */
    public static Collection<EncoderState> simplifyStates(Iterable<EncoderState> states) {
        List<Object> raw = new ArrayList<>();
        for (EncoderState state : states) {
            raw.add(state.state);
        }
        Collection<?> kept = (Collection<?>) Internals.call(Internals.HIGH_LEVEL_ENCODER, null, "simplifyStates",
                new Class<?>[]{Iterable.class}, raw);
        List<EncoderState> result = new ArrayList<>();
        for (Object state : kept) {
            result.add(new EncoderState(state));
        }
        return result;
    }
}
