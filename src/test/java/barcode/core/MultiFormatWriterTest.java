package barcode.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import java.util.Collections;

import org.junit.Test;

/**
 * The barcode writers: MultiFormatWriter picks the writer for each format, the Data Matrix writer
 * lays out its finder pattern around the data, and the Aztec writer scales and centres its symbol.
 */
public class MultiFormatWriterTest {

    private final MultiFormatWriter writer = new MultiFormatWriter();

    @Test
    public void dataMatrixHasItsFinderPattern() throws Exception {
        BitMatrix matrix = writer.encode("audioclip", BarcodeFormat.DATA_MATRIX, 0, 0, null);
        int size = matrix.getWidth();
        // "audioclip" fits the 14x14 symbol; with no size asked for, one module is one pixel.
        assertEquals(14, size);
        assertEquals(14, matrix.getHeight());
        for (int i = 0; i < size; i++) {
            assertTrue("left edge is solid", matrix.get(0, i));
            assertTrue("bottom edge is solid", matrix.get(i, size - 1));
            assertEquals("top edge alternates", i % 2 == 0, matrix.get(i, 0));
            assertEquals("right edge alternates", i % 2 == 1, matrix.get(size - 1, i));
        }
    }

    @Test
    public void dataMatrixScalesByWholeModulesAndCentres() throws Exception {
        BitMatrix matrix = writer.encode("audioclip", BarcodeFormat.DATA_MATRIX, 100, 50, null);
        assertEquals(100, matrix.getWidth());
        assertEquals(50, matrix.getHeight());
        // 14 modules in 50 pixels: 3 pixels a module, 42 pixels drawn from (29, 4).
        assertFalse(matrix.get(28, 4));
        assertTrue(matrix.get(29, 4));
        assertTrue(matrix.get(29, 45));
        assertFalse(matrix.get(29, 46));
    }

    @Test
    public void aztecAndLibraryFormatsAreEncoded() throws Exception {
        BitMatrix aztec = writer.encode("audioclip", BarcodeFormat.AZTEC, 200, 100, null);
        assertEquals(200, aztec.getWidth());
        assertEquals(100, aztec.getHeight());
        BitMatrix qr = writer.encode("naveraudio://play", BarcodeFormat.QR_CODE, 0, 0,
                Collections.singletonMap(EncodeHint.MARGIN, 0));
        // With no quiet zone and no size asked for, the top-left finder pattern starts at the corner.
        assertTrue(qr.get(0, 0));
        BitMatrix code128 = writer.encode("12345678", BarcodeFormat.CODE_128, 200, 40, null);
        assertEquals(40, code128.getHeight());
    }

    @Test
    public void formatWithoutWriterIsRefused() throws Exception {
        try {
            writer.encode("audioclip", BarcodeFormat.MAXICODE, 100, 100, null);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("MAXICODE"));
        }
        try {
            writer.encode("", BarcodeFormat.DATA_MATRIX, 100, 100, null);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Found empty contents", expected.getMessage());
        }
    }
}
