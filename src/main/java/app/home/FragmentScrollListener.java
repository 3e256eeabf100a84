/*
 * Watches the channel list's scrolling for two purposes: recording, per channel code, that the
 * bottom was reached, and driving MainActivity's tabs. Past 1500 px of offset, it anchors
 * lastOffset. After a further move of at least 150 px, it asks for up or down by the sign of dy,
 * then drops the anchor. Back at offset 0, it asks for restore, and offsets from 1 to 1499 change
 * nothing.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.MainActivity;

public final class FragmentScrollListener extends RecyclerView.OnScrollListener {
  public final ChannelListFragment fragment;
  /**
   * 0 means no anchor is held. Real anchors are at least 1500, so 0 never collides with one.
   */
  public int lastOffset = 0;

  public FragmentScrollListener(ChannelListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    ChannelListFragment channelListFragment = fragment;
    // isAdded being true keeps getActivity below from returning null. Its result must be a
    // MainActivity for the casts.
    if (channelListFragment.isAdded()) {
      if (recyclerView.canScrollVertically(-1)) {
        // Mark the current key once the list has been scrolled to its end
        int extent = recyclerView.computeVerticalScrollExtent();
        if (recyclerView.computeVerticalScrollOffset() + extent
                >= recyclerView.computeVerticalScrollRange()
            && channelListFragment.bottomReached.get(channelListFragment.channelCode) == null) {
          channelListFragment.bottomReached.put(channelListFragment.channelCode, "true");
        }
      }

      if (channelListFragment.recyclerView.computeVerticalScrollOffset() >= 1500) {
        if (lastOffset == 0) {
          lastOffset = channelListFragment.recyclerView.computeVerticalScrollOffset();
        } else {
          // For example, an anchor of 1600 and an offset of 1760 differ by 160, so a positive dy
          // asks for up. The next event then sets a new anchor.
          if ((Math.abs(
                  channelListFragment.recyclerView.computeVerticalScrollOffset() - lastOffset))
              >= 150) {
            if (dy > 0) {
              ((MainActivity) channelListFragment.getActivity()).scrollTabs("up");
              lastOffset = 0;
            } else if (dy <= 0) {
              ((MainActivity) channelListFragment.getActivity()).scrollTabs("down");
              lastOffset = 0;
            }
          }
        }
      } else if (channelListFragment.recyclerView.computeVerticalScrollOffset() == 0) {
        ((MainActivity) channelListFragment.getActivity()).scrollTabs("restore");
      }
    }
  }
}
