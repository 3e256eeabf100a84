/*
 * Holder for a list item that can carry an ad: title, date and tag text, an image, the ad and
 * banner ad layouts, the tag layout and its background, a collection icon and a listen
 * ImageButton. Every lookup is kept as a public final field so the adapter can reach these views
 * without searching the tree again.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class ItemWithAdViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView dateView;
    public final TextView tagView;
    public final ImageView imageView;
    public final RelativeLayout adLayout;
    public final LinearLayout layoutView;
    public final RelativeLayout tagLayout;
    public final RelativeLayout tagBackground;
    public final RelativeLayout bannerAdLayout;
    public final ImageView itemCollectionIcon;
    public final ImageButton listenButton;

    public ItemWithAdViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        dateView = (TextView) view.findViewById(R.id.date);
        tagView = (TextView) view.findViewById(R.id.tag);
        imageView = (ImageView) view.findViewById(R.id.imageview);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_view);
        layoutView = (LinearLayout) view.findViewById(R.id.layoutView);
        tagLayout = (RelativeLayout) view.findViewById(R.id.tag_view);
        tagBackground = (RelativeLayout) view.findViewById(R.id.tag_bg);
        bannerAdLayout = (RelativeLayout) view.findViewById(R.id.banner_adLayout);
        itemCollectionIcon = (ImageView) view.findViewById(R.id.item_collection);
        // list_item_listen is cast to ImageButton, so the layout must declare it as one or
        // construction throws ClassCastException.
        listenButton = (ImageButton) view.findViewById(R.id.list_item_listen);
    }
}
