/*
 * Holds a grid of byte cells or, for kind 1, only a width and a height clamped to 1..8 with no
 * storage; the constructor's kind decides which. Cells are addressed as bits[y][x], so get, set
 * and setBoolean work only when bits holds a byte[][], and toString draws the grid only for kind
 * 0.
 */
package app.bitmatrix;

import java.lang.reflect.Array;

public final class BitMatrix {
    public final int kind;
    /**
     * Declared as Object[] so it can hold a byte[][] grid, a 256-slot BitMatrix array or null,
     * depending on the constructor.
     */
    public final Object[] bits;
    public final int width;
    public final int height;

    /**
     * Gives kind 1 with zero width and height and a 256-slot BitMatrix array in place of a byte
     * grid.
     */
    public BitMatrix() {
        this.kind = 1;
        this.bits = new BitMatrix[256];
        this.width = 0;
        this.height = 0;
    }

    public BitMatrix(int width, int height, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                {
                    this.bits = null;
                    this.width = width;
                    // only the low three bits are kept, with 0 standing for 8
                    int lowBits = height & 7;
                    // For example, height 13 gives 13 & 7 = 5, and height 16 gives 0 and so 8.
                    this.height = lowBits == 0 ? 8 : lowBits;
                    return;
                }
            default:
                {
                    // Array.newInstance with dimensions {height, width} builds
                    // byte[height][width], rows first, matching the [y][x] indexing of the
                    // accessors.
                    int[] dimensions = new int[2];
                    dimensions[1] = width;
                    dimensions[0] = height;
                    this.bits = (byte[][]) Array.newInstance(byte.class, dimensions);
                    this.width = width;
                    this.height = height;
                    return;
                }
        }
    }

    public byte get(int x, int y) {
        return ((byte[][]) this.bits)[y][x];
    }

    public void set(int x, int y, int value) {
        ((byte[][]) this.bits)[y][x] = (byte) value;
    }

    /**
     * Stores true as 1 and false as 0, the two values toString prints as digits.
     */
    public void setBoolean(int x, int y, boolean z) {
        ((byte[][]) this.bits)[y][x] = (byte) (z ? 1 : 0);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                {
                    // Each cell yields two characters and each row a newline; a cell holding any
                    // value other than 0 or 1, such as 5, prints as two spaces.
                    StringBuilder sb = new StringBuilder((this.width * 2 * this.height) + 2);
                    for (int y = 0; y < this.height; y++) {
                        byte[] row = ((byte[][]) this.bits)[y];
                        for (int x = 0; x < this.width; x++) {
                            byte cell = row[x];
                            if (cell == 0) {
                                sb.append(" 0");
                            } else if (cell != 1) {
                                sb.append("  ");
                            } else {
                                sb.append(" 1");
                            }
                        }
                        sb.append('\n');
                    }
                    return sb.toString();
                }
            default:
                return super.toString();
        }
    }
}
