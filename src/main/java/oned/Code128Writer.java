/*
 * Code 128 barcode writer: a LibraryWriter driven by ZXing's Code128Writer.
 */
package oned;

import barcode.core.LibraryWriter;

public final class Code128Writer extends LibraryWriter {
    public Code128Writer() {
        super(new com.google.zxing.oned.Code128Writer());
    }
}
