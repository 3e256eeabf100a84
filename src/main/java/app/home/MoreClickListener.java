/*
 * Logs a click and opens the detail view for the row at the captured position. Both steps read
 * that row from adapter.data at click time. Each step has its own try, so an analytics failure
 * does not block navigation. Outside a MainActivity, neither step runs.
 */
package app.home;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galmebex.wj.MainActivity;

import org.json.JSONException;

public final class MoreClickListener implements View.OnClickListener {
  public final ChannelVideoAdapter adapter;
  public final int position;

  public MoreClickListener(ChannelVideoAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    int position = this.position;

    // Analytics
    try {
      // The tracking label is a fixed prefix followed by the row's subCategoryName.
      if (adapter.activity instanceof MainActivity) {
        adapter.data.getJSONObject(position).getString("subCategoryName");
        MainActivity.trackClickItem(
            adapter.activity,
            "看更多_" + adapter.data.getJSONObject(position).getString("subCategoryName"));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    try {
      adapter.data.getJSONObject(position).getString("subCategoryId");
      adapter.data.getJSONObject(position).getString("subCategoryName");

      FragmentActivity activity = adapter.activity;
      if (activity instanceof MainActivity) {
        MainActivity activity1 = (MainActivity) activity;
        // Opens the detail view with the row's subCategoryId and subCategoryName. A missing key is
        // caught, and nothing opens.
        activity1.openDetailFragment(
            adapter.data.getJSONObject(position).getString("subCategoryId"),
            adapter.data.getJSONObject(position).getString("subCategoryName"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
