package ly.img.android.sdk.cropper.util;

import android.graphics.Rect;

public class ImageViewUtil {

    /**
     * @return the largest rect of the bitmap's aspect ratio that fits into the view, centred in it.
     */
    public static Rect getBitmapRectCenterInside(float bitmapWidth, float bitmapHeight,
                                                 float viewWidth, float viewHeight) {
        // The bitmap sizes must be non-zero. Example: a 200x100 bitmap in a 300x300 view gives
        // scale 1.5, size 300x150, and Rect(0, 75, 300, 225).
        float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        float width = bitmapWidth * scale;
        float height = bitmapHeight * scale;
        int left = Math.round((viewWidth - width) / 2);
        int top = Math.round((viewHeight - height) / 2);
        // Right and bottom are the rounded size added to left and top, so the rect's width is
        // always round(width).
        return new Rect(left, top, left + Math.round(width), top + Math.round(height));
    }
}
