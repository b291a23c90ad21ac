package indicator;

/**
 * Style of a page indicator; shape is the shape of its items (such as RoundedRect).
 */
public final class IndicatorStyle {
    public final Object shape;

    public IndicatorStyle(Object shape) {
        this.shape = shape;
    }
}
