/*
 * Two shared ContentSize constants, DEFAULT and LARGE, both built with argument 5.
 */
package app.layout;

public final class ContentSize extends ContentSizeBase {
    public static final ContentSize DEFAULT = new ContentSize(5);
    public static final ContentSize LARGE = new ContentSize(5);

    public ContentSize(int i) {
        super(i);
    }
}
