/*
 * ITF barcode writer: a LibraryWriter driven by ZXing's ITFWriter.
 */
package oned;

import barcode.core.LibraryWriter;

public final class ItfWriter extends LibraryWriter {
    public ItfWriter() {
        super(new com.google.zxing.oned.ITFWriter());
    }
}
