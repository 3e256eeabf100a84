/*
 * Responds to system audio focus changes for the TTS service's static player. A transient loss
 * pauses playback and saves the position in the service's unusedCounter; a later gain seeks back
 * to that position and restarts. Ducking lowers the volume to a tenth, and a permanent loss stops
 * playback through the service. Each pause or restart also refreshes the service notification with
 * the matching paused flag.
 */
package app.player

import android.media.AudioManager
import com.galmebex.tts.ttsplayermodel.TTSPlayerService

class AudioFocusHandler(val service: TTSPlayerService) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focus: Int) {
        when (focus) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                TTSPlayerService.ttsMediaPlayer?.setVolume(1.0f, 1.0f)
                // Gain first restores full volume, since ducking may have set it to 0.1. A player
                // that is already playing is only brought back to full volume, not restarted.
                if (TTSPlayerService.ttsMediaPlayer != null && !TTSPlayerService.ttsMediaPlayer!!.isPlaying) {
                    TTSPlayerService.ttsMediaPlayer?.seekTo(service.unusedCounter)
                    TTSPlayerService.ttsMediaPlayer?.start()
                    service.updateNotification(false)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                TTSPlayerService.stopPlayback()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (TTSPlayerService.ttsMediaPlayer != null && TTSPlayerService.ttsMediaPlayer!!.isPlaying) {
                    TTSPlayerService.ttsMediaPlayer?.pause()
                    TTSPlayerService.ttsMediaPlayer?.listener = PlaybackState.PAUSED
                    service.unusedCounter = TTSPlayerService.ttsMediaPlayer!!.currentPosition
                    service.updateNotification(true)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (TTSPlayerService.ttsMediaPlayer != null && TTSPlayerService.ttsMediaPlayer!!.isPlaying) {
                    TTSPlayerService.ttsMediaPlayer?.setVolume(0.1f, 0.1f)
                }
            }
        }
    }
}
