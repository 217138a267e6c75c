/*
 * UPC-E barcode writer: a LibraryWriter driven by ZXing's UPCEWriter.
 */
package oned;

import barcode.core.LibraryWriter;

public final class UpcEWriter extends LibraryWriter {
    public UpcEWriter() {
        super(new com.google.zxing.oned.UPCEWriter());
    }
}
