package app.home;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.viewholder.CarouselViewHolder;

/** Sets the carousel pager's height to two thirds of its width plus 20 px, once. */
public final class AspectHeightListener implements ViewTreeObserver.OnPreDrawListener {
    public final CarouselViewHolder holder;

    public AspectHeightListener(CarouselViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onPreDraw() {
        /*
         * This function is used to adjust the height of a ViewPager.
         *
         * Here's what each part of the code does:
         *
         * It removes the OnPreDrawListener so that it is invoked only once.
         *
         * It gets the LayoutParams of the pager.
         *
         * It calculates the new height as the pager width multiplied by 2 and divided by 3, plus 20.
         *
         * It sets the LayoutParams of the pager to the new height.
         */
        CarouselViewHolder holder = this.holder;
        // Removed before resizing so the height is applied only once, even though setLayoutParams
        // leads to another layout and pre-draw.
        holder.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
        ViewGroup.LayoutParams layoutParams = holder.viewPager.getLayoutParams();
        // Integer math: a 1080 px wide pager gets 1080 * 2 / 3 + 20 = 740 px; the 20 px is not
        // scaled by density.
        int height = (holder.viewPager.getWidth() * 2 / 3) + 20;
        layoutParams.height = height;
        holder.viewPager.setLayoutParams(layoutParams);
        return true;
    }
}
