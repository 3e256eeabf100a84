// Stand-in for the Google Mobile Ads next-gen SDK class InterstitialAd, which the package registry
// here does not serve: no interstitial ever loads (each request is logged under the tag "Ads"), and
// show() does nothing.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public final class InterstitialAd {
    private final String adUnitId;
    private InterstitialAdEventCallback adEventCallback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Every request fails with "no ad"; the callback runs on the main thread. */
    public static void load(AdRequest request, final AdLoadCallback<InterstitialAd> callback) {
        Log.i("Ads", "Interstitial ad request for " + request.getAdUnitId() + ": No ad to show.");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (callback != null) callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdEventCallback(InterstitialAdEventCallback callback) {
        this.adEventCallback = callback;
    }

    public void show(Activity activity) {}
}
