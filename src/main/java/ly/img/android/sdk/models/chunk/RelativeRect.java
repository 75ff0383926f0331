package ly.img.android.sdk.models.chunk;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A rect whose sides are fractions of the width and height of a reference rect
 * (0 is its left or top side, 1 its right or bottom side).
 */
public class RelativeRect {

    private double left, top, right, bottom;

    /**
     * Takes fractions directly; the public constructor converts pixels to fractions.
     */
    private RelativeRect(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * @param reference the rect the pixel coordinates are made relative to
     */
    public RelativeRect(Rect reference, float left, float top, float right, float bottom) {
        // Example: with a reference of Rect(100, 0, 300, 100), x = 150 becomes (150 - 100) / 200 =
        // 0.25. A zero-width or zero-height reference gives infinite or NaN sides, not an
        // exception.
        this((left - reference.left) / (double) reference.width(),
                (top - reference.top) / (double) reference.height(),
                (right - reference.left) / (double) reference.width(),
                (bottom - reference.top) / (double) reference.height());
    }

    /**
     * @return where an image of the given size lies in the stage when scaled to the largest size
     * that fits and centred, relative to the stage.
     */
    public static RelativeRect getRelativeRectCenterInside(float imageWidth, float imageHeight,
                                                           float stageWidth, float stageHeight) {
        // Example: a 200x100 image on a 300x300 stage gives scale 1.5, width 300/300 = 1, and
        // height 150/300 = 0.5.
        double scale = Math.min(stageWidth / (double) imageWidth, stageHeight / (double) imageHeight);
        double width = imageWidth * scale / stageWidth;
        double height = imageHeight * scale / stageHeight;
        double left = (1 - width) / 2;
        double top = (1 - height) / 2;
        // That example yields (0, 0.25, 1, 0.75): full width, centred vertically.
        return new RelativeRect(left, top, left + width, top + height);
    }

    /**
     * @param frame a rect relative to the same reference as this one
     * @return this rect relative to the frame
     */
    public RelativeRect translateCoordinateSystem(RelativeRect frame) {
        double width = frame.right - frame.left;
        double height = frame.bottom - frame.top;
        // Example: with the frame (0, 0.25, 1, 0.75), a top of 0.5 becomes (0.5 - 0.25) / 0.5 =
        // 0.5. A frame with no width or height gives infinite or NaN sides.
        return new RelativeRect(
                (left - frame.left) / width,
                (top - frame.top) / height,
                (right - frame.left) / width,
                (bottom - frame.top) / height);
    }

    /**
     * @return this rect in the pixels of the given reference rect
     */
    public RectF getRectF(Rect reference) {
        return new RectF(
                (float) (reference.left + left * reference.width()),
                (float) (reference.top + top * reference.height()),
                (float) (reference.left + right * reference.width()),
                (float) (reference.top + bottom * reference.height()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RelativeRect that = (RelativeRect) o;
        // Double.compare matches Double.hashCode: NaN equals NaN, and 0.0 differs from -0.0.
        return Double.compare(left, that.left) == 0
                && Double.compare(top, that.top) == 0
                && Double.compare(right, that.right) == 0
                && Double.compare(bottom, that.bottom) == 0;
    }

    @Override
    public int hashCode() {
        int result = Double.valueOf(left).hashCode();
        result = 31 * result + Double.valueOf(top).hashCode();
        result = 31 * result + Double.valueOf(right).hashCode();
        result = 31 * result + Double.valueOf(bottom).hashCode();
        return result;
    }
}
