/*
 * StyleBase subtype with one shared DEFAULT instance built with argument 5.
 */
package app.layout;

import style.StyleBase;

public final class PrimaryStyle extends StyleBase {
    public static final PrimaryStyle DEFAULT = new PrimaryStyle(5);

    public PrimaryStyle(int i) {
        super(i);
    }
}
