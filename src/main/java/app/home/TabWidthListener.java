/*
 * After layout, sets the line view's width to the title's width so the underline matches it. The
 * line view's params must be LinearLayout.LayoutParams, or the cast fails.
 */
package app.home;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.viewholder.LaViewHolder;

/** 標題寬度監聽，版面配置完成後同步底線長度 */
public final class TabWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LaViewHolder viewHolder;

    public TabWidthListener(LaViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onGlobalLayout() {
        LaViewHolder h = viewHolder;
        int width = h.titleView.getWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) h.lineView.getLayoutParams();
        params.width = width;
        h.lineView.setLayoutParams(params);
        // Unregistering makes the sync run once per registration, not on every later layout.
        h.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
