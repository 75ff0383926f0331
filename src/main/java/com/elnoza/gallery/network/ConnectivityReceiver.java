package com.elnoza.gallery.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elnoza.gallery.GalleryApp;

/**
 * Answers whether the device is online, from the ConnectivityManager of the app's context.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) GalleryApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this returns null, hence the check below.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network still connecting counts as online.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
