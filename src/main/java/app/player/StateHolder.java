/*
 * Serializable holder for one TtsPlayerController reference, set at construction.
 */
package app.player;

import java.io.Serializable;

public final class StateHolder implements Serializable {
    public final TtsPlayerController state;

    public StateHolder(TtsPlayerController state) {
        this.state = state;
    }
}
