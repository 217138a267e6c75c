/*
 * Codabar barcode writer: a LibraryWriter driven by ZXing's CodaBarWriter.
 */
package oned;

import barcode.core.LibraryWriter;

public final class CodabarWriter extends LibraryWriter {
    public CodabarWriter() {
        super(new com.google.zxing.oned.CodaBarWriter());
    }
}
