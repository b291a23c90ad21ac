package stream;

/**
 * Base of the JSON punctuation tokens; keeps the kind each token is built with.
 */
public abstract class Token {
    public final int kind;

    public Token(int kind) {
        this.kind = kind;
    }
}
