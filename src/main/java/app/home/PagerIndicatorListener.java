package app.home;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import org.json.JSONArray;

import app.viewholder.CarouselViewHolder;

/**
 * Same arrow logic as PageIndicatorListener, but the last page is read from items.length() on
 * every call, so it follows changes to that array.
 */
public final class PagerIndicatorListener extends ViewPager2.OnPageChangeCallback {
    public final CarouselViewHolder indicators;
    public final JSONArray items;

    public PagerIndicatorListener(CarouselViewHolder indicator, JSONArray items) {
        this.indicators = indicator;
        this.items = items;
    }

    @Override
    public final void onPageSelected(int position) {
        // Toggle the previous/next arrow visibility based on the current pager page.
        CarouselViewHolder indicators = this.indicators;
        JSONArray items = this.items;
        try {
            // Position 0 wins over the last-page check, so a single item shows neither arrow; an
            // empty array gives a last index of -1, never matched.
            if (position == 0) {
                indicators.leftArrow.setVisibility(View.GONE);
                indicators.rightArrow.setVisibility(items.length() > 1 ? View.VISIBLE : View.GONE);
            } else if (position == items.length() - 1) {
                indicators.leftArrow.setVisibility(View.VISIBLE);
                indicators.rightArrow.setVisibility(View.GONE);
            } else {
                indicators.leftArrow.setVisibility(View.VISIBLE);
                indicators.rightArrow.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
