/*
 * Once, just before the carousel's view pager draws, sets the carousel image layout to a fixed 406
 * dp height, converted to pixels with the screen density, and makes the spacing layout visible.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.viewholder.CarouselViewHolder;

public final class DensityHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final HomeAdapter adapter;

    public final CarouselViewHolder holder;

    public DensityHeightPreDrawListener(HomeAdapter homeAdapter, CarouselViewHolder carouselViewHolder) {
        this.adapter = homeAdapter;
        this.holder = carouselViewHolder;
    }

    @Override
    public final boolean onPreDraw() {
        CarouselViewHolder carouselViewHolder = this.holder;
        HomeAdapter homeAdapter = this.adapter;
        // The listener removes itself from the view pager's observer, so it must be registered
        // there. Removing it first makes it one-shot.
        carouselViewHolder.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
        ViewGroup.LayoutParams layoutParams = carouselViewHolder.carouselImageLayout.getLayoutParams();
        // With density 2.625, 406 × 2.625 = 1065.75, which rounds to 1066 px.
        layoutParams.height = Math.round(homeAdapter.hostActivity.getResources().getDisplayMetrics().density * 406.0f);
        carouselViewHolder.carouselImageLayout.setLayoutParams(layoutParams);
        carouselViewHolder.spacingLayout.setVisibility(View.VISIBLE);
        return true;
    }
}
