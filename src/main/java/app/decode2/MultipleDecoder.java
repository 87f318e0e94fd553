/*
 * Decodes every barcode in an image, with or without decode hints; declares NotFoundException.
 */
package app.decode2;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

public interface MultipleDecoder {
    Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException;
    Result[] decodeMultipleWithHints(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException;
}
