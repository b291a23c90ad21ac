package app.text;

/**
 * Shared StringBuilder steps.
 */
public final class StringBuilderUtil {
    /**
     * Appends value and then end, and returns the text, e.g. ("w=", 5, ')') gives "w=5)".
     */
    public static String build(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }

    /**
     * A builder holding first and then second.
     */
    public static StringBuilder of(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
