/*
 * Opens the full article screen when a home list row is tapped. The click first reports the story
 * to tracking, then records in AppState the page to return to, and marks the row title as read. It
 * then packs the article's category, id, headline, URL and type into a Bundle and starts
 * ContentActivity for result. The caught exception covers every step, so a missing JSON key stops
 * the launch but not the tracking or read marking already done.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.constants.AppState;
import app.viewholder.ItemWithAdViewHolder;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.content.ContentActivity;

/**
 * Each instance is bound to one row, so the position and holder it captures must match the row it
 * is set on.
 */
public final class ContentOpenListener implements View.OnClickListener {
    /**
     * Index into the adapter's current page array; adding the adapter offset turns it into an
     * index into the full array.
     */
    public final int position;
    public final HomeArticleAdapter adapter;
    public final ItemWithAdViewHolder holder;

    public ContentOpenListener(HomeArticleAdapter adapter, int position, ItemWithAdViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Tracking reads the page array at position, while the article data is read from allItems
        // at offset plus position. For example, offset 10 and position 2 read allItems entry 12.
        int absolutePosition = adapter.offset + position;
        try {
            HomeAdapter.trackStoryClick(adapter.activity, adapter.items.getJSONObject(position), adapter.channelCode);

            // On the index tab the return label is just the page title; on other tabs it is
            // prefixed with the news home title and a slash, such as "Home/Sports".
            if (AppState.currentTab.equals("indexTab"))
                AppState.previousPage = AppState.pageTitle;
            else
                AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle;

            // Colouring the title as read happens before the launch, so the list already shows the
            // change when the user returns.
            adapter.navigator.setReadColor(holder.titleView, adapter.allItems.getJSONObject(absolutePosition));

            Intent contentIntent = new Intent(adapter.activity, ContentActivity.class);
            Bundle payload = new Bundle();

            payload.putInt("cateId",
                    adapter.allItems.getJSONObject(absolutePosition).getJSONObject("info").getInt("categoryId"));
            payload.putInt("articleId",
                    adapter.allItems.getJSONObject(absolutePosition).getJSONObject("info").getInt("articleId"));

            // The main type is always 0 for launches from this listener.
            payload.putInt("channel_MainType", 0);
            payload.putString("news_headline",
                    adapter.allItems.getJSONObject(absolutePosition).getJSONObject("entity").getString("headline"));
            payload.putString("cateName", AppState.pageTitle);
            payload.putString("content_url",
                    adapter.allItems.getJSONObject(absolutePosition).getJSONObject("info").getString("url"));
            payload.putString("channel_code", AppState.currentTab);
            // The channel list is passed as its JSON text rather than as the array object.
            payload.putSerializable("channel_list", adapter.channelList.toString());

            // Rows without their own type value are opened as "news".
            if (adapter.allItems.getJSONObject(absolutePosition).has("udnMobileType"))
                payload.putString("udnMobileType",
                        adapter.allItems.getJSONObject(absolutePosition).getString("udnMobileType"));
            else
                payload.putString("udnMobileType", "news");

            contentIntent.putExtras(payload);

            // The launch only happens when the host is MainActivity, which receives the result
            // under request code 9997. Any other host gets the tracking and read marking but no
            // new screen.
            if (adapter.activity instanceof MainActivity) {
                ((MainActivity) adapter.activity).startActivityForResult(contentIntent, 9997);
                ((MainActivity) adapter.activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
