/*
 * ItemSelectionListener for the carousel of a HomeAdapter: each callback looks up the carousel
 * entry in the host's focusTabItems by position and reports it through a static HomeAdapter
 * tracking helper. openItem records a read with the share flag and tracks a save click,
 * openItemInApp only calls trackTtsClick, and openArticle also opens ContentActivity. The article
 * shown is taken from host.articles shifted by the length of pickerItems, so focusTabItems and
 * that tail of articles must line up entry for entry.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.content.ContentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.carousel.ItemSelectionListener;
import app.constants.AppState;

/** Routes the carousel item actions back to the parent navigator. */
public final class ArticleListActions implements ItemSelectionListener {
    public final HomeAdapter host;

    public ArticleListActions(HomeAdapter host) {
        this.host = host;
    }

    @Override
    public final void openItem(int position, boolean shareOnly) {
        HomeAdapter host = this.host;
        try {
            JSONObject selectedItem = host.focusTabItems.getJSONObject(position);
            // shareOnly only changes the flag passed to recordRead; tracking follows either way.
            if (shareOnly) {
                HomeAdapter.recordRead(host, true, selectedItem);
            } else {
                HomeAdapter.recordRead(host, false, selectedItem);
            }
            String pageName = "list_" + "輪播";
            HomeAdapter.trackSaveClick(host.hostActivity, host.focusTabItems.getJSONObject(position), pageName);
        } catch (JSONException e) {
            // A bad position or malformed entry here is rethrown unchecked, unlike openArticle,
            // which only prints.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void openItemInApp(int position) {
        try {
            HomeAdapter host = this.host;
            String pageName;
            pageName = "list_輪播";
            HomeAdapter.trackTtsClick(host.hostActivity, host.focusTabItems.getJSONObject(position), pageName);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void openArticle(int position) {
        HomeAdapter host = this.host;
        // Resolve the article at the clicked row (headlines are offset within the feed).
        int articlePosition;
        try {
            // Example: with 3 picker items, carousel position 1 reads host.articles index 4.
            articlePosition = position + host.pickerItems.length();
            String pageName = "list_" + "輪播";
            // Tracking uses the carousel entry, while the bundle below uses the shifted articles
            // entry.
            HomeAdapter.trackStoryClick(host.hostActivity, host.focusTabItems.getJSONObject(position), pageName);
            // Sets previousPage to pageTitle on the index tab, otherwise to newsHomeTitle + "/" +
            // pageTitle.
            if (AppState.currentTab.equals("indexTab")) {
                AppState.previousPage = AppState.pageTitle;
            } else {
                AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle;
            }
            Intent intent = new Intent(host.hostActivity, ContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("cateId", host.articles.getJSONObject(articlePosition).getJSONObject("info").getInt("categoryId"));
            bundle.putInt("articleId", host.articles.getJSONObject(articlePosition).getJSONObject("info").getInt("articleId"));
            bundle.putInt("channel_MainType", 0);
            bundle.putString("news_headline", host.articles.getJSONObject(articlePosition).getJSONObject("entity").getString("headline"));
            bundle.putString("cateName", AppState.pageTitle);
            bundle.putString("content_url", host.articles.getJSONObject(articlePosition).getJSONObject("info").getString("url"));
            bundle.putString("channel_code", AppState.currentTab);
            // Sends host.articlesWithInfo as JSON text under channel_list.
            bundle.putSerializable("channel_list", host.articlesWithInfo.toString());

            if (host.articles.getJSONObject(articlePosition).has("udnMobileType")) {
                bundle.putString("udnMobileType", host.articles.getJSONObject(articlePosition).getString("udnMobileType"));
            } else {
                bundle.putString("udnMobileType", "news");
            }
            intent.putExtras(bundle);

            // Without a MainActivity host the bundle is built but no screen is started.
            if (host.hostActivity instanceof MainActivity) {
                ((MainActivity) host.hostActivity).startActivityForResult(intent, 9997);
                ((MainActivity) host.hostActivity).overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        } catch (Exception e) {
            // Any exception, including a JSONException raised after tracking already ran, is
            // printed and swallowed.
            e.printStackTrace();
        }
    }
}
