package ly.img.android.sdk.cropper.cropwindow.CropRect;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.sdk.cropper.util.ImageViewUtil;
import ly.img.android.sdk.models.chunk.RelativeRect;

public class CropRect
        implements Parcelable {

    /**
     * Constant minimum crop window size
     */
    public static final int MIN_CROP_LENGTH_PX = 40;

    public Edge top = new Edge(this, EDGE_POSITION.TOP);
    public Edge left = new Edge(this, EDGE_POSITION.LEFT);
    public Edge right = new Edge(this, EDGE_POSITION.RIGHT);
    public Edge bottom = new Edge(this, EDGE_POSITION.BOTTOM);
    protected Rect imageRect = new Rect();
    protected Rect stageRect = new Rect();


    /**
     * Fields are read in the same order writeToParcel writes them. Each restored edge gets its
     * owner set here because the back-reference is not part of the parcel.
     */
    protected CropRect(Parcel in) {
        top = in.readParcelable(Edge.class.getClassLoader());
        top.cropRect = this;
        left = in.readParcelable(Edge.class.getClassLoader());
        left.cropRect = this;
        right = in.readParcelable(Edge.class.getClassLoader());
        right.cropRect = this;
        bottom = in.readParcelable(Edge.class.getClassLoader());
        bottom.cropRect = this;
        imageRect = in.readParcelable(Rect.class.getClassLoader());
        stageRect = in.readParcelable(Rect.class.getClassLoader());
    }

    public CropRect() {

    }

    /**
     * @return the current width of the crop window
     */
    public float getWidth() {
        // This is negative if the right edge lies left of the left edge. No ordering is enforced
        // here.
        return right.getCoordinate() - left.getCoordinate();
    }

    /**
     * @return the current height of the crop window
     */
    public float getHeight() {
        return bottom.getCoordinate() - top.getCoordinate();
    }

    /**
     * The given rects are stored by reference, not copied, so later changes by the caller show
     * through.
     */
    public void setStageAndImageRect(Rect stageRect, Rect currentImageRect) {
        this.stageRect = stageRect;
        this.imageRect = currentImageRect;
    }

    /**
     * @return the current image rect
     */
    public Rect getImageRect() {
        return imageRect;
    }

    /**
     * @return the current stage rect
     */
    public Rect getStageRect() {
        return stageRect;
    }

    /**
     * @return the image relative to his stage bounds.
     */
    public RelativeRect getRelativeImageRect() {
        // The image is placed centre-inside the stage, and this is the frame that
        // getRelativeCropRegion translates into.
        Rect stageRect = getStageRect();
        return RelativeRect.getRelativeRectCenterInside(
                imageRect.width(),
                imageRect.height(),
                stageRect.width(),
                stageRect.height());
    }

    /**
     * @return the crop region relative to the image bounds.
     */
    public synchronized RelativeRect getRelativeCropRegion() {
        // Edge coordinates are in stage pixels. They are first made relative to the stage, then
        // re-expressed relative to the image area within it.
        return new RelativeRect(
                getStageRect(),
                left.getCoordinate(),
                top.getCoordinate(),
                right.getCoordinate(),
                bottom.getCoordinate())
                .translateCoordinateSystem(getRelativeImageRect());
    }

    /**
     * Call this if you finish all changes for the cropWindow and want update the vars and edges
     *
     * @param relativeCropRegion the region is relative to current image rect, {@link #getRelativeImageRect()}
     */
    public synchronized void setRelativeCrop(RelativeRect relativeCropRegion) {
        // The relative region is mapped into pixel coordinates of the current image rect, then
        // pulled back inside it from the top-left side if it starts above or left of it.
        RectF newPosition = relativeCropRegion.getRectF(getImageRect());
        float newTop = newPosition.top,
                newLeft = newPosition.left;
        if (newPosition.top < imageRect.top) {
            newTop = imageRect.top;
        }
        if (newPosition.left < imageRect.left) {
            newLeft = imageRect.left;
        }
        newPosition.offsetTo(newLeft, newTop);

        // If the region is wider or taller than the image, it shrinks to the largest size of the
        // same aspect ratio that fits, keeping its centre, and is then moved back inside the image
        // where that leaves it past the right or bottom side. For example, a 200x100 region from
        // the top-left of a 100x100 image becomes about 100x50 at its left side.
        if (newPosition.width() > imageRect.width()
                || newPosition.height() > imageRect.height()) {
            Rect maxCropStageSize = ImageViewUtil.getBitmapRectCenterInside(
                    newPosition.width(),
                    newPosition.height(),
                    imageRect.width(),
                    imageRect.height());
            newPosition = new RectF(
                    newPosition.centerX() - (maxCropStageSize.width() / 2),
                    newPosition.centerY() - (maxCropStageSize.height() / 2),
                    newPosition.centerX() + (maxCropStageSize.width() / 2),
                    newPosition.centerY() + (maxCropStageSize.height() / 2)
            );
            newPosition.offset(
                    Math.min(0, imageRect.right - newPosition.right),
                    Math.min(0, imageRect.bottom - newPosition.bottom));
        }
        // Edges are set only after the final rect is known, so all four sides come from one
        // consistent position.
        top.setCoordinate(newPosition.top);
        left.setCoordinate(newPosition.left);
        right.setCoordinate(newPosition.right);
        bottom.setCoordinate(newPosition.bottom);
    }


    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CropRect cropRect = (CropRect) o;

        // Equality compares the crop region relative to the image, so two windows on stages of
        // different size can be equal. hashCode uses the same region.
        return getRelativeCropRegion().equals(cropRect.getRelativeCropRegion());

    }

    @Override
    public int hashCode() {
        return getRelativeCropRegion().hashCode();
    }

    /**
     * Constant for each side.
     */
    enum EDGE_POSITION {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeParcelable(this.top, flags);
        dest.writeParcelable(this.left, flags);
        dest.writeParcelable(this.right, flags);
        dest.writeParcelable(this.bottom, flags);
        dest.writeParcelable(this.imageRect, flags);
        dest.writeParcelable(this.stageRect, flags);
    }

    public static final Parcelable.Creator<CropRect> CREATOR
            = new Parcelable.Creator<CropRect>() {
        public CropRect createFromParcel(Parcel source) {
            return new CropRect(source);
        }

        public CropRect[] newArray(int size) {
            return new CropRect[size];
        }
    };
}
