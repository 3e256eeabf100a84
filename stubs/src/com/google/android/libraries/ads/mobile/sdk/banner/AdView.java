// Stand-in for the Google Mobile Ads next-gen SDK class AdView, which the package registry here does
// not serve: an empty view in which no ad ever loads; each request is logged under the tag "Ads".
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every request fails with "no ad"; the callback runs on the main thread. */
    public void loadAd(BannerAdRequest request, final AdLoadCallback<BannerAd> callback) {
        Log.i("Ads", "Banner ad request for " + request.adUnitId + ": No ad to show.");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (callback != null) callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    /** Nothing is held, so there is nothing to release. */
    public void destroy() {
    }
}
