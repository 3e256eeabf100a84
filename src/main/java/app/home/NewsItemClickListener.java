/*
 * Starts audio playback of a list article when its listen control is tapped. The click resets the
 * main activity's progress, asks the application to play the article from the owner's list, shows
 * the player and sends the play broadcast. It then sets AppState.drawerVisible and reports the
 * play to tracking. Both the mode-0 branch and the default branch run this same sequence on the
 * owner's items at the captured position.
 */
package app.home;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.constants.AppState;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.wAppApplication;

import org.json.JSONArray;
import org.json.JSONException;

public final class NewsItemClickListener implements View.OnClickListener {
    public final int position;
    /**
     * The value picks a switch branch, but each branch performs identical steps.
     */
    public final int mode;
    public final NewsListAdapter owner;

    public NewsItemClickListener(NewsListAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                int itemIdx = position;
                FragmentActivity context = owner.activity;
                JSONArray dataset = owner.items;
                MainActivity host = owner.mainActivity;

                // Progress is reset before the JSON is read, so a missing articleId still resets
                // it even though nothing is played.
                host.resetProgress();
                try {
                    // The article is played from the list identified by the owner's listKey, using
                    // the numeric articleId turned into a string.
                    String articleId = String.valueOf(dataset.getJSONObject(itemIdx).getJSONObject("info").getInt("articleId"));
                    ((wAppApplication) context.getApplicationContext()).playChannelItem(owner.listKey, articleId);
                    host.setPlayerVisible(true);
                    ((wAppApplication) host.getApplication()).sendPlayBroadcast();
                    AppState.drawerVisible = true;
                    // The tracking label prefixes the category: an upperCategoryName of "Sports"
                    // gives "list_Sports".
                    owner.trackPlayClick(context, dataset.getJSONObject(itemIdx), "list_" + dataset.getJSONObject(itemIdx).getJSONObject("info").getString("upperCategoryName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                int idx = position;
                FragmentActivity activity = owner.activity;
                JSONArray tabs = owner.items;
                MainActivity main = owner.mainActivity;

                main.resetProgress();
                try {
                    // Same steps as the mode-0 branch, including the articleId lookup and the
                    // listKey playback call.
                    String uid = String.valueOf(tabs.getJSONObject(idx).getJSONObject("info").getInt("articleId"));
                    ((wAppApplication) activity.getApplicationContext()).playChannelItem(owner.listKey, uid);
                    main.setPlayerVisible(true);
                    ((wAppApplication) main.getApplication()).sendPlayBroadcast();
                    AppState.drawerVisible = true;
                    owner.trackPlayClick(activity, tabs.getJSONObject(idx), "list_" + tabs.getJSONObject(idx).getJSONObject("info").getString("upperCategoryName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
