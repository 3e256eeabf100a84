/*
 * One-shot layout callback that matches a HotViewHolder's line width to its title width once the
 * title has been laid out, assuming LinearLayout parameters on the line.
 */
package app.home;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.viewholder.HotViewHolder;

public final class ItemWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HotViewHolder holder;

    public ItemWidthListener(HotViewHolder holder) { this.holder = holder; }

    @Override
    public final void onGlobalLayout() {
        int width = this.holder.titleView.getWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.holder.lineView.getLayoutParams();
        params.width = width;
        this.holder.lineView.setLayoutParams(params);
        // Without this removal the callback would run on every global layout; with it, a 180 px
        // title sets the line to 180 px exactly once.
        this.holder.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
