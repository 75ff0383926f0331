/*
 * Reads and writes the app's settings in one private SharedPreferences file named FILE_NAME. Any
 * Preferenc built on any context of the app reaches the same values, which is how the static
 * helpers and the tests share them.
 */
package com.elnoza.gallery.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's settings, kept in one SharedPreferences file. A list is stored as one string joined
 * with LIST_SEPARATOR.
 */
public class Preferenc {
    public static final String FILE_NAME = "Gallery";
    private static final String LIST_SEPARATOR = "‚‗‚";
    private SharedPreferences preferences;

    public Preferenc(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never as null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after the call already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public ArrayList<String> getListString(String key) {
        String joined = preferences.getString(key, "");
        // A missing key and an empty saved list both read back as a new, empty list.
        if (joined.isEmpty()) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(TextUtils.split(joined, LIST_SEPARATOR)));
    }

    public void putListString(String key, ArrayList<String> list) {
        putString(key, TextUtils.join(LIST_SEPARATOR, list));
    }
}
