// Stand-in for Google's UMP consent SDK class ConsentInformation, which the package registry here
// does not serve: every update succeeds as where no consent form is required, and ads may then be
// requested, unless a test has set consentGiven false (a user who has not given consent).
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private volatile boolean updated;

    /** Whether the user's consent allows ads; only tests set it false. */
    public static volatile boolean consentGiven = true;

    ConsentInformation() {}

    /** Succeeds on the main thread; the failure listener is never called. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                updated = true;
                if (onSuccess != null) onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    /** False until the first update has succeeded, true from then on while consent is given. */
    public boolean canRequestAds() {
        return updated && consentGiven;
    }
}
