/*
 * Abstract StyleBase branch for button styles, passing its int straight up.
 */
package app.layout;

import style.StyleBase;

public abstract class ButtonStyleBase extends StyleBase {
    public ButtonStyleBase(int i) {
        super(i);
    }
}
