/*
 * Sorts the hidden videos through the shared dialogue and passes the result to
 * SortingHideVideoCallBack. Its keys differ from those of the other dialogues, so each screen
 * remembers its own sort choice.
 */
package com.elnoza.gallery.view;

import android.app.Activity;

import com.elnoza.gallery.callback.SortingHideVideoCallBack;
import com.elnoza.gallery.model.Image;

import java.util.ArrayList;

/**
 * Sort of the hidden videos and hidden albums (by name, date or size).
 */
public class SortingHideVideoDialogue extends BaseSortingDialogue.ForImages {
    public static final String SortingName = "hideVideoSortingName";
    public static final String SortingType = "hideVideoSortingType";

    private final SortingHideVideoCallBack callBack;

    public SortingHideVideoDialogue(Activity activity, ArrayList<Image> images, SortingHideVideoCallBack callBack) {
        super(activity, images, SortingName, SortingType);
        this.callBack = callBack;
    }

    @Override
    void sorted(ArrayList<Image> images) {
        // With a null callback the list is still sorted in place but not handed on.
        if (callBack != null) {
            callBack.Sorting(images);
        }
    }
}
