package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

/**
 * One slide of the focus_slide section: picture on top, headline, category name below. The
 * three parts' heights size the slide list (SlideLayoutListener, ListHeightListener).
 */
public final class SlideItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView categoryView;
    public final ImageView imageView;
    public final View rootView;
    public final View listView;
    public final View topView;
    public final View contentView;
    public final View bottomView;

    public SlideItemViewHolder(View view) {
        super(view);
        rootView = view;
        listView = view;
        imageView = (ImageView) view.findViewById(R.id.imageview);
        titleView = (TextView) view.findViewById(R.id.title);
        categoryView = (TextView) view.findViewById(R.id.tag);
        topView = imageView;
        contentView = titleView;
        bottomView = categoryView;
    }
}
