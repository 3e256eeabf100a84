/*
 * Reacts to the end of an interstitial's full-screen display. Dismissal and failure to show both
 * clear the ad stored on the MainActivity, which is reached through the load callback that created
 * this object.
 */
package app.constants;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

public final class InterstitialEventCallback implements InterstitialAdEventCallback {
    public final InterstitialLoadCallback loader;

    public InterstitialEventCallback(InterstitialLoadCallback interstitialLoadCallback) {
        this.loader = interstitialLoadCallback;
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
    public final void onAdDismissedFullScreenContent() {
        // Clearing the field means the activity no longer holds the ad once it has been shown and
        // closed.
        this.loader.activity.interstitialAd = null;
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
    public final void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
        error.getMessage();
        this.loader.activity.interstitialAd = null;
    }
}
