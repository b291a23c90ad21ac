package app.aztec;

import com.google.zxing.common.BitArray;

/**
 * One step of an Aztec bit stream; the steps of an encoding are chained backwards through
 * previous. A view over zxing's Token.
 */
public final class Token {
    final Object token;

    Token(Object token) {
        this.token = token;
    }

    /** The step written before this one, or null for the first. */
    public Token getPrevious() {
        Object previous = Internals.call(Internals.TOKEN, token, "getPrevious", new Class<?>[0]);
        return previous == null ? null : new Token(previous);
    }

    /** Appends this step's bits; text is the whole input, which binary shifts copy from. */
    public void writeTo(BitArray bits, byte[] text) {
        Internals.call(Internals.TOKEN, token, "appendTo", new Class<?>[]{BitArray.class, byte[].class}, bits, text);
    }
}
