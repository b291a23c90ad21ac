package indicator;

/**
 * A rounded-rectangle indicator shape: fill color, item size and border.
 */
public final class RoundedRect {
    public final int color;
    public final RoundedRectItemSize itemSize;
    public final float strokeWidth;
    public final int strokeColor;

    public RoundedRect(int color, RoundedRectItemSize itemSize, float strokeWidth, int strokeColor) {
        this.color = color;
        this.itemSize = itemSize;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }
}
