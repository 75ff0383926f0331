package ly.img.android.sdk.cropper.cropwindow.CropRect;

/**
 * This is a data class with a straight forward constructor
 */
public class EdgePair {

    /**
     * Either field may be null. The constructor does no checks.
     */
    public Edge primary, secondary;


    public EdgePair(Edge primary, Edge secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
