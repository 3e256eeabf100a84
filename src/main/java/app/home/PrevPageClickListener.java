/*
 * Moves a carousel's pager back one page with animation when clicked; both modes do the same
 * thing.
 */
package app.home;

import android.view.View;

import app.viewholder.CarouselViewHolder;

public final class PrevPageClickListener implements View.OnClickListener {
    public final int mode;
    public final CarouselViewHolder pager;

    public PrevPageClickListener(CarouselViewHolder holder, int mode) {
        this.mode = mode;
        this.pager = holder;
    }

    @Override
    public final void onClick(View view) {
        CarouselViewHolder viewHolder3 = this.pager;
        int index;
        switch(this.mode) {
            case 0:
                index = viewHolder3.viewPager.getCurrentItem();
                // Page 0 is the floor: from page 3 a click goes to 2, and at page 0 it does
                // nothing.
                if(index > 0) {
                    viewHolder3.viewPager.setCurrentItem(index - 1, true);
                }

                return;
            default:
                index = viewHolder3.viewPager.getCurrentItem();
                if(index > 0) {
                    viewHolder3.viewPager.setCurrentItem(index - 1, true);
                }
        }
    }
}
