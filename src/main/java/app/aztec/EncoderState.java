package app.aztec;

/**
 * One candidate of the Aztec high-level search: the current mode (0 upper, 1 lower, 2 digit,
 * 3 mixed, 4 punctuation), the tokens so far, the open binary-shift byte count and the bit cost.
 * Immutable; every step returns a new state. A view over zxing's State.
 */
public final class EncoderState {
    /** Upper mode, nothing written. */
    public static final EncoderState INITIAL = new EncoderState(Internals.staticField(Internals.STATE, "INITIAL_STATE"));

    final Object state;

    EncoderState(Object state) {
        this.state = state;
    }

    private Object call(String name, int... args) {
        Class<?>[] types = new Class<?>[args.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = int.class;
            values[i] = args[i];
        }
        return Internals.call(Internals.STATE, state, name, types, values);
    }

    public int getMode() {
        return (Integer) call("getMode");
    }

    public int getBinaryShiftCount() {
        return (Integer) call("getBinaryShiftByteCount");
    }

    /** Bits this state has cost so far. */
    public int getBitCount() {
        return (Integer) call("getBitCount");
    }

    public Token getToken() {
        return new Token(call("getToken"));
    }

    /** Latches to mode (if not already there) and writes value in it. */
    public EncoderState latchTo(int mode, int value) {
        return new EncoderState(call("latchAndAppend", mode, value));
    }

    /** Writes value in mode through a one-character shift, staying in the current mode. */
    public EncoderState shiftTo(int mode, int value) {
        return new EncoderState(call("shiftAndAppend", mode, value));
    }

    /** Takes the byte at index as a raw byte of a binary shift. */
    public EncoderState addBinaryShiftChar(int index) {
        return new EncoderState(call("addBinaryShiftChar", index));
    }

    /** Ends an open binary shift before index; the state itself when none is open. */
    public EncoderState closeBinaryShift(int index) {
        return new EncoderState(call("endBinaryShift", index));
    }
}
