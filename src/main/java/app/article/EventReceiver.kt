/*
 * Dispatches broadcasts by the integer type chosen at construction, casting the untyped target to
 * the receiver that type expects. Type 0 passes player broadcasts to a ContentActivity. Type 2
 * turns connectivity broadcasts into NetworkStatus values posted to a NetworkStateLiveData. Any
 * other type treats the intent action as a media-player event for a MainActivity: it stores the
 * intent in AppState.pendingIntent and relays the action through MainActivity.sendPlayerBroadcast.
 * For progress updates it also records position and duration and reports playback milestones.
 */
package app.article

import analytics.EventAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.constants.AppState
import com.galmebex.wj.MainActivity
import com.galmebex.wj.content.ContentActivity
import network.NetworkStateLiveData
import network.NetworkStatus

class EventReceiver : BroadcastReceiver {
    val target: Any?
    val type: Int

    constructor(target: Any?, type: Int) {
        this.target = target
        this.type = type
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (type) {
            0 -> {
                //讀取Player廣播事件
                val action = intent.getStringExtra("action")
                val player = ContentActivity.resumeFlag
                (target as ContentActivity).handlePlayerAction(action, intent)
            }

            2 -> {
                // Intents without extras are ignored, so no status is posted for them.
                if (intent.extras != null) {
                    // A missing or null EXTRA_NETWORK_INFO entry gives null, which the check below
                    // treats as disconnected.
                    val ni =
                        intent.extras!![ConnectivityManager.EXTRA_NETWORK_INFO] as NetworkInfo?
                    val liveData = target as NetworkStateLiveData
                    // Connected or connecting counts as online. Wi-Fi posts status 1 and mobile
                    // posts 2, while other connected types such as ethernet post nothing.
                    if (ni?.isConnectedOrConnecting == true) {
                        when (ni.type) {
                            ConnectivityManager.TYPE_WIFI -> liveData.postValue(
                                NetworkStatus(
                                    1,
                                    true
                                )
                            )

                            ConnectivityManager.TYPE_MOBILE -> liveData.postValue(
                                NetworkStatus(
                                    2,
                                    true
                                )
                            )
                        }
                    } else {
                        liveData.postValue(NetworkStatus(0, false))
                    }
                }
            }

            else -> {
                // Intents without an action are dropped. Every intent with an action is stored in
                // pendingIntent, even one whose action matches none of the cases below.
                if (intent.action != null) {
                    AppState.pendingIntent = intent

                    val action = intent.action
                    when (action) {
                        "media_action_stop" -> {
                            MainActivity.sendPlayerBroadcast((target as MainActivity), "media_action_stop", intent)
                        }
                        "media_action_previous" -> {
                            MainActivity.sendPlayerBroadcast((target as MainActivity), "media_action_previous", intent)
                        }
                        "media_action_progress" -> {
                            // Progress and duration come from the media_bundles bundle and are
                            // divided by 1000 with integer truncation, e.g. 65400 becomes 65. A
                            // missing bundle throws at the !! operator.
                            MainActivity.sendPlayerBroadcast((target as MainActivity), "media_action_progress", intent)
                            (target as  MainActivity).playProgress = intent.extras!!.getBundle("media_bundles")!!.getInt("media_bundle_progress").div(1000)
                            (target as  MainActivity).playDuration = intent.extras!!.getBundle("media_bundles")!!.getInt("media_bundle_duration").div(1000)
                            // At progress 1 the seen percentages are cleared and a play event is
                            // sent, starting a fresh round of milestone tracking.
                            if((target as  MainActivity).playProgress == 1){
                                (target as  MainActivity).seenItems.clear()
                                (target as  MainActivity).trackPlayerEvent(EventAction.click_audio, "播放", "play - 0", "", true)
                            }
                            // Progress one below the duration is reported as playback finished.
                            if((target as  MainActivity).playProgress == (target as  MainActivity).playDuration-1){
                                (target as  MainActivity).trackPlayerEvent(EventAction.click_audio, "", "", "播放完畢", true)
                            }
                            // A milestone fires at each multiple of ten percent from 10 to 90,
                            // once per round because seenItems records it. Example: progress 45 of
                            // duration 150 gives 45*100/150 = 30, so '30 %' is sent the first time
                            // it is reached.
                            if((target as  MainActivity).playProgress > 0 && (target as  MainActivity).playDuration > 0){
                                val percent = (target as  MainActivity).playProgress * 100 / (target as  MainActivity).playDuration
                                if( (percent%10==0) && (percent > 0) && (percent < 100)){
                                    if(!(target as  MainActivity).seenItems.contains(percent)){
                                        (target as  MainActivity).seenItems.add(percent)
                                        (target as  MainActivity).trackPlayerEvent(EventAction.click_audio, "", "", "$percent %", true)
                                    }
                                }
                            }

                        }
                        "media_action_load_success" -> {
                            MainActivity.sendPlayerBroadcast((target as MainActivity), "media_action_load_success", intent)
                        }
                        "media_action_play" -> {
                            MainActivity.sendPlayerBroadcast((target as MainActivity), "media_action_play", intent)
                        }
                        "media_action_start" -> {
                            MainActivity.sendPlayerBroadcast((target as MainActivity), "media_action_start", intent)
                        }
                        "media_action_pause" -> {
                            MainActivity.sendPlayerBroadcast((target as MainActivity), "media_action_pause", intent)
                        }
                        "media_action_stop_before" -> {
                            MainActivity.sendPlayerBroadcast((target as MainActivity), "media_action_stop_before", intent)
                        }
                        "media_action_next" -> {
                            MainActivity.sendPlayerBroadcast((target as MainActivity), "media_action_next", intent)
                        }
                    }
                }
            }
        }
    }
}
