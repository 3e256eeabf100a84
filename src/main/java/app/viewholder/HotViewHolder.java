/*
 * Holder for a row with a nested hot_recyclerview plus its title and line view, each found once by
 * id; nothing about the nested list is configured here.
 */
package app.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class HotViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView hotRecyclerView;
    public final TextView titleView;
    public final View lineView;

    public HotViewHolder(View view) {
        super(view);
        hotRecyclerView = (RecyclerView) view.findViewById(R.id.hot_recyclerview);
        titleView = (TextView) view.findViewById(R.id.title);
        lineView = (View) view.findViewById(R.id.line);
    }
}
