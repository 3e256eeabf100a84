// Stand-in for the Google Mobile Ads next-gen SDK class BannerAd, which the package registry here
// does not serve: no banner ever loads, so none is ever made.
package com.google.android.libraries.ads.mobile.sdk.banner;

public final class BannerAd {
    private BannerAdEventCallback adEventCallback;

    private BannerAd() {}

    public void setAdEventCallback(BannerAdEventCallback callback) {
        this.adEventCallback = callback;
    }
}
