/*
 * EAN-8 barcode writer: a LibraryWriter driven by ZXing's EAN8Writer.
 */
package oned;

import barcode.core.LibraryWriter;

public final class Ean8Writer extends LibraryWriter {
    public Ean8Writer() {
        super(new com.google.zxing.oned.EAN8Writer());
    }
}
