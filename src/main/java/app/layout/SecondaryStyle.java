/*
 * StyleBase subtype with one shared DEFAULT instance, also built with argument 5.
 */
package app.layout;

import style.StyleBase;

public final class SecondaryStyle extends StyleBase {
    public static final SecondaryStyle DEFAULT = new SecondaryStyle(5);

    public SecondaryStyle(int i) {
        super(i);
    }
}
