/*
 * Holder whose layout combines small item, big item and picker views, exposing all twenty-three as
 * final fields: small title, date, tag and image; big title, date and image; picker text and
 * layout; ad, banner, tag, small, big, pad and spacing layouts; a background image; two collection
 * icons; collection and sound ConstraintLayouts; and the listen button.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class MixedItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView dateView;
    public final TextView bigDateView;
    public final TextView bigTitleView;
    public final TextView pickerText;
    public final TextView tagView;
    public final ImageView imageView;
    public final ImageView bigImageView;
    public final RelativeLayout adLayout;
    public final LinearLayout smallLayout;
    public final RelativeLayout tagLayout;
    public final RelativeLayout bigLayout;
    public final RelativeLayout tagBackground;
    public final RelativeLayout bannerAdLayout;
    public final RelativeLayout pickerLayout;
    public final RelativeLayout bigPadLayout;
    public final RelativeLayout bigSpacingLayout;
    public final ImageView backgroundPadView;
    public final ImageView itemCollectionIcon;
    public final ImageView collectionIcon;
    public final ConstraintLayout collectionLayout;
    public final ConstraintLayout soundLayout;
    public final ImageButton listenButton;

    /**
     * Compared with BigItemViewHolder it has no big_length view, keeps its title, date, tag,
     * image, tag and pad lookups as fields, and adds the collection, sound and listen views.
     */
    public MixedItemViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        dateView = (TextView) view.findViewById(R.id.date);
        bigDateView = (TextView) view.findViewById(R.id.big_date);
        bigTitleView = (TextView) view.findViewById(R.id.big_title);
        pickerText = (TextView) view.findViewById(R.id.picker_text);
        tagView = (TextView) view.findViewById(R.id.tag);
        imageView = (ImageView) view.findViewById(R.id.imageview);
        bigImageView = (ImageView) view.findViewById(R.id.big_img);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_view);
        smallLayout = (LinearLayout) view.findViewById(R.id.small_layout);
        tagLayout = (RelativeLayout) view.findViewById(R.id.tag_view);
        bigLayout = (RelativeLayout) view.findViewById(R.id.big_layout);
        tagBackground = (RelativeLayout) view.findViewById(R.id.tag_bg);
        bannerAdLayout = (RelativeLayout) view.findViewById(R.id.banner_adLayout);
        pickerLayout = (RelativeLayout) view.findViewById(R.id.picker_layout);
        bigPadLayout = (RelativeLayout) view.findViewById(R.id.big_layout_pad);
        bigSpacingLayout = (RelativeLayout) view.findViewById(R.id.big_layout_spacing);
        backgroundPadView = (ImageView) view.findViewById(R.id.background_picture_pad);
        // item_collection and icon_collection are different ids; ItemWithAdViewHolder reads the
        // first and ListItemViewHolder the second.
        itemCollectionIcon = (ImageView) view.findViewById(R.id.item_collection);
        collectionIcon = (ImageView) view.findViewById(R.id.icon_collection);
        // Both ConstraintLayout casts need the androidx ConstraintLayout type in the layout, or
        // construction throws ClassCastException.
        collectionLayout = (ConstraintLayout) view.findViewById(R.id.collection_layout);
        soundLayout = (ConstraintLayout) view.findViewById(R.id.sound_layout);
        listenButton = (ImageButton) view.findViewById(R.id.list_item_listen);
    }
}
