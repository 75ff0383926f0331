package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Base of the grid adapter for video albums.
 */
public abstract class VideoAlbumGenericAdapter<T> extends GenericAdapter<T> {

    public VideoAlbumGenericAdapter(Activity activity, Context context, ArrayList<T> arrayList) {
        super(activity, context, arrayList);
    }
}
