package action;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.sort.SortActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Drag to reorder the channels of SortActivity. Locked channels (video, collection) neither move
 * nor give way. Each drop saves the order into channel_list (user_weight, highest first) and keeps
 * it as the activity's result.
 */
public final class DragCallback extends ItemTouchHelper.Callback {
    public final SortActivity activity;

    public DragCallback(SortActivity activity) {
        this.activity = activity;
    }

    private boolean isLocked(int position) {
        String code = activity.channelItems.get(position).optString("code");
        return code.equals("video") || code.equals("collection");
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        int flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(isLocked(holder.getAdapterPosition()) ? 0 : flags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPos = from.getAdapterPosition(), toPos = to.getAdapterPosition();
        if (isLocked(toPos)) {
            return false;
        }
        Collections.swap(activity.channelItems, fromPos, toPos);
        // The channel shown on the main screen keeps its place in the result.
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

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        int size = activity.channelItems.size();
        for (int i = 0; i < size; i++) {
            JSONObject channel = activity.channelItems.get(i);
            activity.database.saveChannel(false, channel.optString("code"), channel.optString("name"),
                    channel.optString("fileName"), channel.optInt("type"), channel.optInt("weight"), size - i);
        }
        activity.resultJson = new JSONArray(activity.channelItems);
    }
}
