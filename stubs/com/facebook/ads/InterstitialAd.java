// Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads.InterstitialAd).
// No ad is ever served: loadAd reports an error to the listener, so onAdLoaded and show are never
// reached.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    /**
     * Both arguments are ignored here; Facebook's InterstitialAd uses them to request ads.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError("No ad is served"));
        }
    }

    /**
     * Shows nothing: there is never a loaded ad.
     */
    public void show() {
    }
}
