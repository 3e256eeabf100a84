package com.galmebex.tts.ttsplayermodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import app.player.HeadsetEventHandler

/**
 * Headset button presses: presses less than 500 ms apart count together, and HeadsetEventHandler
 * then calls the listener's single, double or triple click.
 */
class HeadsetButtonReceiver : BroadcastReceiver() {

    interface Listener {
        fun onSingleClick()
        fun onDoubleClick()
        fun onTripleClick()
    }

    override fun onReceive(context: Context, intent: Intent) {
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        if (event.action != KeyEvent.ACTION_UP) return
        // A count whose message was already handled starts over.
        if (!handler.hasMessages(clickCount)) clickCount = 0
        handler.removeMessages(clickCount)
        clickCount++
        handler.sendEmptyMessageDelayed(clickCount, 500)
    }

    companion object {
        @JvmField var listener: Listener? = null
        var clickCount = 0
        val handler = HeadsetEventHandler()
    }
}
