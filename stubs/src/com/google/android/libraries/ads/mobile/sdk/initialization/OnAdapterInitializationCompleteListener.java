// Stand-in for the Google Mobile Ads next-gen SDK interface OnAdapterInitializationCompleteListener,
// which the package registry here does not serve.
package com.google.android.libraries.ads.mobile.sdk.initialization;

public interface OnAdapterInitializationCompleteListener {
    void onAdapterInitializationComplete(InitializationStatus status);
}
