/*
 * Walks the listening path in one long test: a list row's listen button, play, next, speed sheet,
 * audio focus, the notification's pause action, the reader's play button, an unreadable file and a
 * restored reader. runPlayer stands in for the system's handling of service starts: it drains the
 * application's started-service queue into a single TTSPlayerService controller kept in the
 * service field, giving each start a fresh startId. The PlaybackParamsPlayer shadow lets the speed
 * be read back from the shared MediaPlayer, and AdsTest.LoggedEvents supplies the defaults bundle
 * read for the cat_3 check.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmebex.tts.ttsplayermodel.TTSPlayerService;
import com.galmebex.wj.content.ContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import app.article.ArticleItem;
import app.channel.ChannelTabViewHolder;
import app.constants.PlaybackSpeedDialog;
import app.home.ChannelListFragment;
import app.home.ChannelStatePagerAdapter;
import app.player.PlaybackState;
import app.player.SharedMediaPlayer;
import app.player.TtsPlayerController;

/**
 * J13: a list row's listen button downloads that article's audio from the server and
 * TTSPlayerService plays it; the mini player shows; next plays the following article; the
 * media notification's pause action pauses it; a speed chosen in the mini player's sheet reaches the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ListenTest.PlaybackParamsPlayer.class, AdsTest.LoggedEvents.class})
public class ListenTest {

    @After
    public void endApp() {
        AppHost.stop();
    }

    /** What Android's MediaPlayer does and Robolectric's leaves out: it keeps the playback params set on it. */
    @Implements(MediaPlayer.class)
    public static class PlaybackParamsPlayer extends ShadowMediaPlayer {
        /**
         * allowDefaults gives a usable value before any set, so a getPlaybackParams call made
         * before the speed is chosen does not return null.
         */
        private PlaybackParams params = new PlaybackParams().allowDefaults();
        @Implementation protected PlaybackParams getPlaybackParams() { return params; }
        @Implementation protected void setPlaybackParams(PlaybackParams params) { this.params = params; }
    }

    // Created by runPlayer on the first service intent and reused for every later one, so all
    // commands reach one service instance; JUnit makes a new test object per test, so it starts at
    // null.
    private ServiceController<TTSPlayerService> service;
    // Pre-incremented in runPlayer, so the first command gets 1 and every later one a distinct,
    // rising id.
    private int startId;

    @Test
    public void listenButtonPlaysTheArticleAndNextMovesOn() throws Exception {
        // What the device's decoder says of any audio file: ten seconds long, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        MainActivity main = AppHost.launchMain();
        RecyclerView tabs = main.findViewById(R.id.channel_tabs_recyclerView);
        ViewPager pager = main.findViewById(R.id.channel_viewPager);
        // Waits up to 100 passes of AppHost.idle(100) for the second tab's row to be laid out
        // before clicking it.
        for (int i = 0; i < 100 && tabs.findViewHolderForAdapterPosition(1) == null; i++) {
            AppHost.idle(100);
        }
        ((ChannelTabViewHolder) tabs.findViewHolderForAdapterPosition(1)).channelLayout.performClick();
        View listen = null, story = null;
        // The adapter, its page fragment and the row appear only after loading, so each pass reads
        // them again; story is kept for the reader check further down.
        for (int i = 0; i < 100 && listen == null; i++) {
            AppHost.idle(100);
            ChannelStatePagerAdapter adapter = (ChannelStatePagerAdapter) pager.getAdapter();
            ChannelListFragment page = adapter == null ? null : (ChannelListFragment) adapter.fragments.get(1);
            RecyclerView.ViewHolder row = page == null || page.recyclerView == null ? null : page.recyclerView.findViewHolderForAdapterPosition(2);
            story = row == null ? null : row.itemView.findViewById(R.id.small_layout);
            listen = story == null ? null : findListen(story); // an ordinary row's listen icon
        }
        assertNotNull(listen);
        // The application-wide controller, the same object the mini player and the notification
        // act on.
        TtsPlayerController player = ((wAppApplication) main.getApplication()).playbackManager;

        listen.performClick();
        // The click only queues a service start; runPlayer delivers it and idles until the player
        // reports playing.
        runPlayer(player, true);
        assertTrue(player.isPlaying());
        // The second notification action is titled "pause" while playing.
        assertEquals("pause", String.valueOf(shadowOf(service.get()).getLastForegroundNotification().actions[1].title));
        // the playlist is that channel's list, each article once
        assertEquals(player.getPlaylist().size(), player.getPlaylist().stream().map(a -> a.articleId).distinct().count());
        String first = player.getCurrentArticle().articleId;
        // Downloaded audio is saved as categoryId_articleId.mp3 in the files directory;
        // File.length is 0 for a missing file, so a positive length shows bytes were written.
        File audio = new File(main.getFilesDir(), player.getCurrentArticle().categoryId + "_" + first + ".mp3");
        assertTrue(audio.length() > 0);
        assertEquals(View.VISIBLE, main.playerController.getVisibility());

        main.findViewById(R.id.btn_next).performClick();
        runPlayer(player, true);
        assertTrue(player.isPlaying());
        assertNotEquals(first, player.getCurrentArticle().articleId);
        assertEquals(player.getPlaylist().get(player.getCurrentIndex()).articleId, player.getCurrentArticle().articleId);
        File next = new File(main.getFilesDir(), player.getCurrentArticle().categoryId + "_" + player.getCurrentArticle().articleId + ".mp3");
        // The shared player's data source must be the next article's file, not the first one's.
        assertEquals(DataSource.toDataSource(next.getPath()), shadowOf(SharedMediaPlayer.getInstance()).getDataSource());

        // The mini player's speed opens the sheet; the speed chosen there is set on the playing player.
        main.speedText.performClick();
        AppHost.idle(100);
        for (Fragment sheet : main.getSupportFragmentManager().getFragments()) {
            // The instanceof test in the loop condition skips every fragment that is not the speed
            // sheet; only the option whose text is "1.5x" is clicked.
            for (int i = 0; sheet instanceof PlaybackSpeedDialog && i < ((PlaybackSpeedDialog) sheet).speedGroup.getChildCount(); i++) {
                RadioButton option = (RadioButton) ((PlaybackSpeedDialog) sheet).speedGroup.getChildAt(i);
                if ("1.5x".equals(option.getText().toString())) option.performClick();
            }
        }
        AppHost.idle(1500);
        // The mini player's label and the player's own params must both show the chosen speed.
        assertEquals("1.5x", main.speedText.getText().toString());
        assertEquals(1.5f, SharedMediaPlayer.getInstance().getPlaybackParams().getSpeed(), 0f);

        // Another app ducks the audio for a moment, then gives the focus back: full volume again.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(main.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(SharedMediaPlayer.getInstance()).getLeftVolume(), 0f);

        // The media notification's pause action pauses it.
        Notification.Action pause = null;
        // Scans the last foreground notification up to 50 times; a later action titled "pause"
        // replaces an earlier match, and a missing notification or action array counts as no
        // actions.
        for (int i = 0; i < 50 && pause == null; i++) {
            AppHost.idle(100);
            Notification shown = shadowOf(service.get()).getLastForegroundNotification();
            for (Notification.Action action : shown == null || shown.actions == null ? new Notification.Action[0] : shown.actions) {
                pause = "pause".equals(String.valueOf(action.title)) ? action : pause;
            }
        }
        assertNotNull(pause);
        pause.actionIntent.send();
        // Sending the action's PendingIntent queues a service start, which runPlayer delivers
        // until the player stops playing.
        runPlayer(player, false);
        assertFalse(player.isPlaying());

        // The reader's play button: its player event names the article's own category as cat_3.
        story.performClick();
        // The row click starts ContentActivity for result; its recorded intent is used to build
        // the reader.
        ActivityController<ContentActivity> readerScreen = Robolectric.buildActivity(ContentActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
        ContentActivity reader = readerScreen.get();
        reader.expandedAnimation.performClick();
        // The logged cat_3 value must begin with the current article's categoryId followed by a
        // comma.
        assertTrue(AdsTest.LoggedEvents.defaults.getString("cat_3").startsWith(player.getCurrentArticle().categoryId + ","));

        // The next article's audio file can't be read: a player error, and the service goes on.
        ArticleItem following = player.getPlaylist().get(player.getCurrentIndex() + 1);
        File unreadable = new File(main.getFilesDir(), following.categoryId + "_" + following.articleId + ".mp3");
        // addException makes the shadow player throw this IOException when this file's path is set
        // as its data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(unreadable.getPath()), new IOException("unreadable"));
        main.findViewById(R.id.btn_next).performClick();
        // runPlayer(player, false) returns after one pass once playback has stopped, so this loop
        // drives up to 100 passes until the media player's state turns ERROR.
        for (int i = 0; i < 100 && TTSPlayerService.Companion.getTtsMediaPlayer().listener != PlaybackState.ERROR; i++) {
            runPlayer(player, false);
        }
        assertEquals(PlaybackState.ERROR, TTSPlayerService.Companion.getTtsMediaPlayer().listener);
        assertFalse(player.isPlaying());

        // Restored with the reader's speed sheet open: the reader comes back without the sheet.
        reader.playerContinueLayout.performClick();
        AppHost.idle(100);
        Bundle state = new Bundle();
        // Saving state with the sheet open and destroying the activity mimics a configuration
        // change; the new reader is built from the same intent and that saved state.
        readerScreen.pause().stop().saveInstanceState(state).destroy();
        ContentActivity restored = Robolectric.buildActivity(ContentActivity.class, reader.getIntent()).setup(state).get();
        AppHost.idle(500);
        assertTrue(restored.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PlaybackSpeedDialog));
    }

    /** What Android does with the player's startForegroundService calls: runs them in the one service, until it plays (or not). */
    private void runPlayer(TtsPlayerController player, boolean playing) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Because && binds tighter than ||, the first pass always runs and drains pending intents
        // even when the player is already in the wanted state; after that it loops up to 100 times
        // while isPlaying differs from playing.
        for (int i = 0; i == 0 || i < 100 && player.isPlaying() != playing; i++) {
            AppHost.idle(100);
            for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
                if (service == null) {
                    service = Robolectric.buildService(TTSPlayerService.class, intent).create();
                }
                // withIntent hands each queued intent to the one existing controller before
                // onStartCommand runs.
                service.withIntent(intent).startCommand(0, ++startId);
            }
        }
    }

    // Depth-first search for the first visible view with the listen or sound id that has a click
    // listener. A view that is not VISIBLE ends the search of its whole subtree, so a listen icon
    // inside a hidden layout is never returned; children are tried in index order, and null means
    // none was found.
    private static View findListen(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((view.getId() == R.id.list_item_listen || view.getId() == R.id.sound_layout) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findListen(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
