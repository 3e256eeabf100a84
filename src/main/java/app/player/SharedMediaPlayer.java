package app.player;

import android.media.MediaPlayer;

public final class SharedMediaPlayer extends MediaPlayer {

    /**
     * volatile so a reassigned instance is seen by other threads.
     */
    public volatile static SharedMediaPlayer instance = null;
    public PlaybackState listener;

    // The shared player, or a new one when it is in the ERROR or END state.
    public static SharedMediaPlayer getInstance() {
        return PlayerHolder.getPlayer();
    }
}
