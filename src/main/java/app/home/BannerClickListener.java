/*
 * Click handler bound to one MixedItemViewHolder row; it passes the chosen icon view and the row
 * position to NewsListAdapter2.toggleCollect.
 */
package app.home;

import android.view.View;

import app.viewholder.MixedItemViewHolder;

/** Toggles the collect state of an item; the mode picks which collect icon is updated. */
public final class BannerClickListener implements View.OnClickListener {
    public final int mode;
    public final NewsListAdapter2 owner;
    public final int position;
    public final MixedItemViewHolder binding;

    public BannerClickListener(int position, int mode, MixedItemViewHolder binding, NewsListAdapter2 owner) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 targets collectionIcon; every other value, not just 1, targets
        // itemCollectionIcon.
        switch (mode) {
            case 0:
                owner.toggleCollect(binding.collectionIcon, position);
                break;
            default:
                owner.toggleCollect(binding.itemCollectionIcon, position);
                break;
        }
    }
}
