/*
 * Code 39 barcode writer: a LibraryWriter driven by ZXing's Code39Writer.
 */
package oned;

import barcode.core.LibraryWriter;

public final class Code39Writer extends LibraryWriter {
    public Code39Writer() {
        super(new com.google.zxing.oned.Code39Writer());
    }
}
