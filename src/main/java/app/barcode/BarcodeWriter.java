package app.barcode;

import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;

/**
 * Encodes contents as a barcode of the given format (an index into zxing's BarcodeFormat, counted
 * from 1) into a module grid.
 */
public interface BarcodeWriter {
    BitMatrix encode(String contents, int format, EnumMap<EncodeHintType, ?> hints);
}
