/*
 * UPC-A barcode writer: a LibraryWriter driven by ZXing's UPCAWriter.
 */
package oned;

import barcode.core.LibraryWriter;

public final class UpcAWriter extends LibraryWriter {
    public UpcAWriter() {
        super(new com.google.zxing.oned.UPCAWriter());
    }
}
