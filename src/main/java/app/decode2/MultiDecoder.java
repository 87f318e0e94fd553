/*
 * Finds several barcodes in one image by wrapping a ZXing Reader that finds only one.
 * decodeMultipleWithHints starts collectResults at offset 0,0 and depth 0, and collectResults
 * decodes the image, adds the hit to one shared list, then searches the strips left of, above,
 * right of and below that hit in the same way. deltaX and deltaY carry each strip's origin in the
 * full image, so translateResult can move the found points back into full-image coordinates. If
 * the list is still empty at the end, NotFoundException is thrown.
 */
package app.decode2;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MultiDecoder implements MultipleDecoder {
    /**
     * A strip is searched only when it is more than this many pixels wide or tall.
     */
    public static final int MIN_SIZE = 100;
    public static final int MAX_DEPTH = 4;
    public final Reader delegate;

    public MultiDecoder(Reader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image)
            throws NotFoundException {
        return decodeMultipleWithHints(image, null);
    }

    @Override
    public Result[] decodeMultipleWithHints(BinaryBitmap image,
                                                 Map<DecodeHintType, ?> hints)
            throws NotFoundException {
        List<Result> resultList = new ArrayList<>();

        collectResults(image, hints, resultList, 0, 0, 0);

        if (resultList.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }

        return resultList.toArray(new Result[resultList.size()]);
    }

    public final void collectResults(BinaryBitmap image,
                                Map<DecodeHintType, ?> hints,
                                List<Result> results,
                                int deltaX,
                                int deltaY,
                                int depth) {

        // Depths 0 to 4 are searched, so a chain of strips is at most five levels deep.
        if (depth > MAX_DEPTH) {
            return;
        }

        Result result;

        try {
            result = delegate.decode(image, hints);
        } catch (ReaderException ignored) {
            // A failed decode ends only this branch; the other strips of the parent still run.
            return;
        }

        boolean found = false;
        for (Result r : results) {
            // Results are matched by text alone, so the same text found again at another spot is
            // kept only once, at its first position.
            if (r.getText().equals(result.getText())) {
                found = true;
                break;
            }
        }
        if (!found) {
            results.add(translateResult(result, deltaX, deltaY));
        }

        ResultPoint[] points = result.getResultPoints();
        // With no points there is no area to search around, so the recursion stops here.
        if (points == null || points.length == 0) {
            return;
        }

        int width = image.getWidth();
        int height = image.getHeight();

        // The bounds start inverted (min at the full size, max at zero) so the first point sets
        // them.
        float minX = width;
        float minY = height;
        float maxX = 0;
        float maxY = 0;

        for (ResultPoint point : points) {
            if (point == null){
                continue;
            }
            float x = point.getX();
            float y = point.getY();
            if (x < minX) minX = x;
            if (y < minY) minY = y;
            if (x > maxX) maxX = x;
            if (y > maxY) maxY = y;
        }

        // Search the areas left of, above, right of and below the found code
        if (minX > MIN_SIZE) {
            // Crops are relative to the current image, so the left and top strips keep their
            // origin and pass the same offsets on.
            collectResults(image.crop(0, 0, (int) minX, height),
                    hints, results, deltaX, deltaY, depth + 1);
        }

        if (minY > MIN_SIZE) {
            collectResults(image.crop(0, 0, width, (int) minY),
                    hints, results, deltaX, deltaY, depth + 1);
        }

        if (maxX < width - MIN_SIZE) {
            // Example: in a 600-wide image with points from x 250 to 350, the left strip is 0..250
            // and this strip starts at 350, 250 wide, with deltaX raised by 350.
            collectResults(image.crop((int) maxX, 0, width - (int) maxX, height),
                    hints, results, deltaX + (int) maxX, deltaY, depth + 1);
        }

        if (maxY < height - MIN_SIZE) {
            collectResults(image.crop(0, (int) maxY, width, height - (int) maxY),
                    hints, results, deltaX, deltaY + (int) maxY, depth + 1);
        }
    }

    public static Result translateResult(Result result,
                                                   int deltaX,
                                                   int deltaY) {

        ResultPoint[] points = result.getResultPoints();
        if (points == null) {
            return result;
        }

        // Null points stay null in the copy.
        ResultPoint[] newPoints = new ResultPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            ResultPoint p = points[i];
            if (p != null) {
                newPoints[i] = new ResultPoint(
                        p.getX() + deltaX,
                        p.getY() + deltaY
                );
            }
        }

        Result newResult = new Result(
                result.getText(),
                result.getRawBytes(),
                newPoints,
                result.getBarcodeFormat()
        );

        // Metadata is copied as well, because the new Result keeps only the text, raw bytes,
        // points and format.
        newResult.putAllMetadata(result.getResultMetadata());
        return newResult;
    }
}
