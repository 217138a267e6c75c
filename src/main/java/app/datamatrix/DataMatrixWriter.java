package app.datamatrix;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import barcode.core.EncodeHint;
import barcode.core.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * This object renders a Data Matrix code as a BitMatrix.
 */
public final class DataMatrixWriter implements Writer {
  /**
   * Encodes the given contents into a DataMatrix code with the specified dimensions and hints.
   *
   * @param contents the contents to encode
   * @param format format of the barcode
   * @param width the desired width of the render
   * @param height the desired height of the render
   * @param hints EncodeHint map
   * @return the rendered DataMatrix as a {@link BitMatrix}
   */
  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHint, ?> hints) {
    String encoding;
    SymbolShapeHint shape;
    Dimension minSize;
    Dimension maxSize;

    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }
    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }
    // Zero is accepted for either dimension; scaleMatrix then falls back to the symbol's own size.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException(
          "Requested dimensions can't be negative: " + width + 'x' + height);
    }

    // Try to get data matrix shape from hints, if it's present.
    shape = SymbolShapeHint.FORCE_NONE;
    minSize = null;
    maxSize = null;

    // Without hints the shape is unconstrained and no minimum or maximum size applies.
    if (hints != null) {
      // A hint value of the wrong type fails here with a ClassCastException.
      shape = (SymbolShapeHint) hints.get(EncodeHint.DATA_MATRIX_SHAPE);
      if (shape == null) {
        shape = SymbolShapeHint.FORCE_NONE;
      }
      minSize = (Dimension) hints.get(EncodeHint.MIN_SIZE);
      if (minSize == null) {
        minSize = null;
      }
      maxSize = (Dimension) hints.get(EncodeHint.MAX_SIZE);
      if (maxSize == null) {
        maxSize = null;
      }
    }
    
    // Order matters: the symbol is chosen from the length of the high-level encoding, error
    // correction is computed for that symbol, and only then are the codewords placed into its data
    // area.
    encoding = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);
    SymbolInfo symbolInfo = SymbolInfo.lookup(encoding.length(), shape, minSize, maxSize, true);
    String codewords = ErrorCorrection.encodeECC200(encoding, symbolInfo);
    DefaultPlacement placement = new DefaultPlacement(codewords,
      symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
    placement.place();
    
    return buildMatrix(placement, symbolInfo, width, height);
  }

  // Lays out the placed data bits with the alignment patterns around each data region,
  // then scales the result to the requested size.
  private static BitMatrix buildMatrix( DefaultPlacement placement,
                                                   SymbolInfo symbolInfo,
                                                   int width,
                                                   int height) {
    // 2D array of booleans represented as 1 with ON and 0 as OFF
    ByteMatrix matrix;
    int matrixY;
    int i, j, x, y;
  
    // The data width and height cover only the modules inside the data regions. The ByteMatrix
    // uses the full symbol size, which adds pattern rows and columns around each region.
    int symbolWidth = symbolInfo.getSymbolDataWidth();
    int symbolHeight = symbolInfo.getSymbolDataHeight();
    matrix = new ByteMatrix(symbolInfo.getSymbolWidth(),
        symbolInfo.getSymbolHeight());
  
    // matrixY counts output rows, including pattern rows, while y counts data rows only.
    matrixY = 0;
  
    for (y = 0; y < symbolHeight; y++) {
      // Write the top pattern
      if (y % symbolInfo.matrixHeight == 0) {
        x = 0;
        for (i = 0; i < symbolInfo.getSymbolWidth(); i++) {
          // The top row alternates, starting with an on module.
          matrix.set(x, matrixY, i % 2 == 0);
          x++;
         }
        matrixY++;
      }
      x = 0;
      // Write the left pattern
      for (i = 0; i < symbolWidth; i++) {
        // Each region starts with a solid left column.
        if (i % symbolInfo.matrixWidth == 0) {
          matrix.set(x, matrixY, true);
          x++;
         }
        matrix.set(x, matrixY, placement.getBit(i, y));
        x++;
        // After a region's last data column comes its right column, which alternates by row and is
        // on for even y.
        if (i % symbolInfo.matrixWidth == symbolInfo.matrixWidth - 1) {
          // write the right pattern
          matrix.set(x, matrixY, y % 2 == 0);
          x++;
         }
       }
      matrixY++;
      // Write the bottom pattern
      if (y % symbolInfo.matrixHeight == symbolInfo.matrixHeight - 1) {
        x = 0;
        for (j = 0; j < symbolInfo.getSymbolWidth(); j++) {
          // The bottom row is solid.
          matrix.set(x, matrixY, true);
          x++;
         }
        matrixY++;
       }
     }
    return scaleMatrix(matrix, width, height);
   }

  private static BitMatrix scaleMatrix( ByteMatrix matrix,
                                                  int width,
                                                  int height) {
    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    int outputWidth = Math.max(width, matrixWidth);
    int outputHeight = Math.max(height, matrixHeight);
    
    // Example: a 12x12 matrix requested at 100x50 gives multiple min(8, 4) = 4, a 48x48 drawing,
    // leftPadding (100-48)/2 = 26 and topPadding (50-48)/2 = 1.
    int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
  
    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;
  
    BitMatrix output;
  
    // remove padding if requested width and height are too small
    if (height < matrixHeight || width < matrixWidth) {
      // Here multiple is already 1, because max() fell back to the matrix size on the short side.
      leftPadding = 0;
      topPadding = 0;
      output = new BitMatrix(matrixWidth, matrixHeight);
     } else {
      output = new BitMatrix(width, height);
     }
  
    output.clear();
  
    // Output starts all off, and each on module is painted as a multiple x multiple square.
    for (int matrixY = 0, outputY = topPadding; matrixY < matrixHeight; matrixY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int matrixX = 0, outputX = leftPadding; matrixX < matrixWidth; matrixX++, outputX += multiple) {
        if (matrix.get(matrixX, matrixY) == 1) {
          output.setRegion(outputX, outputY, multiple, multiple);
         }
       }
     }
    return output;
   }
 }
