package app.home;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.viewholder.HeadViewHolder;

/** Before each draw, gives the item's line view the same width as its head view. */
public final class ItemWidthSyncListener implements ViewTreeObserver.OnPreDrawListener {
    public final HeadViewHolder holder;

    /**
     * Keeps a reference to the holder so each pre-draw reads the holder's current head and line
     * views.
     */
    public ItemWidthSyncListener(HeadViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onPreDraw() {
        /*
         * This function is used to adjust the width of the line view in a RecyclerView item.
         * It sets the width of the line view as the same width of the head view.
         *
         * Here's what each part of the code does:
         *
         * It removes itself, so it runs once.
         *
         * It gets the width of the head view.
         *
         * It gets the layout parameters of the line view and stores it in `lp2`.
         *
         * It sets the width of the line view to the width of the head view.
         *
         * It sets the layout parameters of the line view to the modified `lp2`.
         *
         * It returns `true` to allow the drawing of the current frame.
         */
        HeadViewHolder holder = this.holder;
        // Removed first, as the other width listeners do: setLayoutParams asks for another
        // layout, and a listener left in place would resize the line on every frame.
        holder.headView.getViewTreeObserver().removeOnPreDrawListener(this);
        int holderWidth = holder.headView.getWidth();
        // The cast requires the line view's parent to be a RelativeLayout; any other parent throws
        // ClassCastException before the width is applied.
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
        lp2.width = holderWidth;
        // Writing lp2.width alone does not request a layout, so the params are set back to make
        // the new width take effect.
        holder.lineView.setLayoutParams(lp2);
        // Returning true lets this frame draw; the listener stays registered and re-syncs the
        // width before every draw.
        return true;
    }
}
