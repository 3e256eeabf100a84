/*
 * Routes a tap on a row's favourite icon to the owning list adapter. A mode of 0 toggles the
 * holder's main collection icon, and any other mode toggles its item collection icon, in both
 * cases for the same captured position.
 */
package app.home;

import android.view.View;

import app.viewholder.MixedItemViewHolder;

public final class HolderClickListener implements View.OnClickListener {
    /**
     * Only 0 is special; every other value selects the item collection icon.
     */
    public final int mode;
    public final int position;
    public final NewsListAdapter owner;
    public final MixedItemViewHolder holder;

    public HolderClickListener(NewsListAdapter owner, int position, MixedItemViewHolder holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                owner.toggleCollect(holder.collectionIcon, position);
                break;
            default:
                owner.toggleCollect(holder.itemCollectionIcon, position);
                break;
        }
    }
}
