/*
 * Handles a tap on a home-list headline. It reports the click, sets the shared
 * AppState.previousPage breadcrumb and marks the headline as read. It then opens ContentActivity
 * with a bundle built from the article at position in adapter.articles. Everything runs inside one
 * catch-all try, so an exception at any step skips every later step, including the launch.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.content.ContentActivity;

import app.constants.AppState;

import org.json.JSONArray;

public final class ArticleClickListener2 implements View.OnClickListener {

    public final int position;
    public final HomeAdapter adapter;

    public final JSONArray items;

    public final String childCateName;
    public final TextView headlineView;

    public ArticleClickListener2(HomeAdapter adapter, int position, JSONArray items, String childCateName, TextView headline) {
        this.adapter = adapter;
        this.position = position;
        this.items = items;
        this.childCateName = childCateName;
        this.headlineView = headline;
    }

    @Override
    public final void onClick(View view) {
        try {
            final HomeAdapter adapter = this.adapter;
            final int i = position;
            // The click is reported with the first entry of items and the child category name,
            // whatever position was tapped.
            HomeAdapter.trackStoryClick(adapter.hostActivity, items.getJSONObject(0), childCateName);

            // On the index tab the breadcrumb is just the page title. On any other tab it is
            // prefixed, so newsHomeTitle "Home" and pageTitle "Sports" give "Home/Sports".
            if (AppState.currentTab.equals("indexTab")) {
                AppState.previousPage = AppState.pageTitle;
            } else {
                AppState.previousPage =  AppState.newsHomeTitle + "/" + AppState.pageTitle;
            }

            adapter.setReadColor(headlineView, adapter.articles.getJSONObject(i));

            Intent intent2 = new Intent(adapter.hostActivity , ContentActivity.class);
            Bundle bundle = new Bundle();
            // Each article field is read again from adapter.articles at position, under "info" or
            // "entity". A missing key throws, and the activity is then never started.
            bundle.putInt("cateId", adapter.articles.getJSONObject(i).getJSONObject("info").getInt("categoryId"));
            bundle.putInt("articleId", adapter.articles.getJSONObject(i).getJSONObject("info").getInt("articleId"));
            bundle.putInt("channel_MainType", 0);
            bundle.putString("news_headline", adapter.articles.getJSONObject(i).getJSONObject("entity").getString("headline"));
            bundle.putString("cateName", AppState.pageTitle);
            bundle.putString("content_url", adapter.articles.getJSONObject(i).getJSONObject("info").getString("url"));

            bundle.putString("channel_code", AppState.currentTab);
            // The whole articlesWithInfo array travels as one JSON string under channel_list.
            bundle.putSerializable("channel_list", adapter.articlesWithInfo.toString());
            // Entries without udnMobileType are sent as type "news".
            if(adapter.articles.getJSONObject(i).has("udnMobileType")) {
                bundle.putString("udnMobileType", adapter.articles.getJSONObject(i).getString("udnMobileType"));
            }
            else
                bundle.putString("udnMobileType", "news");

            intent2.putExtras(bundle);

            // The activity is launched only when the host is a MainActivity. The result comes back
            // to it under request code 9997, with a fade transition.
            if(adapter.hostActivity instanceof MainActivity){
                ((MainActivity) adapter.hostActivity).startActivityForResult(intent2, 9997);
                ((MainActivity) adapter.hostActivity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
