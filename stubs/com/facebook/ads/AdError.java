// Stand-in for Facebook Audience Network's AdError (com.facebook.ads.AdError): the error handed to
// InterstitialAdListener.onError.
package com.facebook.ads;

public class AdError {

    /**
     * This stub holds no error code, unlike Facebook's AdError, which has getErrorCode.
     */
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
