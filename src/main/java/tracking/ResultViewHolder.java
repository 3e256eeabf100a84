package tracking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the search results (rl_search_list_item). */
public final class ResultViewHolder extends RecyclerView.ViewHolder {
    public ResultViewHolder(View itemView) {
        super(itemView);
    }
}
