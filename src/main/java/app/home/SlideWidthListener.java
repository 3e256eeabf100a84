/*
 * One-shot layout callback that sets a NowViewHolder's line view to the width its title view
 * measured, which needs the line to have LinearLayout parameters.
 */
package app.home;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.viewholder.NowViewHolder;

public final class SlideWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NowViewHolder holder;

    public SlideWidthListener(NowViewHolder holder) { this.holder = holder; }

    @Override
    public final void onGlobalLayout() {
        int width = this.holder.titleView.getWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.holder.lineView.getLayoutParams();
        params.width = width;
        this.holder.lineView.setLayoutParams(params);
        // Unregistering here limits the resize to the first layout pass: a 300 px title gives a
        // 300 px line, and later layouts leave it alone.
        this.holder.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
