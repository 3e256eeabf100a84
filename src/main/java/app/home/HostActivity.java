package app.home;

/**
 * Implemented by the activity that hosts ChannelListFragment (MainActivity): the list's scroll
 * listeners treat it as the MainActivity whose mini player they hide and show.
 */
public interface HostActivity {
}
