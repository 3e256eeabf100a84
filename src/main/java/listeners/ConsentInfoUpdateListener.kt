package listeners

import app.consent.ConsentDismissListener
import app.consent.ConsentManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** Once the consent information is up to date, shows the consent form where one is required. */
class ConsentInfoUpdateListener(@JvmField val manager: ConsentManager, @JvmField val kind: Int) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(manager.activity, ConsentDismissListener(manager))
    }
}
