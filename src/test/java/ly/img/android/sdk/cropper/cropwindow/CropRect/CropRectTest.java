package ly.img.android.sdk.cropper.cropwindow.CropRect;

import android.graphics.Rect;
import android.os.Parcel;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.sdk.models.chunk.RelativeRect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CropRectTest {

    /** Regions are given in percent of the image. */
    private static final Rect PERCENT = new Rect(0, 0, 100, 100);

    private CropRect cropRect;

    @Before
    public void setUp() {
        cropRect = new CropRect();
        // A 500x500 image centred on a 1000x500 stage.
        cropRect.setStageAndImageRect(new Rect(0, 0, 1000, 500), new Rect(250, 0, 750, 500));
    }

    @Test
    public void relativeCropComesBackAndSurvivesParcel() {
        // The region is 25 to 75 % across and 50 to 100 % down the 500 px image at x 250. That
        // gives left 250+125=375, right 250+375=625, top 250 and bottom 500.
        RelativeRect region = new RelativeRect(PERCENT, 25, 50, 75, 100);
        cropRect.setRelativeCrop(region);

        assertEdges(375, 250, 625, 500);
        assertEquals(region, cropRect.getRelativeCropRegion());

        Parcel parcel = Parcel.obtain();
        cropRect.writeToParcel(parcel, 0);
        // Rewinding to 0 lets createFromParcel read from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        CropRect copy = CropRect.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(cropRect, copy);
        assertEquals(cropRect.hashCode(), copy.hashCode());
        assertEquals(region, copy.getRelativeCropRegion());
        // After unparcelling, each edge must point back at the new rect, not at the one that was
        // written.
        assertSame(copy, copy.top.cropRect);
        assertSame(copy, copy.left.cropRect);
        assertSame(copy, copy.right.cropRect);
        assertSame(copy, copy.bottom.cropRect);

        // The same region on a stage of half the size is the same key.
        CropRect half = new CropRect();
        half.setStageAndImageRect(new Rect(0, 0, 500, 250), new Rect(125, 0, 375, 250));
        half.setRelativeCrop(region);
        assertEquals(cropRect, half);
        assertEquals(1, new HashSet<>(Arrays.asList(cropRect, half)).size());
    }

    @Test
    public void tooLargeRegionShrinksAndOutsideRegionIsPulledIn() {
        // 1000x500 px from the image's top-left: shrinks to 500x250 around its centre (750, 250),
        // then moves back inside the image's right side.
        cropRect.setRelativeCrop(new RelativeRect(PERCENT, 0, 0, 200, 100));
        assertEdges(250, 125, 750, 375);

        // Starts 100 px left of and 50 px above the image: moved to its top-left, size kept.
        cropRect.setRelativeCrop(new RelativeRect(PERCENT, -20, -10, 30, 40));
        // -20..30 % of 500 px is -100..150 px; added to the image's left of 250 that gives
        // 150..400, and vertically -50..200. The width and height of 250 are kept.
        assertEdges(250, 0, 500, 250);
    }

    private void assertEdges(float left, float top, float right, float bottom) {
        // Edge coordinates are floats, so they are compared within 0.01 px.
        assertEquals(left, cropRect.left.getCoordinate(), 0.01f);
        assertEquals(top, cropRect.top.getCoordinate(), 0.01f);
        assertEquals(right, cropRect.right.getCoordinate(), 0.01f);
        assertEquals(bottom, cropRect.bottom.getCoordinate(), 0.01f);
    }
}
