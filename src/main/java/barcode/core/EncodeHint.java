/*
 * Keys for the hints map passed to barcode writers, each naming an optional encoding setting.
 */
package barcode.core;

public enum EncodeHint {
    ERROR_CORRECTION,
    CHARACTER_SET,
    DATA_MATRIX_SHAPE,
    @Deprecated MIN_SIZE,
    @Deprecated MAX_SIZE,
    MARGIN,
    PDF417_COMPACT,
    PDF417_COMPACTION,
    PDF417_DIMENSIONS,
    AZTEC_LAYERS,
    QR_VERSION,
    GS1_FORMAT
}
