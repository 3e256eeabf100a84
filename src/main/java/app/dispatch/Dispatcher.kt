/*
 * Dispatcher keeps two untyped slots whose meaning depends on the method called. For identifier
 * fetching, primary is a ContextWrapper and secondary becomes the SharedPreferences. For media
 * load callbacks, primary is a MediaLoader and secondary is a String. Each method casts its slots
 * without checking, so a mismatched slot type throws ClassCastException. Identifier results arrive
 * later through IdResultListener callbacks.
 */
package app.dispatch

import android.content.ContextWrapper
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.appset.AppSet
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.galmebex.wj.R

import config.AppIds
import media.MediaLoader
import app.ads.AdsHelper
import status.MediaStatus
import identity.IdResultListener

/**
 * Multi-purpose helper whose behaviour is selected by [kind]; each constructor
 * fixes the kind and the two values it works on.
 */
class Dispatcher(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) {

    /**
     * Fixes kind at 28 and leaves secondary null until fetchIdentifiers stores the preferences.
     */
    constructor(context: ContextWrapper) : this(28, context, null)

    /** IdResultListener and MultiHandler read the context and the preferences under these names. */
    val context: Any? get() = primary
    val preferences: Any? get() = secondary

    /**
     * Each of the first four steps has its own try, so one failure does not skip the others; the
     * final messaging token request is unguarded, so its exceptions reach the caller.
     */
    fun fetchIdentifiers() {
        val context = primary as ContextWrapper
        try {
            AppSet.getClient(context).appSetIdInfo.addOnSuccessListener(AdsHelper(20))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val preferences = context.getSharedPreferences(context.getString(R.string.sp_data), 0)
            // Storing the preferences lets the listeners reach them through the preferences
            // getter.
            secondary = preferences
            val deviceId = preferences.getString(context.getString(R.string.firebase_deviceID), "")!!
            // A missing key yields the default, which this check skips, so any earlier AppIds
            // value is kept.
            if (deviceId != "") {
                AppIds.firebaseDeviceId = deviceId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val preferences = context.getSharedPreferences(context.getString(R.string.sp_data), 0)
            secondary = preferences
            val pseudoId = preferences.getString(context.getString(R.string.firebase_user_pseudo_id), "")!!
            if (pseudoId != "") {
                AppIds.firebaseUserPseudoId = pseudoId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            FirebaseAnalytics.getInstance(context).appInstanceId
                .addOnCompleteListener(IdResultListener(this, 0))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        FirebaseMessaging.getInstance().token.addOnCompleteListener(IdResultListener(this, 1))
    }

    /**
     * Resets the loader's downloading flag and the shared loaded status; no broadcast is sent for
     * a failure.
     */
    fun markLoadFailed(error: String) {
        val loader = primary as MediaLoader
        loader.isDownloading = false
        MediaStatus.loaded = false
    }

    fun notifyLoadSuccess() {
        val loader = primary as MediaLoader
        val application = loader.cachedApp
        // Without a cached application only the broadcast is skipped; the TTS start, progress
        // message and flag updates still run.
        if (application != null) {
            val intent = Intent()
            intent.action = "media_action_load_success"
            LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
        }
        // secondary must hold a String here.
        loader.startTtsService(secondary as String)
        loader.handler.sendEmptyMessage(MediaLoader.MSG_PROGRESS)
        loader.isDownloading = false
        MediaStatus.loaded = true
    }

    companion object {
        /**
         * Exposes instance to Java as a plain static field.
         */
        @JvmField
        var instance: Dispatcher? = null
    }
}
