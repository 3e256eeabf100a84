/*
 * Click handler for a NewsListAdapter2 row that hands the row's article id to the application's
 * player for the current tab, shows the player, sets the drawer flag and broadcasts playback. Both
 * branches read the owner's articles at the fixed position captured when the listener was made, so
 * a later change to that array shifts which article plays.
 */
package app.home;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.wAppApplication;

import org.json.JSONArray;
import org.json.JSONException;

import app.constants.AppState;

/**
 * Starts playback of an article from NewsListAdapter2; mode 0 also tracks the click, every other
 * mode only plays.
 */
public final class ArticleOpenListener implements View.OnClickListener {
    public final int mode;
    public final NewsListAdapter2 owner;
    public final int position;

    public ArticleOpenListener(NewsListAdapter2 owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // Start playback of the item and track the click.
                int position = this.position;
                NewsListAdapter2 owner = this.owner;
                FragmentActivity activity = owner.activity;
                JSONArray articles = owner.articles;
                MainActivity mainActivity = owner.mainActivity;

                // Progress is reset before the lookup, so it is cleared even when the article
                // cannot be read.
                mainActivity.resetProgress();

                try {
                    // The numeric articleId is sent as text, e.g. 123 becomes "123".
                    String articleId = String.valueOf(articles.getJSONObject(position).getJSONObject("info").getInt("articleId"));
                    ((wAppApplication) activity.getApplicationContext()).playChannelItem(AppState.currentTab, articleId);
                    mainActivity.setPlayerVisible(true);

                    ((wAppApplication) mainActivity.getApplication()).sendPlayBroadcast();

                    AppState.drawerVisible = true;

                    // Tracking runs after playback has started, so a missing upperCategoryName
                    // skips only the tracking.
                    String pageName = "list_" + articles.getJSONObject(position).getJSONObject("info").getString("upperCategoryName");
                    owner.trackClick(activity, articles.getJSONObject(position), pageName);
                } catch (JSONException e) {
                    // A JSONException stops the remaining steps and is only printed.
                    e.printStackTrace();
                }
                break;
            }

            default: {
                // Start playback of the item.
                int idx = this.position;
                NewsListAdapter2 self = this.owner;
                MainActivity mainActivity = self.mainActivity;
                // Same sequence as mode 0 without tracking; any mode value other than 0 lands
                // here.
                mainActivity.resetProgress();

                try {
                    String articleId = String.valueOf(self.articles.getJSONObject(idx).getJSONObject("info").getInt("articleId"));
                    ((wAppApplication) self.activity.getApplicationContext()).playChannelItem(AppState.currentTab, articleId);
                    mainActivity.setPlayerVisible(true);

                    ((wAppApplication) mainActivity.getApplication()).sendPlayBroadcast();

                    AppState.drawerVisible = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
