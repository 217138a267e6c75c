/*
 * Passes a new ZXing QRCodeWriter to the LibraryWriter constructor.
 */
package qrcode;

import barcode.core.LibraryWriter;

public final class QrCodeWriter extends LibraryWriter {
    public QrCodeWriter() {
        super(new com.google.zxing.qrcode.QRCodeWriter());
    }
}
