/*
 * Holder that caches title and head TextViews, an ImageView, a RelativeLayout and a plain line
 * View, each found once by id so binding code needs no further lookups.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class HeadViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView headView;
    public final ImageView imageView;
    public final RelativeLayout layoutView;
    public final View lineView;

    public HeadViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        headView = (TextView) view.findViewById(R.id.head);
        imageView = (ImageView) view.findViewById(R.id.imageview);
        layoutView = (RelativeLayout) view.findViewById(R.id.layoutView);
        lineView = (View) view.findViewById(R.id.line);
    }
}
