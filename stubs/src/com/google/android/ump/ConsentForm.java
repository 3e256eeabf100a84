// Stand-in for Google's UMP consent SDK interface ConsentForm, which the package registry here does
// not serve: no form is ever required, so only the dismissal listener type is here.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
