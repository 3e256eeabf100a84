/*
 * Makes a header's target view as wide as its anchor view once the anchor has been laid out, then
 * unregisters itself so this happens once.
 */
package app.home;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.viewholder.HeaderViewHolder;

public final class WidthSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HeaderViewHolder holder;

    public WidthSyncListener(HeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // The anchor's width is only known after layout, which is why this runs in a global layout
        // callback.
        int sourceWidth = this.holder.anchorView.getWidth();
        // The cast requires the target's layout params to be LinearLayout params, meaning the
        // target must sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.holder.targetView.getLayoutParams();
        params.width = sourceWidth;
        this.holder.targetView.setLayoutParams(params);
        // Unregistering matters because setting the layout params requests another layout. Without
        // it, every later pass would run this callback again.
        this.holder.anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
