package app.player

/**
 * The MediaPlayer state the shared player is in, kept in SharedMediaPlayer.listener.
 */
enum class PlaybackState {
    IDEL, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAY_BACK_COMPLETED, ERROR, END
}
