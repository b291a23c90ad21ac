package app.fonts;

import android.graphics.Typeface;

import divmodel.FontWeight;

/**
 * Picks the typeface for a font family (null = default), a weight and an optional numeric weight.
 */
public interface TypefaceResolver {
    Typeface getTypeface(String fontFamily, FontWeight fontWeight, Long fontWeightValue);
}
