/*
 * Turns a user drag on the 0 to 1000 seek bar into one seekTo on release. onStartTrackingTouch
 * sets the controller's isReady flag, which halts ProgressHandler's updates, and pauses the
 * service unless playback is already PAUSED. onProgressChanged records the target, and
 * onStopTrackingTouch seeks, resumes if it paused, and clears isReady.
 */
package app.player

import android.widget.SeekBar

class ProgressSeekListener(private val controller: TtsPlayerController) :
    SeekBar.OnSeekBarChangeListener {

    var seekPosition = 0
    private var seekPending: Boolean = false
    private var resumeAfterSeek: Boolean = false

    override fun onProgressChanged(seekBar: SeekBar, progressValue: Int, fromUser: Boolean) {
        val ttsMediaPlayer = controller.ttsMediaPlayer
        if (!fromUser) {
            return
        }

        // The bar runs from 0 to 1000, so scale the duration by that range
        val duration = ttsMediaPlayer.duration.toLong()
        // The Long product avoids Int overflow; for example progress 250 of a 40000 ms track gives
        // 10000 ms.
        val newPosition = progressValue * duration
        seekPosition = (newPosition / 1000).toInt()
        seekPending = true
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        controller.isReady = true
        if (controller.ttsMediaPlayer.listener == PlaybackState.PAUSED) {
            resumeAfterSeek = true
        } else {
            resumeAfterSeek = false
            controller.pauseService()
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (controller.isReady) {
            if (seekPending) {
                controller.ttsMediaPlayer.seekTo(seekPosition)
                seekPending = false
            }
            if (!resumeAfterSeek) {
                controller.resume()
            }
            controller.isReady = false
        }
    }
}
