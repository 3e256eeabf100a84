/*
 * Handles the outcome of a consent information update for the splash screen. Success and failure
 * take the same path: each asks the ConsentInformation whether ads may be requested and, if so,
 * starts ad setup on the SplashActivity. Any exception thrown along the way is printed and
 * swallowed, so the splash flow goes on.
 */
package app.constants;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.galmebex.wj.SplashActivity;

/**
 * One object serves as both the success and the failure listener. It shares its consent info and
 * activity between the two callbacks.
 */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ConsentInformation consentInfo;

    public final SplashActivity activity;

    public ConsentUpdateListener(SplashActivity splashActivity, ConsentInformation consentInformation) {
        this.activity = splashActivity;
        this.consentInfo = consentInformation;
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public final void onConsentInfoUpdateSuccess() {
        ConsentInformation consentInformation = this.consentInfo;
        int i = SplashActivity.initialState;
        SplashActivity splashActivity = this.activity;
        splashActivity.getClass();
        try {
            // Ads start only when the consent state permits them; otherwise nothing further
            // happens here.
            if (consentInformation.canRequestAds()) {
                splashActivity.initAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public final void onConsentInfoUpdateFailure(FormError formError) {
        ConsentInformation consentInformation = this.consentInfo;
        int i = SplashActivity.initialState;
        SplashActivity splashActivity = this.activity;
        splashActivity.getClass();
        try {
            formError.getMessage();
            // A failed update still checks canRequestAds, so consent state that already allows ads
            // can still start them.
            if (consentInformation.canRequestAds()) {
                splashActivity.initAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
