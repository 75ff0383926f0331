package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Base of the grid adapter for the add-album picker.
 */
public abstract class AllImageGenericAdapter<T> extends GenericAdapter<T> {

    public AllImageGenericAdapter(Activity activity, Context context, ArrayList<T> arrayList) {
        super(activity, context, arrayList);
    }
}
