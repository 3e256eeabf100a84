/*
 * Reacts to the consent form closing. On an error it returns without further action; otherwise it
 * starts ad initialization through the manager when the shared consent information allows ad
 * requests.
 */
package app.consent

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

class ConsentDismissListener(@JvmField val manager: ConsentManager) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        if (formError != null) {
            // The formatted error text is built but not used.
            "%s: %s".format(formError.errorCode, formError.message)
            return
        }
        if (ConsentManager.canRequestAds()) {
            manager.initializeAds()
        }
    }
}
