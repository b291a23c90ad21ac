/*
 * Start token singleton, built with kind 0, the same kind as EndToken.
 */
package stream;

public final class StartToken extends Token
{
    public static final StartToken INSTANCE;
    
    static {
        INSTANCE = new StartToken(0);
    }
    
    public StartToken(final int kind) {
        super(kind);
    }
}
