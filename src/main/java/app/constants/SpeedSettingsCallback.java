/*
 * Works as the player's speed listener and as a completion listener for a remote-config task on
 * MainActivity. It also offers two helpers. One resets and reloads the main content behind a
 * loading mask. The other reads an originalUrl from JSON and hands it to the push-URL handler.
 * Every path writes its results into MainActivity fields or AppState.
 */
package app.constants;

import android.os.Handler;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.wAppApplication;

import org.json.JSONObject;

import ads.core.PathBuilder;
import analytics.EventAction;
import app.home.ChannelListFragment;
import app.home.ChannelMainFragment;
import app.runtime.DispatchRunnable;

public final class SpeedSettingsCallback implements PlayerListener, OnCompleteListener {
    public final MainActivity activity;
    /** The same activity, under the name DispatchRunnable reads. */
    public final MainActivity host;

    public SpeedSettingsCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.host = mainActivity;
    }

    @Override
    public final void onSpeedSelected(String str) {
        MainActivity mainActivity = this.activity;
        // The preference is saved and the label is updated before parsing, so both keep the text
        // even if it fails to parse.
        mainActivity.mediaPrefs.edit().putString("playerSpeed", str).apply();
        mainActivity.speedText.setText(str);
        mainActivity.getClass();
        try {
            // The "x" is stripped, so "1.25x" becomes 1.25f. Text that does not parse leaves the
            // playback speed as it was.
            float parseFloat = Float.parseFloat(str.replace("x", ""));
            ((wAppApplication) mainActivity.getApplication()).playbackManager.playbackSpeed = parseFloat;
        } catch (NumberFormatException e) {
            e.toString();
        }
        // The analytics label includes the chosen speed text.
        mainActivity.trackPlayerEvent(EventAction.player_action, PathBuilder.concat("倍速設定_{", str, "}"), "", "", false);
    }

    /**
     * Shows the loading mask, loads an interstitial, stops both players and reloads the channel
     * list. It then posts a DispatchRunnable three seconds later. If any step throws, the mask is
     * hidden again.
     */
    public void revealMainContent() {
        MainActivity mainActivity = this.activity;
        try {
            mainActivity.loadingMask.setVisibility(View.VISIBLE);
            mainActivity.loadInterstitialAd();
            mainActivity.stopHomeFragmentPlayer();
            mainActivity.stopCurrentItem();
            if (mainActivity.getSupportFragmentManager().findFragmentById(R.id.mainLayout) instanceof ChannelMainFragment) {
                ChannelMainFragment channelMainFragment = (ChannelMainFragment) mainActivity.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
                channelMainFragment.getClass();
                try {
                    // The channel list is expected at index 1 of the pager's fragments. A lookup
                    // that throws is caught here, so the delayed post still happens.
                    if (channelMainFragment.pagerAdapter.fragments.get(1) != null) {
                        ChannelListFragment channelListFragment = (ChannelListFragment) channelMainFragment.pagerAdapter.fragments.get(1);
                        if (channelListFragment != null) {
                            channelListFragment.loadChannel();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The DispatchRunnable is built with this object and reads the activity through the
            // host field.
            new Handler().postDelayed(new DispatchRunnable(this, 27), 3000L);
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                mainActivity.loadingMask.setVisibility(View.GONE);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    public void handleOriginalUrl(String str) {
        try {
            // optString yields an empty string when the key is absent. Malformed JSON throws
            // before handlePushUrl, so that call is skipped.
            AppState.sessionId = new JSONObject(str).optString("originalUrl");
            MainActivity mainActivity = this.activity;
            mainActivity.handlePushUrl();
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // AppState is updated only when the task succeeds. A failed task leaves both values as
        // they were.
        if (task.isSuccessful()) {
            ((Boolean) task.getResult()).booleanValue();
            MainActivity mainActivity = this.activity;
            AppState.searchQuery = mainActivity.remoteConfig.getString("newspaper_share_url_reference");
            // Both values come from remote config by key, after the config task has completed.
            AppState.searchKeyword = mainActivity.remoteConfig.getString("timezone");
        }
    }
}
