/*
 * Binds a list of JSON channel entries into rows of a sort list. The row whose name equals
 * selectedName is drawn in the link color, and a lock icon shows for entries whose code is video
 * or collection. Each bound row gets a SortItemClickListener carrying its position, which reports
 * the choice back to the owning SortActivity.
 */
package app.action;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.ViewUtils;

import com.galmebex.wj.R;
import com.galmebex.wj.sort.SortActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SortAdapter extends RecyclerView.Adapter {

    public int selectedPosition;
    public String selectedName;
    /**
     * Raw list expected to hold JSONObject entries with name and code keys; its size is the row
     * count.
     */
    public ArrayList items;
    public SortActivity activity;

    public int listId;

    public SortAdapter(SortActivity activity, ArrayList items, int selectedPosition, String selectedName) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(ViewUtils.inflateView(parent, R.layout.sort_item_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SortViewHolder vh = (SortViewHolder) holder;

        try {
            ((JSONObject) items.get(position)).toString();
            // A missing code key is caught and logged without changing the icon's visibility.
            if(((JSONObject)items.get(position)).getString("code").equals("video")||((JSONObject)items.get(position)).getString("code").equals("collection")){
                vh.lockIcon.setVisibility(View.VISIBLE);
            }else {
                vh.lockIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vh.titleView.setText(((JSONObject) items.get(position)).getString("name"));
            // Both branches attach the same listener; only the title color marks the selection,
            // which is matched by name rather than by selectedPosition.
            if(((JSONObject)items.get(position)).getString("name").equals(selectedName)){
                vh.titleView.setTextColor(activity.getResources().getColor(R.color.link));
                vh.layout.setOnClickListener(new SortItemClickListener(this,position));
            }else{
                vh.titleView.setTextColor(activity.getResources().getColor(R.color.Gray1));
                vh.layout.setOnClickListener(new SortItemClickListener(this,position));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
