/*
 * One-shot layout callback that gives a holder's line view the measured width of its title view;
 * the cast requires the line to carry LinearLayout parameters.
 */
package app.home;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.viewholder.NiceViewHolder;

public final class HeaderWidthListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NiceViewHolder holder;

    public HeaderWidthListener2(NiceViewHolder holder) { this.holder = holder; }

    @Override
    public final void onGlobalLayout() {
        int width = this.holder.titleView.getWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.holder.lineView.getLayoutParams();
        params.width = width;
        this.holder.lineView.setLayoutParams(params);
        // Removing itself after the first pass means a 240 px title yields a 240 px line once,
        // with no resizing on later layouts.
        this.holder.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
