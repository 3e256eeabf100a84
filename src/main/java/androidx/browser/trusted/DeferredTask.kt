/*
 * Runs one of several deferred jobs chosen by kind, and casts receiver and argument to whatever
 * that branch needs. Kinds 22 and 24 send a push service's JSON body to its API URL as a blocking
 * OkHttp POST. They then post a new DeferredTask of kind 23 or 25, carrying the response text, to
 * the Handler given as argument, so the follow-up step runs on that handler's thread. Kind 17 sets
 * a bottom sheet's peek height and background. Kind 26 and every unmatched kind start Mobile Ads
 * initialization with a completion listener.
 */
package androidx.browser.trusted

import android.os.Handler
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.consent.ConsentManager
import app.consent.InitCompletionListener

import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.galmebex.wj.SplashActivity

import push.PushServiceForFCM
import push.PushServiceForIAM

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * Runnable that performs one of several deferred actions, chosen by [kind],
 * on the captured [receiver] and [argument].
 */
class DeferredTask(val kind: Int, val receiver: Any?, val argument: Any?) : Runnable {
    override fun run() {
        // Used by kinds 22 and 24, and set only when a 200 response has a body.
        var responseText: String? = null
        when (this.kind) {
            17 -> {
                // The sheet must already be measured, because its measured height becomes the peek
                // height of the BottomSheetBehavior on its parent's CoordinatorLayout params; a
                // parent without that behavior fails the cast. Color 0 then makes the argument's
                // parent fully transparent.
                val bottomSheet = this.receiver as View
                (((bottomSheet.getParent() as View).getLayoutParams() as CoordinatorLayout.LayoutParams)
                        .getBehavior() as BottomSheetBehavior<*>).setPeekHeight(bottomSheet.getMeasuredHeight())
                ((this.argument as View).getParent() as View).setBackgroundColor(0)
                return
            }
            22 -> {
                val pushService = this.receiver as PushServiceForFCM
                // Stays null on any non-200 status or exception, and kind 23 treats null as
                // nothing to do.
                var result: String? = null
                try {
                    PushServiceForFCM.log("PushServiceForFCM doInBackground api_url: " + pushService.apiUrl)
                    PushServiceForFCM.log("PushServiceForFCM doInBackground json: " + pushService.json)
                    // A null URL or JSON is replaced by an empty string before the POST is built.
                    val request = Request.Builder().url(pushService.apiUrl ?: "").post(RequestBody.create(PushServiceForFCM.mediaType, pushService.json ?: "")).build()
                    // execute() blocks this thread until the response arrives or the call fails.
                    val response = OkHttpClient.Builder().build().newCall(request).execute()
                    PushServiceForFCM.log("response.code() : " + response.code)
                    if (response.code == 200) {
                        val responseBody = response.body
                        if (responseBody != null) {
                            responseText = responseBody.string()
                        }
                        result = responseText
                    }
                    response.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Posted after the try block, so a follow-up is queued whether or not the request
                // succeeded.
                val handler = this.argument as Handler
                handler.post(DeferredTask(23, result, pushService))
                return
            }
            23 -> {
                // Holds kind 22's response text, or null after a failure or non-200 status.
                val resultHolder = this.receiver as String?
                val pushService = this.argument as PushServiceForFCM
                try {
                    if (resultHolder == null) {
                        return
                    }
                    val message = "PushServiceForFCM onPostExecute result: " + resultHolder
                    PushServiceForFCM.log(message)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                try {
                    val mode = pushService.MIX_CONFIG
                    val projectId = pushService.firebaseProjectId
                    // Only mode 2 rebuilds the JSON from the service's register token, instance
                    // id, project id and device id, with apn_token and user_id left empty.
                    if (mode == 2) {
                        pushService.json = "{ \"register_token\":\"" + pushService.registerToken + "\",\"instance_id\":\"" + pushService.instanceId + "\",\"firebase_project_id\":\"" + projectId + "\",\"apn_token\": \"\",\"device_id\": \"" + pushService.deviceId + "\",\"user_id\":\"\"}"
                    }
                    // commit() writes synchronously; if editor is null, !! throws and the catch
                    // below only prints the stack trace.
                    pushService.editor!!.putString("data", pushService.json).commit()
                    val reRegister = pushService.SESSION_UPDATE_FLAG
                    val context = pushService.context
                    // Example: with the flag true, a new PushServiceForFCM is built whatever the
                    // mode; with it false, mode 1 or 2 builds a PushServiceForIAM and any other
                    // mode stops here.
                    if (reRegister) {
                        PushServiceForFCM(context, pushService.code, projectId, pushService.registerToken, pushService.instanceId, pushService.tag)
                        return
                    } else if (mode != 1 && mode != 2) {
                        return
                    } else {
                        PushServiceForIAM(context, pushService.code, projectId, pushService.tag)
                    }
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
            24 -> {
                val pushService = this.receiver as PushServiceForIAM
                var result: String? = null
                try {
                    val apiUrl = pushService.apiUrl
                    val json = pushService.json
                    try {
                        PushServiceForIAM.log("PushServiceForIAM doInBackground api_url: " + apiUrl)
                        PushServiceForIAM.log("PushServiceForIAM doInBackground json: " + json)
                        val request = Request.Builder().url(pushService.apiUrl ?: "").post(RequestBody.create(PushServiceForIAM.mediaType, json ?: "")).build()
                        val response = OkHttpClient.Builder().build().newCall(request).execute()
                        PushServiceForIAM.log("response.code() : " + response.code)
                        if (response.code == 200) {
                            val responseBody = response.body
                            if (responseBody != null) {
                                responseText = responseBody.string()
                            }
                            result = responseText.toString()
                        }
                        response.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
                // Same handoff as kind 22, but the follow-up is kind 25.
                val handler = this.argument as Handler
                handler.post(DeferredTask(25, result, pushService))
                return
            }
            25 -> {
                val resultHolder = this.receiver as String?
                val pushService = this.argument as PushServiceForIAM
                try {
                    if (resultHolder != null) {
                        val message = "PushServiceForIAM onPostExecute result: " + resultHolder.toString()
                        PushServiceForIAM.log(message)
                        // A body that isn't a JSON object, or one lacking status or msg_code,
                        // throws JSONException, which the catch prints and otherwise ignores.
                        val jsonObject = JSONObject(resultHolder as String)
                        // Only a status of exactly Success stores msg_code as the Firebase user
                        // property.
                        if (jsonObject.get("status").toString() == "Success") {
                            FirebaseAnalytics.getInstance(pushService.context).setUserProperty("msg_code", jsonObject.get("msg_code").toString())
                            PushServiceForIAM.log("IAM 註冊 User Property : " + jsonObject.get("msg_code"))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            26 -> {
                val consentManager = this.receiver as ConsentManager
                val applicationContext = consentManager.activity.getApplicationContext()
                // This branch passes the ConsentManager with 0, while the default branch passes
                // SplashActivity with 1.
                val listener = InitCompletionListener(consentManager, 0)
                MobileAds.initialize(applicationContext, this.argument as InitializationConfig, listener)
                return
            }
            else -> {
                // Any kind not matched above lands here, so a receiver that isn't a SplashActivity
                // throws ClassCastException.
                val activity = this.receiver as SplashActivity
                val applicationContext = activity.getApplicationContext()
                val listener = InitCompletionListener(activity, 1)
                MobileAds.initialize(applicationContext, this.argument as InitializationConfig, listener)
                return
            }
        }
    }
}
