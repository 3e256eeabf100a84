package com.galmebex.tts.ttsplayermodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.player.TtsPlayerController

/**
 * Receives the media notification's buttons (play/pause, next, previous, close) and passes them
 * to the one player controller.
 */
class TTSPlayerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val controller = TtsPlayerController.instance
        when (intent.action) {
            "tts_udn_recevice_playorpause" -> controller.onSingleClick()
            "tts_udn_recevice_next" -> controller.playNext()
            "tts_udn_recevice_previous" -> controller.playPrevious()
            "tts_udn_recevice_close" -> controller.closeService()
        }
    }
}
