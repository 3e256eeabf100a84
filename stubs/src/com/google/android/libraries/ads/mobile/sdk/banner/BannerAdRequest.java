// Stand-in for the Google Mobile Ads next-gen SDK class BannerAdRequest, which the package registry
// here does not serve: it holds the ad unit and the size.
package com.google.android.libraries.ads.mobile.sdk.banner;

public final class BannerAdRequest {
    final String adUnitId;
    final AdSize adSize;

    private BannerAdRequest(String adUnitId, AdSize adSize) {
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    public static final class Builder {
        private final String adUnitId;
        private final AdSize adSize;

        public Builder(String adUnitId, AdSize adSize) {
            this.adUnitId = adUnitId;
            this.adSize = adSize;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(adUnitId, adSize);
        }
    }
}
