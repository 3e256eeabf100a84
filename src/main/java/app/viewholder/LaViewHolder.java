/*
 * Holder for a section with a nested la_recyclerview, a title and line view, the
 * home_pad_top_view, and a big image item made of a LinearLayout, an ImageView and title and date
 * text. All eight views are resolved once and exposed as final fields.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class LaViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView laRecyclerView;
    public final TextView titleView;
    public final View lineView;
    public final View padTopView;
    public final LinearLayout bigImageLayout;
    public final ImageView bigImageView;
    public final TextView bigImageTitle;
    public final TextView bigImageDate;

    public LaViewHolder(View view) {
        super(view);
        laRecyclerView = (RecyclerView) view.findViewById(R.id.la_recyclerview);
        titleView = (TextView) view.findViewById(R.id.title);
        // Casts to View can't fail, whatever widget the layout uses for these ids.
        lineView = (View) view.findViewById(R.id.line);
        padTopView = (View) view.findViewById(R.id.home_pad_top_view);
        bigImageLayout = (LinearLayout) view.findViewById(R.id.big_image_item_layout);
        bigImageView = (ImageView) view.findViewById(R.id.big_image_item_imageview);
        bigImageTitle = (TextView) view.findViewById(R.id.big_image_item_title);
        bigImageDate = (TextView) view.findViewById(R.id.big_image_item_date);
    }
}
