/*
 * Immutable width-and-height pair compared by value, so equal sizes are equal and hash alike,
 * which lets them serve as map keys.
 */
package app.model;

import app.text.StringBuilderUtil;

public final class VideoResolution {
    public final int width;
    public final int height;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoResolution)) {
            return false;
        }
        VideoResolution other = (VideoResolution) obj;
        if (this.width != other.width) {
            return false;
        }
        return this.height == other.height;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so this is 31 * width + height; 1920x1080 gives
        // 59520 + 1080 = 60600.
        int accumulatedHash = Integer.hashCode(this.width) * 31;
        int heightHash = Integer.hashCode(this.height);
        return heightHash + accumulatedHash;
    }

    @Override
    public final String toString() {
        // StringBuilderUtil.build receives the prefix builder, the height and the closing
        // parenthesis to finish the text.
        return StringBuilderUtil.build(
                new StringBuilder("DivVideoResolution(width=").append(this.width).append(", height="),
                this.height, ')');
    }

    public VideoResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
