/*
 * Lists the newspaper categories of items as text rows for SortActivity. Each bind colours a row
 * with the link colour when its name equals selectedName and grey otherwise, so the highlight
 * follows the category by name, not by position, when items is reordered. A tap passes the row's
 * current adapter position to activity.finishWithResult.
 */
package papersort;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.newspaper.PaperCategory;

import com.galmebex.wj.R;
import com.galmebex.wj.paper.sort.SortActivity;

import java.util.ArrayList;

/**
 * The newspaper categories of SortActivity, in their current order. The category being read
 * (selectedName) is coloured; a tap on a category closes the screen on that category.
 */
public final class PaperSortAdapter extends RecyclerView.Adapter<PaperSortAdapter.ViewHolder> {
    public final SortActivity activity;
    /**
     * The caller's list itself is stored, so any reorder the caller makes in that list is what the
     * next bind shows.
     */
    public final ArrayList<PaperCategory> items;
    public int selectedPosition;
    /**
     * Compared with equals against every category's name, so two categories with the same name
     * would both be coloured.
     */
    public final String selectedName;

    public PaperSortAdapter(SortActivity activity, ArrayList<PaperCategory> items, int selectedPosition, String selectedName) {
        this.activity = activity;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.selectedName = selectedName;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paper_sort_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaperCategory category = items.get(position);
        holder.nameView.setText(category.getName());
        holder.nameView.setTextColor(activity.getResources().getColor(
                category.getName().equals(selectedName) ? R.color.link : R.color.Gray1));
        // The position is read from the holder at tap time, not taken from the bind, so after a
        // drag the tapped row reports where it now sits; the first argument is 0 for every tap.
        holder.nameView.setOnClickListener(v -> activity.finishWithResult(0, holder.getAdapterPosition()));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_paper_sort_name);
        }
    }
}
