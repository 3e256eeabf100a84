// Stand-in for the Google Mobile Ads next-gen SDK class MobileAds, which the package registry here
// does not serve: initialization always completes, and no ad ever loads.
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

public final class MobileAds {
    private static volatile boolean initialized;
    private static volatile RequestConfiguration requestConfiguration;

    private MobileAds() {}

    public static boolean isInitialized() {
        return initialized;
    }

    /** Completes at once: the listener runs on the main thread, whichever thread calls this. */
    public static void initialize(Context context, InitializationConfig config, final OnAdapterInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                initialized = true;
                if (listener != null) listener.onAdapterInitializationComplete(new InitializationStatus());
            }
        });
    }

    /** Kept for the process; with no ads there is nothing it changes. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Nothing to register: no ad content ever runs in the app's web views. */
    public static void registerWebView(WebView webView) {}
}
