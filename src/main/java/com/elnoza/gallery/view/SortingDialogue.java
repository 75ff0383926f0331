package com.elnoza.gallery.view;

import android.app.Activity;

import com.elnoza.gallery.callback.SortingCallBack;
import com.elnoza.gallery.model.Image;

import java.util.ArrayList;

/**
 * Sort of the photos or videos of an album (by name, date or size); album lists use these keys too.
 */
public class SortingDialogue extends BaseSortingDialogue.ForImages {
    /**
     * AlbumSortingDialogue reuses these keys; changing them changes which choice album lists read.
     */
    public static final String SortingName = "sortingName";
    public static final String SortingType = "sortingType";

    private final SortingCallBack callBack;

    public SortingDialogue(Activity activity, ArrayList<Image> images, SortingCallBack callBack) {
        super(activity, images, SortingName, SortingType);
        this.callBack = callBack;
    }

    /**
     * The images list is the same object the caller passed in, now sorted in place.
     */
    @Override
    void sorted(ArrayList<Image> images) {
        if (callBack != null) {
            callBack.Sorting(images);
        }
    }
}
