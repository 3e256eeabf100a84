/*
 * Routes a click to one of several screen actions, picked by the kind given at construction. Each
 * branch casts target to the type that branch expects, so kind and target must be paired correctly
 * or onClick throws ClassCastException. Kinds 0 and 4 dispatch back navigation, 5 and 6 record a
 * one-time shown flag and close a dialog, and 7 closes a bottom sheet. Any other kind opens a link
 * taken from an update dialog.
 */
package app.action

import android.content.Intent
import android.net.Uri
import android.view.View

import channelvideo.ChannelOtherVideoMoreFragment

import com.galmebex.wj.MainActivity
import com.galmebex.wj.sort.SortActivity

import app.dialog.CollectDialog
import app.notice.UpdateReminderDialog
import app.paper.PaperBottomSheet

class ClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as SortActivity).onBackPressedDispatcher.onBackPressed()
            4 -> {
                val fragment = target as ChannelOtherVideoMoreFragment
                // Back is dispatched only when the fragment's context is MainActivity; in any
                // other host the click does nothing.
                if (fragment.requireContext() is MainActivity) {
                    fragment.requireActivity()
                        .onBackPressedDispatcher.onBackPressed()
                }
            }

            5 -> {
                val dialog = target as CollectDialog
                val prefs = dialog.context.getSharedPreferences("collection", 0)
                // The flag is written once: the first click stores isShowed=true in the private
                // "collection" file, and later clicks find true, skip the write and only dismiss.
                if (!prefs.getBoolean("isShowed", false)) {
                    prefs.edit().putBoolean("isShowed", true).apply()
                }
                dialog.dismiss()
            }

            6 -> {
                val dialog = target as CollectDialog
                // Same steps as kind 5, but the flag lives in the "tts" file, so each prompt keeps
                // its own isShowed key.
                val prefs = dialog.context.getSharedPreferences("tts", 0)
                if (!prefs.getBoolean("isShowed", false)) {
                    prefs.edit().putBoolean("isShowed", true).apply()
                }
                dialog.dismiss()
            }

            7 -> (target as PaperBottomSheet).dismiss()
            else -> {
                // Opens the configured link; a failing market:// link falls back to the web store page.
                val dialog = target as UpdateReminderDialog
                try {
                    val update = dialog.extraLabel
                    // A non-blank extraLabel wins and extraText is used otherwise. For example, a
                    // label of "  " with a non-blank text picks the text. If both are null or
                    // blank, url stays null and nothing opens.
                    val url = if (update != null && !update.isBlank()) {
                        dialog.extraLabel
                    } else {
                        val plain = dialog.extraText
                        if (plain == null || plain.isBlank()) null else dialog.extraText
                    }
                    if (url != null) {
                        try {
                            dialog.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            try {
                                if (url.startsWith("market://")) {
                                    // A market link without a non-empty id query parameter gets no
                                    // web fallback, so the failure is only logged.
                                    val appId = Uri.parse(url).getQueryParameter("id")
                                    if (appId != null && appId.isNotEmpty()) {
                                        val fallback =
                                            "https://play.google.com/store/apps/details?id=$appId"
                                        dialog.startActivity(
                                            Intent("android.intent.action.VIEW", Uri.parse(fallback))
                                        )
                                    }
                                }
                            } catch (inner: Exception) {
                                inner.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while reading the dialog's fields or starting an activity is
                    // logged, and the dialog is left open.
                    e.printStackTrace()
                }
            }
        }
    }
}
