/*
 * Nine shared TextStyle constants named ONE to NINE; each is built with the same argument 5, so
 * nothing passed to TextStyleBase distinguishes one from another, only the field that holds it.
 */
package app.layout;

public final class TextStyle extends TextStyleBase {
    public static final TextStyle EIGHT = new TextStyle(5);
    public static final TextStyle FIVE = new TextStyle(5);
    public static final TextStyle FOUR = new TextStyle(5);
    public static final TextStyle NINE = new TextStyle(5);
    public static final TextStyle ONE = new TextStyle(5);
    public static final TextStyle SEVEN = new TextStyle(5);
    public static final TextStyle SIX = new TextStyle(5);
    public static final TextStyle THREE = new TextStyle(5);
    public static final TextStyle TWO = new TextStyle(5);

    public TextStyle(int i) {
        super(i);
    }
}
