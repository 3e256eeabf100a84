// Stand-in for the Google Mobile Ads next-gen SDK interface InterstitialAdEventCallback, which the
// package registry here does not serve: with no interstitial shown, nothing ever calls it.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

public interface InterstitialAdEventCallback {
    default void onAdDismissedFullScreenContent() {}

    default void onAdFailedToShowFullScreenContent(FullScreenContentError error) {}
}
