/*
 * Tests MultiDecoder and QuadrantDecoder on generated images. The image helper draws 150 px QR
 * codes from zxing's QRCodeWriter onto a white RGB buffer and wraps it in a HybridBinarizer
 * bitmap. MultiDecoder must return every code in a wide image, and QuadrantDecoder must report
 * points in full-image coordinates. A reader that returns a null result point must not stop
 * MultiDecoder.
 */
package app.decode2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class MultiDecoderTest {

    /** A white w x h image with a 150 px QR code of each text at the given x, y pairs. */
    static BinaryBitmap image(int w, int h, Object... codes) throws Exception {
        // codes holds (text, x, y) triples read three at a time; nothing checks bounds, so each
        // code must fit, e.g. right at x 450 in a 600 px wide image ends exactly at 600.
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int i = 0; i < codes.length; i += 3) {
            BitMatrix m = new QRCodeWriter().encode((String) codes[i], BarcodeFormat.QR_CODE, 150, 150);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        // Row times width plus column: module (0, 0) of the code at (450, 25) in a
                        // 600 px wide image lands at 25 * 600 + 450 = 15450.
                        pixels[((int) codes[i + 2] + y) * w + (int) codes[i + 1] + x] = 0xFF000000;
                    }
                }
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
    }

    @Test
    public void findsSeveralCodesInOneImage() throws Exception {
        Set<String> texts = new TreeSet<>();
        // Texts are gathered into a set, so the assertion does not depend on the order of results.
        for (Result r : new MultiDecoder(new QRCodeReader()).decodeMultiple(image(600, 200, "left", 0, 25, "right", 450, 25))) {
            texts.add(r.getText());
        }
        assertEquals(Set.of("left", "right"), texts);
    }

    @Test
    public void decodesByQuadrantInFullImageCoordinates() throws Exception {
        // A code at (240, 240) in a 400 x 400 image lies in the bottom-right quadrant; points
        // beyond 240 on both axes show they were shifted back from the quadrant's own origin.
        Result r = new QuadrantDecoder(new QRCodeReader()).decode(image(400, 400, "corner", 240, 240));
        assertEquals("corner", r.getText());
        for (ResultPoint p : r.getResultPoints()) {
            assertTrue(p.getX() > 240 && p.getY() > 240);
        }
    }

    @Test
    public void aNullResultPointDoesNotAbortTheMultiDecode() throws Exception {
        // A reader whose results carry a null point, as some zxing readers give.
        Reader withNullPoint = new Reader() {
            final QRCodeReader qr = new QRCodeReader();

            public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
                return decode(image, null);
            }

            public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
                Result r = qr.decode(image, hints);
                // copyOf pads the array with one null element at the end.
                ResultPoint[] points = Arrays.copyOf(r.getResultPoints(), r.getResultPoints().length + 1);
                return new Result(r.getText(), r.getRawBytes(), points, r.getBarcodeFormat());
            }

            public void reset() {
            }
        };
        // QuadrantDecoder is wrapped in MultiDecoder, so the null point passes through both, and
        // the first result must still carry the text.
        Result[] found = new MultiDecoder(new QuadrantDecoder(withNullPoint)).decodeMultiple(image(400, 400, "corner", 240, 240));
        assertEquals("corner", found[0].getText());
    }
}
