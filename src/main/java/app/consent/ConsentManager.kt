/*
 * Requests a consent-information update and starts mobile-ads initialization once ads may be
 * requested. The consent information and flags live in the companion object, so they are shared by
 * every manager and by the dismiss listener. Initialization runs at most once per process, guarded
 * by an atomic flag.
 */
package app.consent

import android.app.Activity

import app.constants.SpeedSettingsCallback

import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import listeners.ConsentInfoUpdateListener

import java.util.concurrent.atomic.AtomicBoolean

class ConsentManager(@JvmField val activity: Activity) {

    companion object {
        /**
         * Set when the consent check finds ads cannot yet be requested.
         */
        @JvmField
        var consentPending = false
        @JvmField
        val initStarted = AtomicBoolean(false)
        /**
         * Set by every new ConsentManager and by requestConsent.
         */
        lateinit var consentInformation: ConsentInformation
        @JvmStatic
        fun canRequestAds(): Boolean = consentInformation.canRequestAds()
    }

    @JvmField
    var callback: SpeedSettingsCallback? = null

    val context: Activity get() = activity

    init {
        // Each new manager replaces the shared consent information with the one for its activity.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity)
    }

    @JvmName("canRequestAdsNow")
    fun canRequestAds(): Boolean = Companion.canRequestAds()

    fun initializeAds() {
        // The SDK is already up, so initialization is skipped and the follow-up task is posted to
        // the UI thread straight away.
        if (MobileAds.isInitialized()) {
            initStarted.set(true)
            activity.runOnUiThread(OnUiThreadTask(this, 0))
            return
        }
        if (initStarted.getAndSet(true)) return
        val config = InitializationConfig.Builder("ca-app-pub-0000000000000000~0000000000").build()
        // Initialization runs on a new background thread so the caller is not blocked.
        Thread(androidx.browser.trusted.DeferredTask(26, this, config)).start()
    }

    fun requestConsent() {
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        val information = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation = information
        // The failure listener only reads the error message and discards it.
        information.requestConsentInfoUpdate(
            activity,
            params,
            ConsentInfoUpdateListener(this, 2),
            ConsentInformation.OnConsentInfoUpdateFailureListener { it.message }
        )
        // Checked right after the update request is issued, so this reads whatever state the
        // consent information holds at that moment. The update listener handles the result
        // separately.
        if (consentInformation.canRequestAds()) {
            initializeAds()
        } else {
            consentPending = true
        }
    }
}
