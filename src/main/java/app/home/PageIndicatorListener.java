package app.home;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.viewholder.CarouselViewHolder;

/**
 * Shows or hides the carousel arrows for the selected page, using a page count fixed when the
 * callback is built.
 */
public final class PageIndicatorListener extends ViewPager2.OnPageChangeCallback {
    public final CarouselViewHolder indicators;
    public final int pageCount;

    public PageIndicatorListener(CarouselViewHolder indicator, int pageCount) {
        this.indicators = indicator;
        this.pageCount = pageCount;
    }

    @Override
    public final void onPageSelected(int position) {
        /*
         * This function is called when the current page of the ViewPager changes.
         * It updates the visibility of the navigation arrow buttons based on the current page.
         *
         * Here's what each part of the code does:
         *
         * If the current page is the first page, it hides the left arrow button and shows the right arrow button
         * unless that page is also the last.
         *
         * If the current page is the last page, it shows the left arrow button and hides the right arrow button.
         *
         * If the current page is not the first or last page, it displays both the left and right arrow buttons.
         *
         * If an exception is thrown, it catches it and prints the stack trace.
         */
        CarouselViewHolder indicators = this.indicators;
        int numPages = this.pageCount;
        try {
            // Position 0 is checked first, so with a single page the left arrow is hidden and the
            // right arrow is hidden too because that page is also the last.
            if (position == 0) {
                indicators.leftArrow.setVisibility(View.GONE);
                indicators.rightArrow.setVisibility(numPages > 1 ? View.VISIBLE : View.GONE);
            } else if (position == numPages - 1) {
                indicators.leftArrow.setVisibility(View.VISIBLE);
                indicators.rightArrow.setVisibility(View.GONE);
            } else {
                indicators.leftArrow.setVisibility(View.VISIBLE);
                indicators.rightArrow.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
