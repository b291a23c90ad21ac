/*
 * Comma token singleton, built with kind 1, the same kind as ColonToken.
 */
package stream;

public final class CommaToken extends Token
{
    public static final CommaToken INSTANCE;
    
    static {
        INSTANCE = new CommaToken(1);
    }
    
    public CommaToken(final int kind) {
        super(kind);
    }
}
