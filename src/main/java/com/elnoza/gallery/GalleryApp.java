package com.elnoza.gallery;

import android.app.Application;

/**
 * The application, which keeps the app-wide context for code without one of its own.
 */
public class GalleryApp extends Application {
    private static GalleryApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static GalleryApp getInstance() {
        return instance;
    }
}
