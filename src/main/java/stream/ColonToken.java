/*
 * Colon token singleton, built with kind 1, the same kind as CommaToken.
 */
package stream;

public final class ColonToken extends Token
{
    public static final ColonToken INSTANCE;
    
    static {
        INSTANCE = new ColonToken(1);
    }
    
    public ColonToken(final int kind) {
        super(kind);
    }
}
