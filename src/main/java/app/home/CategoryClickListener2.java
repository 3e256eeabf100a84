/*
 * Click handler that opens the article at the position fixed when the listener was created,
 * handing over the adapter's whole article array, the shared page title and a source label built
 * from that article's category.
 */
package app.home;

import android.view.View;

import app.constants.AppState;
import app.viewholder.MixedItemViewHolder;

import org.json.JSONException;

public final class CategoryClickListener2 implements View.OnClickListener {
    public final NewsListAdapter2 adapter;
    public final int position;
    public final MixedItemViewHolder viewHolder;

    public CategoryClickListener2(NewsListAdapter2 adapter, int position, MixedItemViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The label is "list_" plus info.upperCategoryName, so a category named Sports gives
            // list_Sports; if info or that key is missing, the JSONException is printed and
            // nothing opens.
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
