package app.constants;

/** Hears the speed chosen in PlaybackSpeedDialog, as its label such as "1.5x". */
public interface PlayerListener {
    void onSpeedSelected(String speed);
}
