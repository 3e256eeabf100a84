/*
 * Holds process-wide player state: the pending download request, which the controller can cancel,
 * and the shared SharedMediaPlayer that getPlayer hands out.
 */
package app.player

import app.download.AdLoadListener

abstract class PlayerHolder {

    companion object {
        var pendingRequest: AdLoadListener? = null
        var isInitialized: Boolean = false

        // Reuses the shared player unless it is in an error or end state.
        @JvmStatic
        fun getPlayer(): SharedMediaPlayer {
            if (SharedMediaPlayer.instance != null) {
                val state = SharedMediaPlayer.instance!!.listener
                if (state != PlaybackState.ERROR && state != PlaybackState.END) {
                    return SharedMediaPlayer.instance!!
                }
            }
            // A stale player is released before the replacement, created in state IDEL, becomes
            // the shared instance.
            SharedMediaPlayer.instance?.release()
            SharedMediaPlayer.instance = SharedMediaPlayer().apply {
                listener = PlaybackState.IDEL
            }
            return SharedMediaPlayer.instance!!
        }
    }
}
