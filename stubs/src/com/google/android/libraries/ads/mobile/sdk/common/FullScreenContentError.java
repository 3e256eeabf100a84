// Stand-in for the Google Mobile Ads next-gen SDK class FullScreenContentError, which the package
// registry here does not serve: with no interstitial ever loaded, none is ever made.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class FullScreenContentError {
    private final String message;

    private FullScreenContentError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
