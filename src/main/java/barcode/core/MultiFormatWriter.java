/*
 * Routes an encode request to the writer for the requested barcode format and returns that
 * writer's matrix. A new writer is made on each call and receives every argument unchanged, so
 * size checks and hint handling belong to the chosen writer, and this class holds no state.
 */
package barcode.core;

import java.util.Map;

import barcode.aztec.AztecWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import app.datamatrix.DataMatrixWriter;
import oned.Code128Writer;
import oned.Code39Writer;
import oned.Code93Writer;
import oned.CodabarWriter;
import oned.Ean13Writer;
import oned.Ean8Writer;
import oned.ItfWriter;
import oned.UpcAWriter;
import oned.UpcEWriter;
import pdf417.Pdf417Writer;
import qrcode.QrCodeWriter;

public final class MultiFormatWriter implements Writer {
    public MultiFormatWriter() {
    }

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHint, ?> hints) throws WriterException {
        Writer writer;
        // Formats without a case here, such as MAXICODE or the RSS formats, reach the default and
        // raise IllegalArgumentException. A null format makes the switch itself throw
        // NullPointerException.
        switch(format) {
            case EAN_8:
                writer = new Ean8Writer();
                break;
            case UPC_E:
                writer = new UpcEWriter();
                break;
            case EAN_13:
                writer = new Ean13Writer();
                break;
            case UPC_A:
                writer = new UpcAWriter();
                break;
            case QR_CODE:
                writer = new QrCodeWriter();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case CODE_93:
                writer = new Code93Writer();
                break;
            case CODE_128:
                writer = new Code128Writer();
                break;
            case ITF:
                writer = new ItfWriter();
                break;
            case PDF_417:
                writer = new Pdf417Writer();
                break;
            case CODABAR:
                writer = new CodabarWriter();
                break;
            case DATA_MATRIX:
                writer = new DataMatrixWriter();
                break;
            case AZTEC:
                writer = new AztecWriter();
                break;
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }

        // Exceptions from the chosen writer, such as WriterException, propagate to the caller
        // unchanged.
        return writer.encode(contents, format, width, height, hints);
    }
}
