package status

import app.state.PlayerFlags

/** Dispatcher's name for whether the TTS plays its downloaded (cached) file: PlayerFlags.playingCachedFile. */
object MediaStatus {
    var loaded: Boolean
        get() = PlayerFlags.playingCachedFile
        set(value) { PlayerFlags.playingCachedFile = value }
}
