package app.cache

import android.content.Context
import android.widget.SeekBar
import app.player.TtsPlayerController
import com.galmebex.tts.ttsplayermodel.HeadsetButtonReceiver

/**
 * Sets up the audio player for the app: hands out the one TtsPlayerController and attaches seek
 * bars to it. appName names the app to the player (its notification channel and tag).
 */
class DataManager(val context: Context) {

    fun createPlayer(): TtsPlayerController {
        val player = TtsPlayerController.instance
        player.appContext = context
        HeadsetButtonReceiver.listener = player
        return player
    }

    // The bar follows the progress ticks, and dragging it seeks the player.
    fun bindSeekBar(seekBar: SeekBar) {
        val player = TtsPlayerController.instance
        player.seekBar = seekBar
        seekBar.setOnSeekBarChangeListener(player.progressTickListener)
    }

    companion object {
        @JvmField var appName: String = ""
        val appTag: String get() = appName
        // The file played when a play command names none.
        @JvmField var defaultFilePath: String = ""
    }
}
