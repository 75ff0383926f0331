/*
 * Single-method callback that passes a list of Image objects to its listener.
 */
package com.elnoza.gallery.callback;

import com.elnoza.gallery.model.Image;

import java.util.ArrayList;

public interface SortingHideVideoCallBack {
    void Sorting(ArrayList<Image> image);
}
