package com.elnoza.gallery.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for copying, moving and describing media files.
 */
public class FileUtils {

    /**
     * Copies source to destination, creating the destination's folder, and returns the new file.
     */
    public static File copyFile(File source, File destination) throws IOException {
        // The result of mkdirs is not checked; if the folder cannot be made, the copy below fails
        // with an IOException instead.
        File parent = destination.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Commons IO replaces a destination that already exists and keeps the source's
        // last-modified date.
        org.apache.commons.io.FileUtils.copyFile(source, destination);
        return destination;
    }

    /**
     * The text after the last dot of the name, or "" when there is none.
     */
    public static String getExtension(String path) {
        // Only the last path segment is searched, so a dot in a folder name does not count:
        // "/a.b/c" gives "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // ".nomedia" gives "nomedia", and "x." gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getExtension(File file) {
        return getExtension(file.getPath());
    }

    /**
     * The size is in bytes; the unit and number format come from the platform and the context's
     * locale.
     */
    public static String convertToHumanReadableSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
