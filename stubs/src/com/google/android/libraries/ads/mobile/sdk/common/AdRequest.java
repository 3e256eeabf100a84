// Stand-in for the Google Mobile Ads next-gen SDK class AdRequest, which the package registry here
// does not serve: it holds the ad unit (for InterstitialAd.load, from MainActivity.loadInterstitialAd).
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdRequest {
    private final String adUnitId;

    private AdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequest build() {
            return new AdRequest(adUnitId);
        }
    }
}
