package app.formats;

import com.google.zxing.BarcodeFormat;

/**
 * Names of barcode formats numbered from 1 in zxing's BarcodeFormat order (1 = AZTEC).
 */
public final class BarcodeFormats {
    private BarcodeFormats() {
    }

    public static String nameOf(int format) {
        return BarcodeFormat.values()[format - 1].name();
    }
}
