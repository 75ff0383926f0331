/*
 * Holds one side of a crop rectangle: which side it is and where it lies. It is parcelled as the
 * side's ordinal followed by the coordinate. Equality and the hash use only those two values,
 * never the owning rect.
 */
package ly.img.android.sdk.cropper.cropwindow.CropRect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One side of a {@link CropRect}: its position and its coordinate in stage pixels.
 */
public class Edge
        implements Parcelable {

    /**
     * The owner. Not part of the parcel; {@link CropRect} sets it again after unparcelling.
     */
    protected CropRect cropRect;

    protected CropRect.EDGE_POSITION position;

    protected float coordinate;

    public Edge(CropRect cropRect, CropRect.EDGE_POSITION position) {
        this.cropRect = cropRect;
        this.position = position;
    }

    protected Edge(Parcel in) {
        // Reads back in the order writeToParcel wrote, ordinal then coordinate; cropRect is left
        // null by this constructor.
        position = CropRect.EDGE_POSITION.values()[in.readInt()];
        coordinate = in.readFloat();
    }

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Edge edge = (Edge) o;
        // Float.compare treats 0.0f and -0.0f as unequal and NaN as equal to itself, which matches
        // floatToIntBits in hashCode, so equal edges always hash alike.
        return position == edge.position && Float.compare(coordinate, edge.coordinate) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * position.hashCode() + Float.floatToIntBits(coordinate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the ordinal ties the parcel to the order of EDGE_POSITION's constants; the
        // writer and the reader must use the same order.
        dest.writeInt(position.ordinal());
        dest.writeFloat(coordinate);
    }

    public static final Parcelable.Creator<Edge> CREATOR
            = new Parcelable.Creator<Edge>() {
        public Edge createFromParcel(Parcel source) {
            return new Edge(source);
        }

        public Edge[] newArray(int size) {
            return new Edge[size];
        }
    };
}
