package app.browser.ui;

import java.io.Serializable;

/**
 * Empty base of the browser's toolbar button states; the audio player also holds one as its
 * listener.
 */
public class PlaybackCallback implements Serializable {
    public PlaybackCallback() {
    }
}
