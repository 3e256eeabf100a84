/*
 * Swipe-to-refresh handler that acts only while its fragment is attached to an activity. If
 * AppState.keepScreenOn is false, it calls stopCurrentItem on the hosting MainActivity; otherwise
 * it calls stopHomeFragmentPlayer.
 */
package app.home;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.constants.AppState;
import com.galmebex.wj.MainActivity;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ChannelListFragment fragment;

    public RefreshListener(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        Fragment fragment = this.fragment;
        // 確認該 Fragment 已添加到 Activity
        if (fragment.isAdded()) {
            if (!AppState.keepScreenOn) {
                ((MainActivity) fragment.getActivity()).stopCurrentItem();
            } else {
                ((MainActivity) fragment.getActivity()).stopHomeFragmentPlayer();
            }
        }
    }
}
