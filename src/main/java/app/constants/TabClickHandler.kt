/*
 * Runs one of the host activity's playback, dialog, search and navigation actions when a view is
 * clicked, chosen by the actionId given at construction. The actions work through the activity,
 * its application object and the shared AppState flags. Playback actions record a player event
 * through trackPlayerEvent after acting, and the search and drawer actions log a click first.
 */
package app.constants

import android.os.Bundle
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.article.AutoPlayDialogListener
import app.article.ChoiceDialogListener
import app.search.SearchController
import analytics.EventAction
import com.galmebex.wj.MainActivity
import com.galmebex.wj.R
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity
import com.galmebex.wj.wAppApplication

/**
 * Both values are fixed per instance, so each clickable view needs its own handler created with
 * the id of the action it should run.
 */
class TabClickHandler(
    val hostActivity: MainActivity,
    val actionId: Int
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        val activity = hostActivity

        // Ids 8 and 9 run the same toggle. Any other id outside 0 to 9, including negative ones,
        // falls to else and plays the previous item.
        when (actionId) {
            0 -> {
                // The cast throws ClassCastException if the application is not a wAppApplication.
                val app = activity.application as wAppApplication
                app.sendPlayBroadcast()
                // With a null playbackManager nothing advances, but the broadcast is still sent
                // and the event still logged.
                app.playbackManager?.playNext()
                activity.trackPlayerEvent(EventAction.player_action, "下一則", "", "", false)
            }
            1 -> {
                val prefs = activity.mediaPrefs
                // The stored "isAutoPlay" flag, true when unset, goes into isFirstLaunch and
                // setRepeatMode before the dialog opens, so the dialog starts from the saved
                // choice.
                activity.isFirstLaunch = prefs.getBoolean("isAutoPlay", true)
                activity.setRepeatMode(activity.isFirstLaunch)

                val options = arrayOf(
                    activity.getString(R.string.tts_setting_no_repeat),
                    activity.getString(R.string.tts_setting_auto_play)
                )
                // The index matches options: true checks 1, the auto-play entry, and false checks
                // 0, no repeat.
                val checkedItem = if (activity.isFirstLaunch) 1 else 0
                // The same one-slot array is handed to both the choice listener and the confirm
                // listener.
                val selection = arrayOfNulls<String>(1)

                val dialog = AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                    .setTitle(R.string.tts_play_setting)
                    .setSingleChoiceItems(options, checkedItem, ChoiceDialogListener(selection, options, checkedItem, 1))
                    .setNegativeButton(activity.getString(R.string.tts_cancel), null)
                    .setPositiveButton(activity.getString(R.string.tts_confirm), AutoPlayDialogListener(activity, selection, 1))
                    .show()

                // The buttons are read after show() because an AlertDialog creates them only when
                // shown, and both casts tolerate null.
                val posBtn = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE) as TextView?
                val negBtn = dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE) as TextView?
                posBtn?.setTextColor(activity.resources.getColor(R.color.primary))
                negBtn?.setTextColor(activity.resources.getColor(R.color.primary))

                // Both !! operators throw if the dialog has no window or no view with the
                // alertTitle id.
                val alertTitle = dialog.window!!.findViewById<TextView>(R.id.alertTitle)!!
                alertTitle.setTextColor(activity.resources.getColor(R.color.Gray2))
                alertTitle.textSize = 16f
            }
            2 -> {
                // An unset preference gives "1x" to the speed dialog.
                val currentSpeed = activity.mediaPrefs.getString("playerSpeed", "1x")
                val speedDialog = PlaybackSpeedDialog(currentSpeed)
                speedDialog.listener = SpeedSettingsCallback(activity)
                speedDialog.show(activity.supportFragmentManager, speedDialog.tag)
            }
            3 -> {
                MainActivity.trackClickItem(activity, "搜尋")
                activity.helper = SearchController(activity, activity.findViewById(R.id.rlSearch))
                activity.helper!!.bindListeners()
                activity.helper!!.openSearch()
            }
            4 -> {
                MainActivity.trackClickItem(activity, "drawer")
                val navIntent = Intent(activity, Sub_NavigateActivity::class.java)
                val bundle = Bundle()
                try {
                    // Size classes 1 and 2 are the widths of at least 600dp set by AppState. They
                    // put a null array under "mainPageBitmap", while class 0 leaves the key out.
                    val sizeClass = AppState.screenSizeClass
                    if (sizeClass == 2 || sizeClass == 1) {
                        bundle.putByteArray("mainPageBitmap", null)
                    }
                    bundle.putString("isFromIabLogin", "true")
                    navIntent.putExtras(bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.toString()
                }

                // On indexTab with pageTitle "首頁" the previous page is "首頁". On any other tab it
                // becomes "新聞/主頁/首頁".
                if (AppState.currentTab == "indexTab") {
                    AppState.previousPage = AppState.pageTitle
                } else {
                    AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle
                }

                try {
                    // Clears the red dot on the drawer button and remembers that it was seen
                    val dot = activity.notificationDot
                    val key = activity.getString(R.string.sp_front_page_red_tod_notify)
                    dot.sharedPreferences.edit().putBoolean(key, false).apply()
                    dot.showDot = false
                    dot.invalidate()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Request code 9999 routes the result back to the host's onActivityResult, and the
                // zero transitions turn off the switch animation.
                activity.startActivityForResult(navIntent, 9999)
                activity.overridePendingTransition(0, 0)
            }
            5 -> {
                // Ids 5 and 6 hide and show the player controller, and drawerVisible is set to
                // match, so other code can read the state.
                activity.playerController.visibility = View.GONE
                AppState.drawerVisible = false
            }
            6 -> {
                activity.playerController.visibility = View.VISIBLE
                AppState.drawerVisible = true
            }
            7 -> {
                activity.stopPlayback()
            }
            8 -> {
                val app = activity.application as wAppApplication
                // The toggle follows the application's isPlaying flag. The event label records the
                // action and the current playProgress.
                if (app.isPlaying) {
                    app.pausePlayback()
                    activity.trackPlayerEvent(EventAction.click_audio, "暫停", "pause - ${activity.playProgress}", "", true)
                } else {
                    app.resumePlayback()
                    activity.trackPlayerEvent(EventAction.click_audio, "播放", "play - ${activity.playProgress}", "", true)
                }
            }
            9 -> {
                val app = activity.application as wAppApplication
                if (app.isPlaying) {
                    app.pausePlayback()
                    activity.trackPlayerEvent(EventAction.click_audio, "暫停", "pause - ${activity.playProgress}", "", true)
                } else {
                    app.resumePlayback()
                    activity.trackPlayerEvent(EventAction.click_audio, "播放", "play - ${activity.playProgress}", "", true)
                }
            }
            else -> {
                val app = activity.application as wAppApplication
                app.playbackManager?.playPrevious()
                activity.trackPlayerEvent(EventAction.player_action, "上一則", "", "", false)
            }
        }
    }
}
