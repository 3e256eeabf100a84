package app.runtime;

import android.os.Handler;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import app.home.AdVisibilityRunnable;

/**
 * Load callback of ChannelMainFragment's bottom banner (kind 27): the result is handed to the
 * UI thread through handler, where AdVisibilityRunnable sets the fragment's adReady (mode 1
 * loaded, mode 0 failed).
 */
public final class AppContainer implements AdLoadCallback<BannerAd> {
    public final Object fragment;
    public final Handler handler;
    public final AdView adView;
    public final int kind;

    public AppContainer(Object fragment, Handler handler, AdView adView, int kind, byte unused) {
        this.fragment = fragment;
        this.handler = handler;
        this.adView = adView;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded(BannerAd ad) {
        handler.post(new AdVisibilityRunnable(this, adView, 1));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        handler.post(new AdVisibilityRunnable(this, adView, 0));
    }
}
