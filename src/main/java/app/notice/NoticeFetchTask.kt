/*
 * Fetches a JSON notice from url on a background thread, narrows it with
 * UpdateReminderDialog.selectMinVersion, then on the main thread copies its fields into the owner
 * dialog and shows it. doInBackground hands either the selected JSONObject or null to
 * onPostExecute, which stops on null. The dialog is shown either by adding it to container through
 * a transaction on owner.manager or through showDialog; when manager is null, neither branch shows
 * it.
 */
package app.notice

import android.os.AsyncTask
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class NoticeFetchTask constructor(
    val owner: UpdateReminderDialog,
    val container: UpdateReminderDialog?,
    val url: String?
) : AsyncTask<Void, Void, Any?>() {

    /**
     * A null url, or any failure while connecting, reading the body or parsing JSON, is printed
     * and ends in null, so no dialog appears.
     */
    override fun doInBackground(vararg params: Void): JSONObject? {
        if (url != null) {
            try {
                // Make a request to the server to fetch data from the URL.
                val client = OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS) // 设置连接超时时间为 30 秒
                    .build()
                val request = Request.Builder()
                    .url(url)
                    .build()
                try {
                    // execute() blocks until the response arrives, which is acceptable only
                    // because this runs off the main thread.
                    val response = client.newCall(request).execute()
                    val body = response.body
                    if (body != null) {
                        val string = body.string()
                        val json = JSONObject(string)
                        // The parsed object goes to selectMinVersion and whatever it returns
                        // becomes the task result unchanged.
                        return UpdateReminderDialog.selectMinVersion(owner, json)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return null
    }

    override fun onPostExecute(result: Any?) {
        // The cast holds because doInBackground only returns a JSONObject or null.
        val json = result as JSONObject?
        try {
            super.onPostExecute(json)
            if (json == null) return

            owner.title = owner.getLocalizedString("title", json)
            owner.content = owner.getLocalizedString("body", json)
            owner.extraLabel = json.optString("Android_url")
            // Missing keys fall back to defaults: day and selector_type become 1, versionCode
            // becomes 0.
            owner.mode = (json.optInt("day", 1))
            owner.dialogType = (json.optInt("selector_type", 1))
            owner.extraInt = (json.optInt("versionCode", 0))
            UpdateReminderDialog.applyButtonNames(owner, json)

            if (container != null) {
                // commitAllowingStateLoss lets the commit go ahead even if the manager's state was
                // already saved.
                owner.manager?.beginTransaction()
                    ?.add(container, owner.dialogTag)?.commitAllowingStateLoss()
            } else {
                owner.manager?.let {
                    UpdateReminderDialog.showDialog(
                        owner, it,
                        owner.dialogTag
                    )
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
