/*
 * Code 93 barcode writer: a LibraryWriter driven by ZXing's Code93Writer.
 */
package oned;

import barcode.core.LibraryWriter;

public final class Code93Writer extends LibraryWriter {
    public Code93Writer() {
        super(new com.google.zxing.oned.Code93Writer());
    }
}
