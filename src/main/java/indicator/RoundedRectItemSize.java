/*
 * Immutable width, height and corner radius of one rounded-rectangle indicator item, handed to
 * indicator drawers as an ItemSize.
 */
package indicator;

import shape.ItemSize;

/**
 * Size of a rounded-rectangle indicator item, in pixels.
 */
public final class RoundedRectItemSize implements ItemSize {
    public final float width;
    public final float height;
    public final float cornerRadius;

    public RoundedRectItemSize(float width, float height, float cornerRadius) {
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
    }
}
