/*
 * Looks up, once per inflated section row, the views a home section binds: a nested list, the
 * header title and underline, a top padding view, and a large-picture item with its image, title
 * and date.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

/**
 * Has the same fields as NyViewHolder and LaViewHolder; only the nested list id differs
 * (sf_recyclerview).
 */
public final class SfViewHolder extends HeaderViewHolder {
    /**
     * The nested list of the section's items, found under sf_recyclerview.
     */
    public final RecyclerView sfRecyclerView;
    public final TextView titleView;
    public final View lineView;
    public final View padTopView;
    public final LinearLayout bigImageLayout;
    public final ImageView bigImageView;
    public final TextView bigImageTitle;
    public final TextView bigImageDate;

    public SfViewHolder(View view) {
        super(view);
        sfRecyclerView = (RecyclerView) view.findViewById(R.id.sf_recyclerview);
        // titleView and lineView look up the same ids as HeaderViewHolder's anchorView and
        // targetView, so they are the same views the underline width sync uses.
        titleView = (TextView) view.findViewById(R.id.title);
        lineView = (View) view.findViewById(R.id.line);
        padTopView = (View) view.findViewById(R.id.home_pad_top_view);
        // The large-picture item's container and its picture, title and date views; any id absent
        // from the layout leaves its field null.
        bigImageLayout = (LinearLayout) view.findViewById(R.id.big_image_item_layout);
        bigImageView = (ImageView) view.findViewById(R.id.big_image_item_imageview);
        bigImageTitle = (TextView) view.findViewById(R.id.big_image_item_title);
        bigImageDate = (TextView) view.findViewById(R.id.big_image_item_date);
    }
}
