/*
 * Once the title has been laid out, sets the width of the line view under it to the title's
 * measured width.
 */
package app.home;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.viewholder.HomeOtherVideoViewHolder;

public final class ViewWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final HomeOtherVideoViewHolder holder;

  public ViewWidthListener(HomeOtherVideoViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onGlobalLayout() {
    HomeOtherVideoViewHolder holder = this.holder;

    int width = holder.homeOtherVideoTitle.getWidth();
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) holder.homeOtherVideoLine.getLayoutParams();
    layoutParams.width = width;
    holder.homeOtherVideoLine.setLayoutParams(layoutParams);

    // Unregistered from the title's observer, where ChannelVideoAdapter adds it, so it runs once
    // per registration rather than on every layout pass.
    holder.homeOtherVideoTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
