/*
 * PDF417 barcode writer: a LibraryWriter driven by ZXing's PDF417Writer.
 */
package pdf417;

import barcode.core.LibraryWriter;

public final class Pdf417Writer extends LibraryWriter {
    public Pdf417Writer() {
        super(new com.google.zxing.pdf417.PDF417Writer());
    }
}
