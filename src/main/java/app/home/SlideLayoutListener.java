package app.home;

import android.view.ViewTreeObserver;

import app.viewholder.SlideItemViewHolder;

/** One-shot listener on the top view, caches the measured view heights for sizing. */
public final class SlideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SlideAdapter adapter;
    public final SlideItemViewHolder holder;

    public SlideLayoutListener(SlideAdapter adapter, SlideItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onGlobalLayout() {
        /*
         * This function caches the measured heights of the slide item's views.
         *
         * Here's what each part of the code does:
         *
         * The first time only (the loading flag marks it as taken), it stores the top view's height as the scrollOffset.
         *
         * It stores the height of the content view as the selectedIndex.
         *
         * It stores the height of the bottom view as the visibleCount.
         *
         * It removes the global on layout listener from the top view so that it won't be called again.
         */
        SlideAdapter adapter = this.adapter;
        // The loading flag makes scrollOffset take the top view's height only once per adapter,
        // while the other two fields are overwritten on each call; all three hold pixel heights.
        if (!adapter.loading) {
            adapter.loading = true;
            adapter.scrollOffset = holder.topView.getHeight();
        }
        adapter.selectedIndex = holder.contentView.getHeight();
        adapter.visibleCount = holder.bottomView.getHeight();
        // Detaches after the first layout; removeGlobalOnLayoutListener is the older name of
        // removeOnGlobalLayoutListener.
        holder.topView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
