package barcode.core;

import java.util.Map;

import common.BitMatrix;

public interface Writer {
    /**
     * Renders contents in the given format at the requested width and height; failures throw
     * WriterException.
     */
    BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHint, ?> hints) throws WriterException;
}
