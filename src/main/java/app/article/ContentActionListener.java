/*
 * Dispatches one click by the action fixed at construction, mostly to the application's
 * playbackManager and to the activity's views, settings and favoriteManager. The next, previous,
 * stop and play/pause buttons also report a player event through the activity with a Chinese
 * label, and the play/pause toggle adds the played seconds. The collect button works on the
 * article of the pager's current fragment, and the two dialogs hand their choices to listener
 * classes that write them back.
 */
package app.article;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.wAppApplication;

import analytics.EventAction;
import app.constants.AppState;
import app.constants.PlaybackSpeedDialog;
import app.model.NewsArticle;

/**
 * The article screen's player and collect buttons, one instance per button: 0 next, 1 speed dialog,
 * 2 collect, 3 play-mode dialog, 4 and 5 hide and show the full player (6, the title, shows it
 * too), 7 stop, 8 and 9 play/pause toggle, any other value previous.
 */
public final class ContentActionListener implements View.OnClickListener {
    public final ContentActivity activity;
    public final int action;

    public ContentActionListener(ContentActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        final ContentActivity a = activity;
        final wAppApplication app = (wAppApplication) a.getApplication();
        switch (action) {
            case 0:
                app.playbackManager.playNext();
                a.reportPlayerEvent(EventAction.player_action, "下一則", "", "", false);
                return;
            case 1: {
                // The saved speed defaults to "1x" when mediaSettings holds none, and the dialog's
                // choice goes to ContentEventListener.
                PlaybackSpeedDialog speedDialog = new PlaybackSpeedDialog(a.mediaSettings.getString("playerSpeed", "1x"));
                speedDialog.listener = new ContentEventListener(a);
                speedDialog.show(a.getSupportFragmentManager(), speedDialog.getTag());
                return;
            }
            case 2: {
                ContentPagerAdapter adapter = a.pagerAdapter;
                NewsArticle article = adapter != null && adapter.getCurrentFragment() != null ? adapter.getCurrentFragment().article : null;
                // A missing adapter, fragment, article, article info or favoriteManager ends the
                // click with no change; otherwise the id is the articleId as text, e.g. 345 gives
                // "345".
                if (article == null || article.info == null || a.favoriteManager == null) return;
                String id = String.valueOf(article.info.articleId);
                if (a.favoriteManager.hasCollection(id)) {
                    a.favoriteManager.deleteCollection(id);
                } else {
                    // A null udnMobileType is saved as "news", and only a new save sends the save
                    // event, not a deletion.
                    a.favoriteManager.saveCollection(id, a.udnMobileType != null ? a.udnMobileType : "news", NewsArticle.toJson(article));
                    adapter.getCurrentFragment().sendSaveEvent(a);
                }
                a.updateFavoriteState(article.info.articleId);
                return;
            }
            case 3: {
                // Mode 0 of the dialog listeners reads the chosen label back from selection[0].
                String[] options = {"單則播", a.getString(R.string.tts_auto_play)};
                String[] selection = new String[1];
                // checked picks the preselected row: isAutoPlay true, which is also the default
                // when unset, marks row 1 (the auto-play label), and false marks row 0.
                int checked = a.mediaSettings.getBoolean("isAutoPlay", true) ? 1 : 0;
                new AlertDialog.Builder(a)
                        .setSingleChoiceItems(options, checked, new ChoiceDialogListener(selection, options, checked, 0))
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new AutoPlayDialogListener(a, selection, 0))
                        .show();
                return;
            }
            case 4:
                // Hides the full player and records the hidden state in AppState.drawerVisible, a
                // static flag shared across screens.
                a.playerController.setVisibility(View.GONE);
                AppState.drawerVisible = false;
                return;
            case 5:
            case 6:
                a.playerController.setVisibility(View.VISIBLE);
                AppState.drawerVisible = true;
                return;
            case 7:
                // Stopping closes the playback service outright, unlike pause, and also hides the
                // mini player.
                app.playbackManager.closeService();
                a.showMiniPlayer(false);
                a.reportPlayerEvent(EventAction.player_action, "關閉", "", "", false);
                return;
            case 8:
            case 9:
                // The toggle follows the application's current playing state, not the button's,
                // and passes true to the report, unlike the other player events; e.g. 42 played
                // seconds reports as "pause - 42".
                if (app.isPlaying()) {
                    app.pausePlayback();
                    a.reportPlayerEvent(EventAction.click_audio, "暫停", "pause - " + a.playedSeconds, "", true);
                } else {
                    app.resumePlayback();
                    a.reportPlayerEvent(EventAction.click_audio, "播放", "play - " + a.playedSeconds, "", true);
                }
                return;
            default:
                // Any action value not listed above, negatives included, plays the previous item.
                app.playbackManager.playPrevious();
                a.reportPlayerEvent(EventAction.player_action, "上一則", "", "", false);
        }
    }
}
