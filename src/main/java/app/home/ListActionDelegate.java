/*
 * Carousel callbacks for a HomeAdapter: every action resolves the tapped entry in
 * host.focusTabItems and sends it to the host's static tracking helpers. openItem also records a
 * read, passing shareOnly as the flag. openArticle also builds a ContentActivity bundle from
 * host.articles at position + pickerItems.length(), relying on that part of articles matching
 * focusTabItems in order.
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
public final class ListActionDelegate implements ItemSelectionListener {
    public final HomeAdapter host;

    public ListActionDelegate(HomeAdapter host) {
        this.host = host;
    }

    @Override
    public final void openItem(int position, boolean shareOnly) {
        HomeAdapter host = this.host;
        try {
            JSONObject obj = host.focusTabItems.getJSONObject(position);
            // The two branches differ only in the boolean given to recordRead; the save-click
            // tracking that follows runs in either case.
            if (shareOnly) {
                HomeAdapter.recordRead(host, true, obj);
            } else {
                HomeAdapter.recordRead(host, false, obj);
            }

            String pageName = "list_" + "輪播";
            HomeAdapter.trackSaveClick(host.hostActivity, host.focusTabItems.getJSONObject(position), pageName);
        } catch (JSONException e) {
            // JSON errors here reach the caller as a RuntimeException instead of being printed.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void openItemInApp(int position) {
        try {
            HomeAdapter host = this.host;
            String pageName;
            pageName = "list_輪播";
            // Only tracking happens; nothing is opened.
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
            // Example: pickerItems of length 2 and position 0 give articles index 2.
            articlePosition = position + host.pickerItems.length();
            String pageName = "list_" + "輪播";

            // The tracked entry is focusTabItems at the unshifted position.
            HomeAdapter.trackStoryClick(host.hostActivity, host.focusTabItems.getJSONObject(position), pageName);

            // On the index tab previousPage is just pageTitle; on any other tab it becomes
            // newsHomeTitle, a slash, then pageTitle.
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
            bundle.putSerializable("channel_list", host.articlesWithInfo.toString());

            // Falls back to "news" when the article has no udnMobileType.
            if (host.articles.getJSONObject(articlePosition).has("udnMobileType")) {
                bundle.putString("udnMobileType", host.articles.getJSONObject(articlePosition).getString("udnMobileType"));
            } else {
                bundle.putString("udnMobileType", "news");
            }
            intent.putExtras(bundle);

            // A host that is not a MainActivity gets no navigation even though the bundle was
            // filled.
            if (host.hostActivity instanceof MainActivity) {
                ((MainActivity) host.hostActivity).startActivityForResult(intent, 9997);
                ((MainActivity) host.hostActivity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } catch (Exception e) {
            // Errors from the lookup or the launch are printed and the click ends silently.
            e.printStackTrace();
        }
    }
}
