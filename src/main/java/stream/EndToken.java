/*
 * End token singleton, built with kind 0, the same kind as StartToken.
 */
package stream;

public final class EndToken extends Token
{
    public static final EndToken INSTANCE;
    
    static {
        INSTANCE = new EndToken(0);
    }
    
    public EndToken(final int kind) {
        super(kind);
    }
}
