package drawing;

import android.graphics.Canvas;
import android.graphics.RectF;

import shape.ItemSize;

/**
 * Draws page indicator items: the selected one into a rectangle, and the others centred on x, y.
 */
public interface IndicatorDrawer {
    void drawIndicator(Canvas canvas, RectF rect);

    void draw(Canvas canvas, float x, float y, ItemSize itemSize, int color, float strokeWidth, int strokeColor);
}
