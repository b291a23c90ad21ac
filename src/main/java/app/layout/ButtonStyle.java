/*
 * Four shared ButtonStyle constants; all are built with the argument 5, so only the field holding
 * each tells them apart here.
 */
package app.layout;

public final class ButtonStyle extends ButtonStyleBase {
    public static final ButtonStyle FOUR = new ButtonStyle(5);
    public static final ButtonStyle ONE = new ButtonStyle(5);
    public static final ButtonStyle THREE = new ButtonStyle(5);
    public static final ButtonStyle TWO = new ButtonStyle(5);

    public ButtonStyle(int i) {
        super(i);
    }
}
