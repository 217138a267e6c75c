/*
 * EAN-13 barcode writer: a LibraryWriter driven by ZXing's EAN13Writer.
 */
package oned;

import barcode.core.LibraryWriter;

public final class Ean13Writer extends LibraryWriter {
    public Ean13Writer() {
        super(new com.google.zxing.oned.EAN13Writer());
    }
}
