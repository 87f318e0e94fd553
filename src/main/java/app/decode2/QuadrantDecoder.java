/*
 * Finds one code by running a wrapped Reader on smaller windows: the top-left, top-right,
 * bottom-left and bottom-right quadrants in that order, then a centred window of the same half
 * size. Only NotFoundException moves on to the next window; a checksum or format error from any
 * window reaches the caller at once, as does any failure of the centre window. Points of a hit are
 * shifted in place by its window's origin, so they refer to the full image.
 */
package app.decode2;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.Map;

public final class QuadrantDecoder implements Reader {

    public final Reader delegate;

    public QuadrantDecoder(Reader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Result decode(BinaryBitmap image)
            throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        int width = image.getWidth();
        int height = image.getHeight();

        // Integer halving drops an odd last column or row: width 101 gives halfWidth 50, so the
        // quadrants cover x 0..99.
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        // Try each quadrant in turn, then a centred region of the same size
        try {
            BinaryBitmap topLeft = image.crop(0, 0, halfWidth, halfHeight);
            // The top-left window starts at 0,0, so its points need no shift.
            return delegate.decode(topLeft, hints);
        } catch (NotFoundException ignored) {}

        try {
            BinaryBitmap topRight = image.crop(halfWidth, 0, halfWidth, halfHeight);
            Result result = delegate.decode(topRight, hints);
            shiftPoints(result.getResultPoints(), halfWidth, 0);
            return result;
        } catch (NotFoundException ignored) {}

        try {
            BinaryBitmap bottomLeft = image.crop(0, halfHeight, halfWidth, halfHeight);
            Result result = delegate.decode(bottomLeft, hints);
            shiftPoints(result.getResultPoints(), 0, halfHeight);
            return result;
        } catch (NotFoundException ignored) {}

        try {
            BinaryBitmap bottomRight = image.crop(halfWidth, halfHeight, halfWidth, halfHeight);
            Result result = delegate.decode(bottomRight, hints);
            shiftPoints(result.getResultPoints(), halfWidth, halfHeight);
            return result;
        } catch (NotFoundException ignored) {}

        // Example: width 400 gives halfWidth 200 and quarterWidth 100, so the centre window spans
        // x 100..300.
        int quarterWidth = halfWidth / 2;
        int quarterHeight = halfHeight / 2;

        BinaryBitmap center = image.crop(quarterWidth, quarterHeight, halfWidth, halfHeight);
        Result result = delegate.decode(center, hints);
        shiftPoints(result.getResultPoints(), quarterWidth, quarterHeight);
        return result;
    }

    @Override
    public void reset() {
        // Reset state lives only in the wrapped reader.
        delegate.reset();
    }

    /**
     * Replaces the entries of the given array in place with offset copies. A null array and null
     * entries are left as they are.
     */
    public static void shiftPoints(ResultPoint[] points, int deltaX, int deltaY) {
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.length; i++) {
            ResultPoint p = points[i];
            if (p != null) {
                // Each point is replaced with a new ResultPoint instead of being changed.
                points[i] = new ResultPoint(p.getX() + deltaX, p.getY() + deltaY);
            }
        }
    }
}
