package app.player;

import android.media.MediaPlayer;

public final class SharedMediaPlayer extends MediaPlayer {

    /**
     * volatile so a reassigned instance is seen by other threads.
     */
    public volatile static SharedMediaPlayer instance = null;
    public PlaybackState listener;

}
