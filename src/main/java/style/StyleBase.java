package style;

/**
 * Base of the layout style kinds; keeps the int each kind is built with.
 */
public abstract class StyleBase {
    public final int kind;

    public StyleBase(int kind) {
        this.kind = kind;
    }
}
