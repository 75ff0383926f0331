/*
 * Wraps a single interstitial ad from the SDK's InterstitialAd, built once in the constructor.
 * showInterstitial only requests a load; the listener then shows the ad from onAdLoaded, so
 * display waits for the network response instead of happening at the call. A failed load is only
 * logged, and nothing is shown.
 */
package com.elnoza.gallery.utils;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * The app's interstitial ad, shown as soon as a load succeeds.
 */
public class AdsClass {
    private static final String TAG = "AdsClass";
    private InterstitialAd interstitialAd;

    public AdsClass(Context context) {
        interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Showing from this callback means every successful load puts an ad on screen at
                // once.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    public void showInterstitial() {
        interstitialAd.loadAd();
    }
}
