package push

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.browser.trusted.DeferredTask
import app.constants.AppState
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * Registers the FCM token with the push server. The request runs as androidx.browser.trusted.DeferredTask
 * kind 22 on its own thread, and kind 23 then saves the registration and goes on to IAM when
 * MIX_CONFIG is 1 or 2.
 */
class PushServiceForFCM(
    val context: Context,
    val code: Int,
    val firebaseProjectId: String,
    val registerToken: String,
    val instanceId: String,
    val tag: String
) {
    val MIX_CONFIG = code
    val SESSION_UPDATE_FLAG = false
    val deviceId = AppState.userToken
    val apiUrl: String? = "https://push.news.example/api/fcm/register"
    var json: String? = "{ \"register_token\":\"" + registerToken + "\",\"instance_id\":\"" + instanceId + "\",\"firebase_project_id\":\"" + firebaseProjectId + "\",\"apn_token\": \"\",\"device_id\": \"" + deviceId + "\",\"user_id\":\"\"}"
    val editor: SharedPreferences.Editor? = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()

    init {
        Thread(DeferredTask(22, this, Handler(Looper.getMainLooper()))).start()
    }

    companion object {
        const val PREFS = "push_service"
        val mediaType: MediaType = "application/json; charset=utf-8".toMediaType()

        fun log(message: String) {
            Log.d("PushServiceForFCM", message)
        }
    }
}
