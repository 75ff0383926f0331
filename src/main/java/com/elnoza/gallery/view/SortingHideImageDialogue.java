/*
 * Sorts the hidden photos through the shared dialogue and hands the result to
 * SortingHideImageCallBack. Its own preference keys keep this choice apart from the gallery sort
 * and from the hidden-video sort.
 */
package com.elnoza.gallery.view;

import android.app.Activity;

import com.elnoza.gallery.callback.SortingHideImageCallBack;
import com.elnoza.gallery.model.Image;

import java.util.ArrayList;

/**
 * Sort of the hidden photos and hidden albums (by name, date or size).
 */
public class SortingHideImageDialogue extends BaseSortingDialogue.ForImages {
    public static final String SortingName = "hideImageSortingName";
    public static final String SortingType = "hideImageSortingType";

    private final SortingHideImageCallBack callBack;

    public SortingHideImageDialogue(Activity activity, ArrayList<Image> images, SortingHideImageCallBack callBack) {
        super(activity, images, SortingName, SortingType);
        this.callBack = callBack;
    }

    @Override
    void sorted(ArrayList<Image> images) {
        // Without a callback the list is still sorted in place, only not passed on.
        if (callBack != null) {
            callBack.Sorting(images);
        }
    }
}
