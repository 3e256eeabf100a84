package app.home;

/**
 * Implemented by the activity that hosts ChannelMainFragment (MainActivity), which holds the
 * tab strip, the app bar and the mini player the fragment works with.
 */
public interface ActivityHost {
}
