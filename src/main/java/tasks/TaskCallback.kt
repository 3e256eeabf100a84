package tasks

import app.constants.AppState
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener

/** Kind 20 keeps the App Set id that Dispatcher.fetchIdentifiers asks for. */
class TaskCallback(val kind: Int) : OnSuccessListener<AppSetIdInfo> {
    override fun onSuccess(info: AppSetIdInfo) {
        AppState.appSetId = info.id
    }
}
