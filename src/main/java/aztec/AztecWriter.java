/*
 * Encodes a string as an Aztec symbol and scales it into a bitmap at least as large as the
 * requested size. The encode method that takes hints reads the charset, error correction
 * percentage and layer count from the map, or falls back to ISO-8859-1 and the encoder defaults.
 * encodeWithCharset then checks the format, turns the text into bytes and runs the encoder.
 * renderMatrix draws the resulting module grid centred and enlarged by a whole-number factor.
 */
package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * This object renders an Aztec code as a {@link BitMatrix}.
 */
public final class AztecWriter implements Writer {

  private static BitMatrix renderMatrix(AztecCode code, int width, int height) {
    BitMatrix matrix = code.getMatrix();
    // The encoder is expected to always fill in a matrix; if it did not, there is nothing to
    // scale.
    if (matrix == null) {
      throw new IllegalStateException();
    }

    int origWidth = matrix.getWidth();
    int origHeight = matrix.getHeight();
    int maxW = Math.max(width, origWidth);
    int maxH = Math.max(height, origHeight);
    // The same whole-number factor is used on both axes, so modules stay square. Example: a 23x23
    // symbol asked into 100x80 gives maxW 100, maxH 80 and scale min(4, 3) = 3. Then outX = (100 -
    // 69) / 2 = 15 and outY = (80 - 69) / 2 = 5. A request smaller than the symbol gives scale 1
    // and output at the symbol's own size.
    int scale = Math.min(maxW / origWidth, maxH / origHeight);
    int outX = (maxW - origWidth * scale) / 2;
    int outY = (maxH - origHeight * scale) / 2;
    BitMatrix output = new BitMatrix(maxW, maxH);

    for (int y = outY, inY = 0; inY < origHeight; y += scale, inY++) {
      for (int x = outX, inX = 0; inX < origWidth; x += scale, inX++) {
        if (matrix.get(inX, inY)) {
          output.setRegion(x, y, scale, scale);
        }
      }
    }
    return output;
  }

  private static BitMatrix encodeWithCharset(String contents,
                                             BarcodeFormat format,
                                             int width,
                                             int height,
                                             Charset charset,
                                             int eccPercent,
                                             int layers) {
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }
    AztecCode aztec = Encoder.encode(contents.getBytes(charset), eccPercent, layers);
    return renderMatrix(aztec, width, height);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    // Null hints means every default is used.
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                          Map<EncodeHintType,?> hints) {
    Charset charset = StandardCharsets.ISO_8859_1;
    // default error correction percentage
    int eccPercent = Encoder.DEFAULT_EC_PERCENT;
    // lets the encoder pick the number of layers
    int layers = Encoder.DEFAULT_AZTEC_LAYERS;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        // The hint value's toString must name a charset; an unknown name makes Charset.forName
        // throw.
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        // Non-numeric values make parseInt throw NumberFormatException; the same holds for the
        // layers hint.
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }
    return encodeWithCharset(contents, format, width, height, charset, eccPercent, layers);
  }

}
