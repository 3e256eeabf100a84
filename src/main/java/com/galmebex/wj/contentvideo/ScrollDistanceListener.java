/*
 * Tracks the vertical scroll of a NestedScrollView. The first change records the new Y position,
 * and once the view moves 100 pixels or more away from that mark, the mark is cleared so the next
 * change records a new one.
 */
package com.galmebex.wj.contentvideo;

import androidx.core.widget.NestedScrollView;

public final class ScrollDistanceListener implements NestedScrollView.OnScrollChangeListener {
    public int lastScrollY;

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int i, int i2, int i3, int i4) {
        int abs = this.lastScrollY;
        if (abs == 0) {
            this.lastScrollY = i2;
        } else if (Math.abs(i2 - abs) >= 100) {
            this.lastScrollY = 0;
        }
    }
}
