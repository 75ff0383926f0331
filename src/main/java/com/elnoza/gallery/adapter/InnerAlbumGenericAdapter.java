package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Base of the album screens' grid adapters: arrayList is what is shown, mStringFilterList the
 * whole album that the search filters.
 */
public abstract class InnerAlbumGenericAdapter<T> extends GenericAdapter<T> {
    protected ArrayList<T> mStringFilterList;

    public InnerAlbumGenericAdapter(Activity activity, Context context, ArrayList<T> arrayList) {
        super(activity, context, arrayList);
        this.mStringFilterList = arrayList;
    }
}
