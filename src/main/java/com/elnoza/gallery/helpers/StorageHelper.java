package com.elnoza.gallery.helpers;

import android.os.Environment;

public class StorageHelper {

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isExternalStorageReadableAndWritable() {
        // Read-only mounts and every other state return false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
