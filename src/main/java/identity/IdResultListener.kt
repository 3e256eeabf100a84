package identity

import android.content.ContextWrapper
import android.content.SharedPreferences
import app.constants.AppState
import app.dispatch.Dispatcher
import app.dispatch.MultiHandler
import com.galmebex.wj.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Receives the ids Dispatcher.fetchIdentifiers asks for. Kind 0 gets the analytics app instance id,
 * kept as the pseudo id; kind 1 gets the FCM token, which MultiHandler stores and registers.
 */
class IdResultListener(@JvmField val store: Dispatcher, @JvmField val kind: Int) : OnCompleteListener<String?> {
    override fun onComplete(task: Task<String?>) {
        if (kind == 1) {
            @Suppress("UNCHECKED_CAST")
            MultiHandler(this, kind).onComplete(task as Task<Any?>)
            return
        }
        val pseudoId = if (task.isSuccessful) task.result else null
        if (pseudoId.isNullOrEmpty()) return
        AppState.firebase_user_pseudo_id = pseudoId
        val context = store.context as ContextWrapper
        (store.preferences as SharedPreferences?)?.edit()
            ?.putString(context.getString(R.string.firebase_user_pseudo_id), pseudoId)?.apply()
    }
}
