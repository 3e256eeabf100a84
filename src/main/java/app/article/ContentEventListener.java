/*
 * Routes player and content callbacks back to one ContentActivity. It saves, applies and reports a
 * chosen playback speed, and it either fetches the activity's article or builds a one-page pager
 * for it. It also closes the content on reload and, when a refresh is pending, collapses the full
 * player controller into the mini player.
 */
package app.article;

import android.os.AsyncTask;
import android.view.View;

import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.wAppApplication;

import analytics.EventAction;
import app.constants.AppState;
import app.constants.PlayerListener;
import app.feed.ArticleTask;
import app.json.TaskResultCallback;
import app.listener.ContentListener;

public final class ContentEventListener implements PlayerListener, ContentListener {
    public final ContentActivity activity;

    public ContentEventListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpeedSelected(String speed) {
        ContentActivity act = activity;
        // The speed string is saved and shown exactly as given, for example "1.5x", before
        // parsing, so an unparsable value is still stored and displayed.
        act.mediaSettings.edit().putString("playerSpeed", speed).apply();
        act.speedText.setText(speed);
        try {
            // Removing every "x" turns "1.5x" into 1.5 for the playback manager; a malformed
            // string throws and leaves the previous speed unchanged.
            float speedValue = Float.parseFloat(speed.replace("x", ""));
            ((wAppApplication) act.getApplication()).playbackManager.playbackSpeed = speedValue;
        } catch (NumberFormatException e) {
            // The parse failure is swallowed, so the analytics report below is still sent.
            e.toString();
        }
        // The label embeds the raw speed, for example 倍速設定_{1.5x}.
        String eventLabel = "倍速設定_{" + speed + "}";
        ContentActivity contentActivity = activity;
        EventAction eventAction = EventAction.player_action;
        contentActivity.reportPlayerEvent(eventAction, eventLabel, "", "", false);
    }

    public void loadContent(String contentKey) {
        // The key "noPushData" means the article must be fetched: an ArticleTask keyed by
        // sub-category and article id runs on the shared thread pool and passes its result to the
        // callback.
        if (contentKey.equals("noPushData")) {
            ContentActivity act = activity;
            int articleId = act.articleId;
            int subCategoryId = act.subCategoryId;
            String pushUrl = act.pushUrl;
            ArticleTask task = new ArticleTask(act, String.valueOf(subCategoryId), String.valueOf(articleId), pushUrl);
            TaskResultCallback taskResultCallback = new TaskResultCallback(act, articleId, pushUrl);
            task.listener = taskResultCallback;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            // Any other key uses the single-article adapter constructor, so the pager shows
            // exactly one page, selected at position 0.
            ContentActivity act = activity;
            ContentPagerAdapter adapter = new ContentPagerAdapter(act.getSupportFragmentManager(), act.pushUrl, act.articleId);
            act.pagerAdapter = adapter;
            act.contentPager.setAdapter(adapter);
            act.contentPager.setCurrentItem(0);
        }
    }

    @Override
    public void onContentReload() {
        boolean resumeFlag = ContentActivity.resumeFlag;
        activity.closeContent();
    }

    @Override
    public void hideTopBanner() {
        // Nothing happens unless a refresh is pending, whatever the controller's visibility.
        if (!AppState.pendingRefresh) {
            return;
        }
        ContentActivity act = activity;
        if (act.playerController.isShown()) {
            act.playerController.setVisibility(View.GONE);
            act.miniPlayer.setVisibility(View.VISIBLE);
            // Clearing drawerVisible stops the scroll listener from trying to animate the
            // controller away again.
            AppState.drawerVisible = false;
        }
    }
}
