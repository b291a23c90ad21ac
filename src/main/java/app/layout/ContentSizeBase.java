/*
 * Abstract StyleBase branch for content sizes, passing its int straight up.
 */
package app.layout;

import style.StyleBase;

public abstract class ContentSizeBase extends StyleBase {
    public ContentSizeBase(int i) {
        super(i);
    }
}
