package app.shape;

/**
 * Shared text helpers.
 */
public final class Shape {
    /**
     * Fills the template's format specifiers with first and second (String.format); a null template
     * reads "null".
     */
    public static String format(String template, Object first, Object second) {
        return String.format(String.valueOf(template), first, second);
    }

    /**
     * The Data Matrix mode (0 ASCII, 1 C40, 2 text, 3 X12, 4 EDIFACT, 5 base 256) best suited to
     * the message from startPos on when currentMode is in use: zxing's look-ahead test, which the
     * library keeps package-private.
     */
    public static int lookAhead(CharSequence message, int startPos, int currentMode) {
        try {
            java.lang.reflect.Method test = com.google.zxing.datamatrix.encoder.HighLevelEncoder.class
                    .getDeclaredMethod("lookAheadTest", CharSequence.class, int.class, int.class);
            test.setAccessible(true);
            return (Integer) test.invoke(null, message, startPos, currentMode);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    /** True for the characters 128..255. */
    public static boolean isExtendedAscii(char ch) {
        return ch >= 128 && ch <= 255;
    }
}
