/*
 * Holder for a large item row that resolves its views by id once at construction: big date, length
 * and title text, the picker label and layout, the big image, and the ad, banner, small and big
 * layouts. Binding code reads these public final fields instead of calling findViewById on every
 * bind.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class BigItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView bigDateView;
    public final TextView bigLengthView;
    public final TextView bigTitleView;
    public final TextView pickerText;
    public final ImageView bigImageView;
    public final RelativeLayout adLayout;
    public final LinearLayout smallLayout;
    public final RelativeLayout bigLayout;
    public final RelativeLayout bannerAdLayout;
    public final RelativeLayout pickerLayout;

    /**
     * The inflated layout must give each id the widget type cast here, or the constructor throws
     * ClassCastException; an id the layout lacks leaves its field null, and that null shows up
     * only when binding code uses it.
     */
    public BigItemViewHolder(View view) {
        super(view);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView dateView = (TextView) view.findViewById(R.id.date);
        bigDateView = (TextView) view.findViewById(R.id.big_date);
        bigLengthView = (TextView) view.findViewById(R.id.big_length);
        bigTitleView = (TextView) view.findViewById(R.id.big_title);
        pickerText = (TextView) view.findViewById(R.id.picker_text);
        TextView tagView = (TextView) view.findViewById(R.id.tag);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        bigImageView = (ImageView) view.findViewById(R.id.big_img);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_view);
        smallLayout = (LinearLayout) view.findViewById(R.id.small_layout);
        RelativeLayout tagLayout = (RelativeLayout) view.findViewById(R.id.tag_view);
        bigLayout = (RelativeLayout) view.findViewById(R.id.big_layout);
        RelativeLayout tagBackground = (RelativeLayout) view.findViewById(R.id.tag_bg);
        bannerAdLayout = (RelativeLayout) view.findViewById(R.id.banner_adLayout);
        pickerLayout = (RelativeLayout) view.findViewById(R.id.picker_layout);
        RelativeLayout bigPadLayout = (RelativeLayout) view.findViewById(R.id.big_layout_pad);
        RelativeLayout bigSpacingLayout = (RelativeLayout) view.findViewById(R.id.big_layout_spacing);
        ImageView backgroundPadView = (ImageView) view.findViewById(R.id.background_picture_pad);
    }
}
