/*
 * Holder for a row with a nested now_recyclerview, a title and a line view, each found once when
 * built; the nested list is left unconfigured here.
 */
package app.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class NowViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView nowRecyclerView;
    public final TextView titleView;
    public final View lineView;

    public NowViewHolder(View view) {
        super(view);
        nowRecyclerView = (RecyclerView) view.findViewById(R.id.now_recyclerview);
        titleView = (TextView) view.findViewById(R.id.title);
        lineView = (View) view.findViewById(R.id.line);
    }
}
