/*
 * Holds a final reference to one ChannelListFragment, set at construction.
 */
package app.home;

public final class FragmentHolder {
  public final ChannelListFragment fragment;

  public FragmentHolder(ChannelListFragment fragment) {
    this.fragment = fragment;
  }
}
