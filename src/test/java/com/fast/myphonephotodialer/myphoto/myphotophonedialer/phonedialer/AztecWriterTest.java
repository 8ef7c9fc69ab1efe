/*
 * Tests aztec.AztecWriter against ZXing's AztecReader. Symbols are turned into pixels and decoded
 * back, and hints for character set, layer count and error correction are shown to change the
 * output. Scaling into a requested size is traced pixel by pixel, and any format other than Aztec
 * is refused.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static org.junit.Assert.*;

import aztec.AztecWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;

public class AztecWriterTest {
    private final AztecWriter writer = new AztecWriter();

    private static String read(BitMatrix m) throws Exception {
        // A 10-module white border on every side keeps the symbol clear of the image edge so the
        // reader can find it.
        int w = m.getWidth() + 20, h = m.getHeight() + 20;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int mx = x - 10, my = y - 10;
                boolean on = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
                // Pixels are ARGB: opaque black for set modules and opaque white for the border
                // and unset modules.
                px[y * w + x] = on ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new AztecReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    private BitMatrix symbol(String text, EncodeHintType key, Object value) {
        Map<EncodeHintType, Object> hints = key == null ? null : Collections.singletonMap(key, value);
        // With width and height 0 the matrix comes back unscaled, at one pixel per module, as the
        // widths 15, 31 and 23 below show.
        return writer.encode(text, BarcodeFormat.AZTEC, 0, 0, hints);
    }

    @Test
    public void encodedTextReadsBack() throws Exception {
        assertEquals("Call 0123456789", read(writer.encode("Call 0123456789", BarcodeFormat.AZTEC, 120, 120)));
    }

    @Test
    public void hintsTakeEffect() throws Exception {
        String text = "Жé€ dialer";
        BitMatrix utf8 = writer.encode(text, BarcodeFormat.AZTEC, 120, 120, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // No ECI is written: the reader takes the bytes as ISO-8859-1, and they are the text's UTF-8 bytes.
        assertEquals(text, new String(read(utf8).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        // A negative layer count gives a compact symbol: -1 is 15 modules wide. A full symbol with
        // 4 layers is 31 wide.
        assertEquals(15, symbol("A", EncodeHintType.AZTEC_LAYERS, -1).getWidth());
        assertEquals(31, symbol("A", EncodeHintType.AZTEC_LAYERS, 4).getWidth());
        String longer = "Hello photo dialer, hello photo dialer";
        // A lower error-correction percentage needs fewer check words, so the same text fits in a
        // smaller symbol.
        assertTrue(symbol(longer, EncodeHintType.ERROR_CORRECTION, 5).getWidth() < symbol(longer, EncodeHintType.ERROR_CORRECTION, 80).getWidth());
    }

    @Test
    public void scalesByWholeFactorAndCentres() {
        BitMatrix raw = symbol("A", EncodeHintType.AZTEC_LAYERS, -3);
        assertEquals(23, raw.getWidth());
        // For a 100 by 80 target the factor is min(100/23, 80/23) = min(4, 3) = 3, giving 69
        // pixels. The offsets are (100-69)/2 = 15 across and (80-69)/2 = 5 down.
        BitMatrix out = writer.encode("A", BarcodeFormat.AZTEC, 100, 80, Collections.singletonMap(EncodeHintType.AZTEC_LAYERS, -3));
        assertEquals(100, out.getWidth());
        assertEquals(80, out.getHeight());
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 100; x++) {
                boolean in = x >= 15 && x < 15 + 69 && y >= 5 && y < 5 + 69;
                // Every output pixel inside the 69-pixel square maps back to module ((x-15)/3,
                // (y-5)/3). Every pixel outside it is unset.
                assertEquals(x + "," + y, in && raw.get((x - 15) / 3, (y - 5) / 3), out.get(x, y));
            }
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherFormatIsRefused() {
        writer.encode("A", BarcodeFormat.QR_CODE, 50, 50);
    }
}
