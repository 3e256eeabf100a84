/*
 * Dispatches click-count messages on this handler's thread to the listener held by
 * HeadsetButtonReceiver, chosen by the message's what value.
 */
package app.player

import android.os.Handler
import android.os.Message

import com.galmebex.tts.ttsplayermodel.HeadsetButtonReceiver

class HeadsetEventHandler : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // A null listener makes !! throw, which the catch prints; a what other than 1 to 3 does
        // nothing.
        try {
            if (msg.what == 1) {
                HeadsetButtonReceiver.listener!!.onSingleClick()
            } else if (msg.what == 2) {
                HeadsetButtonReceiver.listener!!.onDoubleClick()
            } else if (msg.what == 3) {
                HeadsetButtonReceiver.listener!!.onTripleClick()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
