/*
 * Single-method callback that passes a list of Album objects to its listener.
 */
package com.elnoza.gallery.callback;

import com.elnoza.gallery.model.Album;

import java.util.ArrayList;

public interface AlbumSortingCallBack {
    void Sorting(ArrayList<Album> albums);
}
