package push

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.browser.trusted.DeferredTask
import okhttp3.MediaType

/**
 * Registers the device for in-app messaging with the registration PushServiceForFCM saved. The
 * request runs as androidx.browser.trusted.DeferredTask kind 24, and kind 25 sets the msg_code user property.
 */
class PushServiceForIAM(val context: Context, val code: Int, val firebaseProjectId: String, val tag: String) {
    val apiUrl: String? = "https://push.news.example/api/iam/register"
    val json: String? = context.getSharedPreferences(PushServiceForFCM.PREFS, Context.MODE_PRIVATE).getString("data", null)

    init {
        Thread(DeferredTask(24, this, Handler(Looper.getMainLooper()))).start()
    }

    companion object {
        val mediaType: MediaType = PushServiceForFCM.mediaType

        fun log(message: String) {
            Log.d("PushServiceForIAM", message)
        }
    }
}
