package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Base of the grid adapter for photo albums.
 */
public abstract class ImageAlbumGenericAdapter<T> extends GenericAdapter<T> {

    public ImageAlbumGenericAdapter(Activity activity, Context context, ArrayList<T> arrayList) {
        super(activity, context, arrayList);
    }
}
