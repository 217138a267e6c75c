package barcode.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * A Writer that hands the work to one of the zxing library's writers. Each hint goes over under the
 * library's hint of the same name.
 */
public abstract class LibraryWriter implements Writer {
    private final com.google.zxing.Writer writer;

    protected LibraryWriter(com.google.zxing.Writer writer) {
        this.writer = writer;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHint, ?> hints) throws WriterException {
        Map<EncodeHintType, Object> libraryHints = null;
        if (hints != null) {
            libraryHints = new EnumMap<>(EncodeHintType.class);
            for (Map.Entry<EncodeHint, ?> hint : hints.entrySet()) {
                libraryHints.put(EncodeHintType.valueOf(hint.getKey().name()), hint.getValue());
            }
        }
        return writer.encode(contents, format, width, height, libraryHints);
    }
}
