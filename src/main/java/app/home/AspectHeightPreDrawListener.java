/*
 * Just before the first draw, sets the big layout's height from its measured width, and does this
 * only once.
 */
package app.home;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.viewholder.MixedItemViewHolder;

public final class AspectHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final MixedItemViewHolder holder;

    public AspectHeightPreDrawListener(MixedItemViewHolder mixedItemViewHolder) {
        this.holder = mixedItemViewHolder;
    }

    @Override
    public final boolean onPreDraw() {
        MixedItemViewHolder mixedItemViewHolder = this.holder;
        // The listener removes itself first, so the height is set once rather than on every later
        // pre-draw pass.
        mixedItemViewHolder.bigLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        ViewGroup.LayoutParams layoutParams = mixedItemViewHolder.bigLayout.getLayoutParams();
        // Height is two thirds of the width plus 20 px, so a width of 900 px gives 620 px.
        layoutParams.height = (mixedItemViewHolder.bigLayout.getWidth() * 2) / 3 + 20;
        mixedItemViewHolder.bigLayout.setLayoutParams(layoutParams);
        return true;
    }
}
