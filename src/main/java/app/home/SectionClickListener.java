/*
 * Click handler for a row that opens the article at its stored position, passing the adapter's
 * article array, the shared page title and a source label derived from the article's category.
 */
package app.home;

import android.view.View;

import app.constants.AppState;
import app.viewholder.MixedItemViewHolder;

import org.json.JSONException;

public final class SectionClickListener implements View.OnClickListener {
    public final NewsListAdapter2 adapter;
    public final int position;
    public final MixedItemViewHolder viewHolder;

    public SectionClickListener(NewsListAdapter2 adapter, int position, MixedItemViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The label is "list_" followed by info.upperCategoryName, e.g. World gives
            // list_World; a missing info object or key raises a JSONException that is only
            // printed, so the click does nothing.
            this.adapter.openArticle(
                    this.position,
                    this.adapter.articles,
                    AppState.pageTitle,
                    "list_" + this.adapter.articles.getJSONObject(this.position)
                            .getJSONObject("info")
                            .getString("upperCategoryName"),
                    this.viewHolder
            );
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
