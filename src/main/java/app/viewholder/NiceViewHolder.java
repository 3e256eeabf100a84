/*
 * Holder for a row with a nested nice_recyclerview, a title and a line view, found once by id; the
 * nested list gets no adapter here.
 */
package app.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class NiceViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView niceRecyclerView;
    public final TextView titleView;
    public final View lineView;

    public NiceViewHolder(View view) {
        super(view);
        niceRecyclerView = (RecyclerView) view.findViewById(R.id.nice_recyclerview);
        titleView = (TextView) view.findViewById(R.id.title);
        lineView = (View) view.findViewById(R.id.line);
    }
}
