/*
 * Checked exception for parse failures, built from a message and a cause.
 */
package transform;

public final class ParseException extends Exception
{
    public ParseException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
