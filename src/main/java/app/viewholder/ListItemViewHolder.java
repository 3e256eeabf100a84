/*
 * Holder for a list item that caches twelve views: title, tag, more, date and dot text, an image
 * and collection icon, the layoutView LinearLayout, the more, tag and tag background layouts, and
 * a listen ImageButton. Unlike ItemWithAdViewHolder it has no ad layouts but adds the more and dot
 * views.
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

public final class ListItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView tagView;
    public final TextView moreText;
    public final ImageView imageView;
    public final LinearLayout layoutView;
    public final RelativeLayout moreLayout;
    public final RelativeLayout tagLayout;
    public final RelativeLayout tagBackground;
    public final TextView dateView;
    public final ImageView collectionIcon;
    public final ImageButton listenButton;
    public final TextView dotView;

    /**
     * Each cast must match the widget type in the layout; a missing id leaves that field null.
     */
    public ListItemViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        tagView = (TextView) view.findViewById(R.id.tag);
        moreText = (TextView) view.findViewById(R.id.more);
        imageView = (ImageView) view.findViewById(R.id.imageview);
        layoutView = (LinearLayout) view.findViewById(R.id.layoutView);
        moreLayout = (RelativeLayout) view.findViewById(R.id.more_view);
        tagLayout = (RelativeLayout) view.findViewById(R.id.tag_view);
        tagBackground = (RelativeLayout) view.findViewById(R.id.tag_bg);
        dateView = (TextView) view.findViewById(R.id.date);
        collectionIcon = (ImageView) view.findViewById(R.id.icon_collection);
        listenButton = (ImageButton) view.findViewById(R.id.list_item_listen);
        dotView = (TextView) view.findViewById(R.id.dot);
    }
}
