// Stand-in for the Google Mobile Ads next-gen SDK interface BannerAdEventCallback, which the package
// registry here does not serve: with no banner shown, nothing ever calls it.
package com.google.android.libraries.ads.mobile.sdk.banner;

public interface BannerAdEventCallback {
    default void onAdClicked() {}

    default void onAdImpression() {}
}
