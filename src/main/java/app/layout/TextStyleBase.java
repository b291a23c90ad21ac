/*
 * Abstract StyleBase branch for text styles, passing its int straight up.
 */
package app.layout;

import style.StyleBase;

public abstract class TextStyleBase extends StyleBase {
    public TextStyleBase(int i) {
        super(i);
    }
}
