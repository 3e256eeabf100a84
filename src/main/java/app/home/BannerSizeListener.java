package app.home;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.viewholder.MixedItemViewHolder;

/** Sizes the big banner layouts from fixed dp values, once before drawing. */
public final class BannerSizeListener implements ViewTreeObserver.OnPreDrawListener {
    public final NewsListAdapter2 owner;
    public final MixedItemViewHolder binding;

    public BannerSizeListener(NewsListAdapter2 owner, MixedItemViewHolder holder) {
        this.owner = owner;
        this.binding = holder;
    }

    @Override
    public final boolean onPreDraw() {
        /*
         * This function is used to adjust the size of a banner layout.
         * It sets the height of the big layout and the width and height of the big pad layout.
         *
         * Here's what each part of the code does:
         *
         * It removes the OnPreDrawListener so that it is invoked only once.
         *
         * It sets the height of the big layout to 406dp, converted to pixels with the display density.
         *
         * It sets the width of the big pad layout to 620dp and its height to 406dp, converted the same way.
         */
        MixedItemViewHolder binding = this.binding;
        // Removed first so the sizes are applied only once.
        binding.bigLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        ViewGroup.LayoutParams layoutParams = binding.bigLayout.getLayoutParams();
        NewsListAdapter2 owner = this.owner;
        // Fixed dp sizes scaled by density and rounded: at density 2.0, 406 dp becomes 812 px and
        // 620 dp becomes 1240 px. The big layout's width is left as it was.
        int height = Math.round(406.0f * owner.activity.getResources().getDisplayMetrics().density);
        layoutParams.height = height;
        binding.bigLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = binding.bigPadLayout.getLayoutParams();
        int width = Math.round(620.0f * owner.activity.getResources().getDisplayMetrics().density);
        // Recomputed with the same 406 dp value as the big layout's height.
        height = Math.round(406.0f * owner.activity.getResources().getDisplayMetrics().density);
        layoutParams1.width = width;
        layoutParams1.height = height;
        binding.bigPadLayout.setLayoutParams(layoutParams1);
        return true;
    }
}
