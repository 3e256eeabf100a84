package app.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

/** The focus_slide section: its title and the horizontal list of slides. */
public final class SlideViewHolder extends WidthViewHolder {
    public final TextView titleView;
    public final RecyclerView slideRecyclerView;

    public SlideViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        slideRecyclerView = (RecyclerView) view.findViewById(R.id.slide_recyclerview);
    }
}
