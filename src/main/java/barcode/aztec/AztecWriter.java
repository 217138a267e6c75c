/*
 * Encodes a string as an Aztec barcode bitmap. encode reads the optional hints into a charset, an
 * error-correction percent and a layer count, then encodeAztec converts the text to bytes and runs
 * the encoder. render scales the resulting module matrix by a whole-number factor and centres it
 * in an output at least the requested size.
 */
package barcode.aztec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import barcode.core.EncodeHint;
import barcode.core.Writer;

import com.google.zxing.aztec.encoder.AztecCode;

import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.common.BitMatrix;

public final class AztecWriter implements Writer {

  private static BitMatrix encodeAztec(String contents,
                                       BarcodeFormat format,
                                       int width,
                                       int height,
                                       Charset charset,
                                       int eccPercent,
                                       int layers){
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    // The string is converted with the chosen charset before encoding, so characters the charset
    // cannot represent do not reach the encoder as written.
    AztecCode aztec = Encoder.encode(contents.getBytes(charset), eccPercent, layers);
    return render(aztec, width, height);
  }
  private static BitMatrix render(AztecCode aztec, int width, int height) {
    BitMatrix input = aztec.getMatrix();
    if (input == null) {
      throw new IllegalStateException();
    }
    int inputWidth = input.getWidth();
    int inputHeight = input.getHeight();
    // The output never shrinks below the code itself: asking for 10x10 with a 15x15 code gives a
    // 15x15 output at scale 1 with no padding.
    int outputWidth = Math.max(width, inputWidth);
    int outputHeight = Math.max(height, inputHeight);

    // Scale is the largest whole factor that fits both ways. For a 15x15 code in 100x80,
    // min(100/15, 80/15) = min(6, 5) = 5, the left padding is (100-75)/2 = 12 and the top padding
    // is (80-75)/2 = 2.
    int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
    int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
        if (input.get(inputX, inputY)) {
          // Each dark module becomes a filled multiple-by-multiple square; light modules are left
          // unset.
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }
    return output;
  }

  @Override
  public BitMatrix encode(String contents,
                          BarcodeFormat format,
                          int width,
                          int height,
                          Map<EncodeHint,?> hints) {

    // These defaults apply when hints is null or a key is absent; a layer count of 0 leaves the
    // size choice to the encoder.
    Charset charset = StandardCharsets.ISO_8859_1;
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(EncodeHint.CHARACTER_SET)) {
        // Hint values are read through toString, so either strings or numbers work; an unknown
        // charset name or non-numeric text throws.
        charset = Charset.forName(hints.get(EncodeHint.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHint.ERROR_CORRECTION)) {
        eccPercent = Integer.parseInt(hints.get(EncodeHint.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHint.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHint.AZTEC_LAYERS).toString());
      }
    }
    return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
  }

}
