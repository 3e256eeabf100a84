/*
 * Handles a tap on one article row. It records the click, stores the previous-page breadcrumb in
 * AppState and packs the article's ids, headline, URL and channel data into extras. It then opens
 * ContentActivity for a result from the host MainActivity with a fade transition. A JSON or launch
 * error is printed and ends the handler.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.content.ContentActivity;

import app.constants.AppState;

/** 文章列表中單則文章點擊監聽，負責導頁 */
public final class ArticleClickListener implements View.OnClickListener {
    public final HomeNewsAdapter holder;
    public final int position;

    public ArticleClickListener(HomeNewsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        HomeNewsAdapter h = holder;
        // Two indexes are in play: tracking reads items at position, while the extras read
        // tabItems at offset + position. With offset 3 and position 1, the extras come from
        // tabItems entry 4.
        int pos = h.offset + position;
        try {
            HomeAdapter.trackStoryClick(h.activity, h.items.getJSONObject(position), h.channelCode);

            // 設定上一頁記錄
            if(AppState.currentTab.equals("indexTab")) {
                AppState.previousPage = AppState.pageTitle;
            } else {
                // Outside the index tab the breadcrumb is qualified by the news home title, e.g.
                // newsHomeTitle "A" and pageTitle "B" give "A/B".
                AppState.previousPage = AppState.newsHomeTitle + '/' + AppState.pageTitle;
            }
            Intent i = new Intent(h.activity, ContentActivity.class);
            Bundle b = new Bundle();
            b.putInt("cateId", h.tabItems.getJSONObject(pos).getJSONObject("info").getInt("categoryId"));
            b.putInt("articleId", h.tabItems.getJSONObject(pos).getJSONObject("info").getInt("articleId"));
            b.putInt("channel_MainType", 0);
            b.putString("news_headline", h.tabItems.getJSONObject(pos).getJSONObject("entity").getString("headline"));
            b.putString("cateName", AppState.pageTitle);
            b.putString("content_url", h.tabItems.getJSONObject(pos).getJSONObject("info").getString("url"));
            b.putString("channel_code", AppState.currentTab);
            b.putSerializable("channel_list", h.sourceItems.toString());
            // Entries without udnMobileType fall back to "news".
            if (h.tabItems.getJSONObject(pos).has("udnMobileType")) {
                b.putString("udnMobileType", h.tabItems.getJSONObject(pos).getString("udnMobileType"));
            } else {
                b.putString("udnMobileType", "news");
            }
            i.putExtras(b);
            FragmentActivity activity = h.activity;
            // The launch only happens when the host is a MainActivity; under any other activity
            // the bundle is built and dropped.
            if(activity instanceof MainActivity) {
                ((MainActivity) activity).startActivityForResult(i, 9997);
                ((MainActivity)h.activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
