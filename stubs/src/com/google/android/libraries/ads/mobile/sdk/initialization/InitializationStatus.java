// Stand-in for the Google Mobile Ads next-gen SDK class InitializationStatus, which the package
// registry here does not serve: handed to the completion listener; the app reads nothing from it.
package com.google.android.libraries.ads.mobile.sdk.initialization;

public final class InitializationStatus {
}
