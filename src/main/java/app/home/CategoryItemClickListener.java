/*
 * Handles a tap on a category row. It marks the row title as visited, then asks
 * NewsListAdapter.openContent to show the entry at position together with the full item list and
 * the current AppState page title.
 */
package app.home;

import android.view.View;

import app.constants.AppState;
import app.viewholder.MixedItemViewHolder;

import org.json.JSONException;

public final class CategoryItemClickListener implements View.OnClickListener {
    public final NewsListAdapter adapter;
    public final MixedItemViewHolder holder;

    public final int position;

    public CategoryItemClickListener(NewsListAdapter adapter, MixedItemViewHolder holder, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        try {
            int i = position;
            adapter.markVisitedTitle(holder.titleView, adapter.items.getJSONObject(i));
            // The source label is "list_" plus info.upperCategoryName. A JSONException here is
            // printed and leaves the content unopened, although markVisitedTitle has already run.
            adapter.openContent(i, adapter.items, AppState.pageTitle, "list_" + adapter.items.getJSONObject(i).getJSONObject("info").getString("upperCategoryName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
