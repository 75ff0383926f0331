package com.elnoza.gallery.utils;

import android.os.Environment;

/**
 * Folders of the app on external storage. The vault folders are hidden (their names start with a
 * dot); each path ends in "/".
 */
public class Utills {
    /**
     * These are computed once, when the class is loaded; a later change of the storage directory
     * does not reach them. Each path ends in "/", so a file name can be appended directly.
     */
    public static final String SDCARD_PATH_IMAGE = Environment.getExternalStorageDirectory() + "/.GalleryVault/.image/";
    public static final String SDCARD_PATH_VIDEO = Environment.getExternalStorageDirectory() + "/.GalleryVault/.video/";
    public static final String APP_FOLDER = Environment.getExternalStorageDirectory() + "/Gallery/";
}
