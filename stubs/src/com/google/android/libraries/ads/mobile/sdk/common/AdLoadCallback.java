// Stand-in for the Google Mobile Ads next-gen SDK interface AdLoadCallback, which the package
// registry here does not serve: here every load ends in onAdFailedToLoad.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<T> {
    default void onAdLoaded(T ad) {}

    default void onAdFailedToLoad(LoadAdError adError) {}
}
