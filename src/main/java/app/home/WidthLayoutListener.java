/*
 * Copies the measured width of one view in a WidthViewHolder onto another view's LinearLayout
 * params once the layout has run.
 */
package app.home;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.viewholder.WidthViewHolder;

public final class WidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WidthViewHolder holder;

    public WidthLayoutListener(WidthViewHolder holder1) {
        super();
        this.holder = holder1;
    }

    @Override  // android.view.ViewTreeObserver$OnGlobalLayoutListener
    public void onGlobalLayout() {
        WidthViewHolder holder = this.holder;
        int width = holder.measured.getWidth();
        // The cast assumes the target sits inside a LinearLayout; any other parent's params throw
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.target.getLayoutParams();
        params.width = width;
        holder.target.setLayoutParams(params);
        // The listener removes itself after the first callback, so the width is copied once and
        // later layout passes do not resize the target.
        holder.measured.getViewTreeObserver().removeGlobalOnLayoutListener(((ViewTreeObserver.OnGlobalLayoutListener)this));
    }
}
