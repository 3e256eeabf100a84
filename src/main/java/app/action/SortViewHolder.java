/*
 * Holds the title text, lock icon and clickable row layout of one sort list item, looked up once
 * when the row view is created so each bind can reuse them.
 */
package app.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class SortViewHolder extends RecyclerView.ViewHolder{
    public final TextView titleView;
    public final ImageView lockIcon;
    public final RelativeLayout layout;
    public SortViewHolder(@NonNull View view) {
        super(view);
        titleView=view.findViewById(R.id.tv);
        lockIcon=view.findViewById(R.id.lock);
        layout=view.findViewById(R.id.sort_layout);
    }
}
