/*
 * Click handler for one HomePushAdapter row: it reports the click for analytics, records the page
 * being left in AppState, then opens ContentActivity for the article. The tracking payload comes
 * from the adapter's items at this row's position, while every bundle value comes from extras at
 * offset + position, so the two arrays must stay aligned by that offset. Any missing JSON key, or
 * an index past the end of extras, is caught and only printed, so nothing opens.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.content.ContentActivity;

import app.constants.AppState;

public final class ArticleClickListener3 implements View.OnClickListener {
    public final HomePushAdapter adapter;
    public final int position;

    public ArticleClickListener3(HomePushAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        HomePushAdapter adapter = this.adapter;
        // Resolve the source row using the list offset plus this view's position.
        int articlePosition = adapter.offset + this.position;
        try {
            String pageName;
            // A channelType of exactly "Push" picks the first page name; any other value,
            // including a differently cased one, picks the second.
            if (adapter.channelType.equals("Push")) {
                pageName = "list_上九宮格";
            } else {
                pageName = "list_下九宮格";
            }
            HomeAdapter.trackStoryClick(adapter.activity, adapter.items.getJSONObject(this.position), pageName);
            // Outside the index tab the previous page becomes a path, e.g. newsHomeTitle "Home"
            // and pageTitle "Sports" give "Home/Sports".
            if (AppState.currentTab.equals("indexTab")) {
                AppState.previousPage = AppState.pageTitle;
            } else {
                AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle;
            }
            Intent intent = new Intent(adapter.activity, ContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("cateId",
                    adapter.extras.getJSONObject(articlePosition).getJSONObject("info").getInt("categoryId"));
            bundle.putInt("articleId",
                    adapter.extras.getJSONObject(articlePosition).getJSONObject("info").getInt("articleId"));
            bundle.putInt("channel_MainType", 0);
            bundle.putString("news_headline",
                    adapter.extras.getJSONObject(articlePosition).getJSONObject("entity").getString("headline"));
            bundle.putString("cateName", AppState.pageTitle);
            bundle.putString("content_url",
                    adapter.extras.getJSONObject(articlePosition).getJSONObject("info").getString("url"));
            bundle.putString("channel_code", AppState.currentTab);
            // The channel list is sent as its JSON text, not as the array object.
            bundle.putSerializable("channel_list", adapter.channels.toString());

            // Entries without udnMobileType are sent as "news".
            if (adapter.extras.getJSONObject(articlePosition).has("udnMobileType")) {
                bundle.putString("udnMobileType",
                        adapter.extras.getJSONObject(articlePosition).getString("udnMobileType"));
            } else {
                bundle.putString("udnMobileType", "news");
            }
            intent.putExtras(bundle);

            // Only a MainActivity host starts the screen, with request code 9997 and a fade
            // transition; with any other activity the built intent is dropped.
            if (adapter.activity instanceof MainActivity) {
                ((MainActivity) adapter.activity).startActivityForResult(intent, 9997);
                ((MainActivity) adapter.activity).overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
