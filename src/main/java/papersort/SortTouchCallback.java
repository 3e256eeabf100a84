package papersort;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.paper.sort.SortActivity;

import java.util.Collections;

/**
 * Drag to reorder the categories of SortActivity. The category being read keeps its place in
 * currentPosition, which goes back as the result's clickPos.
 */
public final class SortTouchCallback extends ItemTouchHelper.SimpleCallback {
    public final SortActivity activity;

    public SortTouchCallback(SortActivity activity) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        this.activity = activity;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPos = from.getAdapterPosition(), toPos = to.getAdapterPosition();
        Collections.swap(activity.menuDatas, fromPos, toPos);
        if (activity.currentPosition == fromPos) {
            activity.currentPosition = toPos;
        } else if (activity.currentPosition == toPos) {
            activity.currentPosition = fromPos;
        }
        recyclerView.getAdapter().notifyItemMoved(fromPos, toPos);
        recyclerView.getAdapter().notifyItemMoved(toPos + (fromPos < toPos ? -1 : 1), fromPos); // the other item takes the dragged one's place
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }
}
