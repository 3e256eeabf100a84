/*
 * Hides the main media layout the first time the channel list scrolls, in either direction, while
 * AppState says the drawer is visible. On each scroll with a nonzero dy, it checks the shared
 * AppState flags and the fragment's listener. It plays the hide animation only when a refresh is
 * also pending. It then clears drawerVisible, so later scroll events do nothing until other code
 * sets that flag again.
 */
package app.home;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.article.AnimationEndListener;
import app.constants.AppState;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;

public final class AnimationScrollListener extends RecyclerView.OnScrollListener {
  public final ChannelListFragment fragment;

  public AnimationScrollListener(ChannelListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    ChannelListFragment channelListFragment = fragment;
    // Both branches do the same work. A dy of 0 matches neither branch and changes nothing.
    if (dy > 0) {
      if (AppState.drawerVisible) {
        if (channelListFragment.listener != null) {
          // The listener must be a MainActivity; otherwise this cast throws.
          MainActivity activity = (MainActivity) channelListFragment.listener;
          if (AppState.pendingRefresh && AppState.drawerVisible && dy > 0) {
            Animation animation =
                AnimationUtils.loadAnimation(
                    activity.getApplicationContext(), R.anim.up_to_down_gone_main_media);
            animation.setAnimationListener(new AnimationEndListener(activity, 2));
            activity.mainMediaLayout.startAnimation(animation);
          }
          // The flag is cleared even when no animation played. A later scroll with pendingRefresh
          // set therefore will not animate until drawerVisible is set true again.
          AppState.drawerVisible = false;
        }
      }
    } else if (dy < 0) {
      if (AppState.drawerVisible) {
        if (channelListFragment.listener != null) {
          MainActivity activity = (MainActivity) channelListFragment.listener;
          if (AppState.pendingRefresh && AppState.drawerVisible && dy < 0) {
            Animation animation =
                AnimationUtils.loadAnimation(
                    activity.getApplicationContext(), R.anim.up_to_down_gone_main_media);
            animation.setAnimationListener(new AnimationEndListener(activity, 2));
            activity.mainMediaLayout.startAnimation(animation);
          }
          AppState.drawerVisible = false;
        }
      }
    }
  }
}
