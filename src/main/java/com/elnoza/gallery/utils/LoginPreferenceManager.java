package com.elnoza.gallery.utils;

import android.content.Context;

/**
 * Static access to single string settings, such as the sort choices, in the Preferenc file.
 */
public class LoginPreferenceManager {

    /**
     * A missing key reads as "", the same as a value saved as "".
     */
    public static String GetStringData(Context context, String key) {
        return new Preferenc(context).getString(key);
    }

    /**
     * The write reaches the disk asynchronously, but the next read in this process already sees
     * it.
     */
    public static void SaveStringData(Context context, String key, String value) {
        new Preferenc(context).putString(key, value);
    }
}
