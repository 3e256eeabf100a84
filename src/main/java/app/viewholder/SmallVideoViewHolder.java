/*
 * Holder for a small video row that keeps six views as final fields: the title, date and
 * other_video_small_length text, the image, the ad_view layout and the layoutView LinearLayout.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class SmallVideoViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView dateView;
    public final TextView smallLengthView;
    public final ImageView imageView;
    public final RelativeLayout adLayout;
    public final LinearLayout layoutView;

    /**
     * Every id must map to the widget type cast here or construction throws ClassCastException; an
     * absent id leaves that field null.
     */
    public SmallVideoViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        dateView = (TextView) view.findViewById(R.id.date);
        TextView tagView = (TextView) view.findViewById(R.id.tag);
        // other_video_small_length is a different id from the big_length that BigItemViewHolder
        // reads.
        smallLengthView = (TextView) view.findViewById(R.id.other_video_small_length);
        ImageView smallIconView = (ImageView) view.findViewById(R.id.other_video_small_icon);
        imageView = (ImageView) view.findViewById(R.id.imageview);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_view);
        layoutView = (LinearLayout) view.findViewById(R.id.layoutView);
        RelativeLayout tagLayout = (RelativeLayout) view.findViewById(R.id.tag_view);
        RelativeLayout tagBackground = (RelativeLayout) view.findViewById(R.id.tag_bg);
        RelativeLayout bannerAdLayout = (RelativeLayout) view.findViewById(R.id.banner_adLayout);
    }
}
