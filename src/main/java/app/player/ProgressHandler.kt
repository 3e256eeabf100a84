/*
 * Drives the seek bar and progress broadcasts from timed messages. MSG_PLAY polls once a second
 * until the player's listener state is STARTED, then posts a MSG_TIMEOUT to the controller's
 * handler. Each MSG_TIMEOUT reads position and duration, updates the bar on a 0 to 1000 scale,
 * broadcasts when the playback second changes and reschedules itself while playing. The
 * controller's isReady flag, which ProgressSeekListener sets during a drag, suspends all of this.
 */
package app.player

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galmebex.wj.wAppApplication

class ProgressHandler(private val controller: TtsPlayerController) : Handler() {
    /**
     * Position in milliseconds from the last MSG_TIMEOUT, or 0 when isReady was set; it sets the
     * delay of the next tick.
     */
    var lastPosition: Int = 0

    override fun handleMessage(msg: Message) {
        if (msg.what == TtsPlayerController.MSG_PLAY) {
            if (controller.ttsMediaPlayer.listener == PlaybackState.STARTED) {
                if (controller.seekBar != null) {
                    val seekBar = controller.seekBar
                    if (seekBar != null) {
                        // The range is fixed at 1000 so progress is per-mille of duration, the
                        // same scale ProgressSeekListener reads back.
                        seekBar!!.max = 1000
                    }
                }
                controller.handler.sendEmptyMessageDelayed(TtsPlayerController.MSG_TIMEOUT, 1000)
                controller.pausePlayer(null)
            } else {
                // Not started yet, so check again in one second.
                sendEmptyMessageDelayed(TtsPlayerController.MSG_PLAY, 1000)
            }
        } else if (msg.what == TtsPlayerController.MSG_TIMEOUT) {
            var pos: Int
            var dur: Int
            val ttsMediaPlayer = controller.ttsMediaPlayer
            // While the user drags, the bar and broadcasts are left alone so the drag is not
            // overwritten.
            if (!controller.isReady) {
                try {
                    pos = ttsMediaPlayer!!.currentPosition
                } catch (ex: IllegalStateException) {
                    ex.printStackTrace()
                    // After an IllegalStateException the player is stopped if playing, reset and
                    // read again; if that also throws, the position falls back to 0.
                    try {
                        if (ttsMediaPlayer!!.isPlaying)
                            ttsMediaPlayer!!.stop()
                        ttsMediaPlayer!!.reset()
                        pos = ttsMediaPlayer!!.currentPosition
                    } catch (ee: Exception) {
                        ee.printStackTrace()
                        pos = 0
                    }

                }

                // Duration gets the same recovery, with 0 as its fallback.
                try {
                    dur = ttsMediaPlayer!!.duration
                } catch (ex: IllegalStateException) {
                    ex.printStackTrace()
                    try {
                        if (ttsMediaPlayer!!.isPlaying)
                            ttsMediaPlayer!!.stop()
                        ttsMediaPlayer!!.reset()
                        dur = ttsMediaPlayer!!.duration
                    } catch (ee: Exception) {
                        ee.printStackTrace()
                        dur = 0
                    }

                }

                // dur > 0 keeps the division defined; for example pos 2350 and dur 10000 give
                // progress 235.
                if (controller.seekBar != null && dur > 0) {
                    controller.seekBar!!.progress = (pos.toDouble() / dur * 1000).toInt()
                }

                // Broadcast only when the playback second changes
                if (controller.lastCode != pos / 1000) {
                    if (controller.cachedApp != null) {

                        val broadcastIntent = Intent()
                        broadcastIntent.action = "media_action_progress"
                        val bundles = Bundle()
                        bundles.putInt("media_bundle_progress", pos)
                        bundles.putInt("media_bundle_duration", dur)
                        broadcastIntent.putExtra("media_bundles", bundles)
                        // Receivers get position and duration in milliseconds inside the
                        // media_bundles extra.
                        LocalBroadcastManager.getInstance(controller.cachedApp!!).sendBroadcast(broadcastIntent)
                    }
                }
                // Stored as whole seconds, so 2350 and 2999 both give 2 and only the first of
                // those ticks broadcasts.
                controller.lastCode = pos / 1000
            } else {
                pos = 0
            }
            lastPosition = pos
            if (!controller.isReady) {
                // When the player is not playing, no further tick is posted and the loop ends
                // here.
                if (controller.ttsMediaPlayer!!.isPlaying) {
                    // Schedule the next tick at the next whole second of playback
                    val msg2 = obtainMessage(TtsPlayerController.MSG_TIMEOUT)
                    // For example, lastPosition 2350 gives a 650 ms delay, landing near 3000.
                    sendMessageDelayed(msg2, (1000 - lastPosition % 1000).toLong())
                    controller.pausePlayer(null)
                }
            }
        }
    }
}
