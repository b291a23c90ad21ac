/*
 * Holds one shared instance, with no state or behaviour of its own.
 */
package stream;

public final class EmptyTokens
{
    public static final EmptyTokens INSTANCE;
    
    static {
        INSTANCE = new EmptyTokens();
    }
}
