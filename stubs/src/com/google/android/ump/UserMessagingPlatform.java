// Stand-in for Google's UMP consent SDK class UserMessagingPlatform, which the package registry here
// does not serve: one ConsentInformation for the whole process.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    /** No form is ever required here, so the listener hears at once that it was dismissed. */
    public static void loadAndShowConsentFormIfRequired(android.app.Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
