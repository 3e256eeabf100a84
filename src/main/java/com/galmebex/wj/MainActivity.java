package com.galmebex.wj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.tool.NotificationDotView;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import analytics.AnalyticsCategory;
import analytics.AnalyticsSite;
import analytics.AnalyticsTracker;
import analytics.AppSection;
import analytics.ArticleParameters;
import analytics.CateEvent;
import analytics.CateEventAppNews;
import analytics.EventAction;
import analytics.EventCategory;
import analytics.SpecificParameters;
import app.action.BackPressCallback;
import app.article.EventReceiver;
import app.consent.ConsentManager;
import app.constants.AppState;
import app.constants.InterstitialLoadCallback;
import app.constants.NavItemClickListener;
import app.constants.SpeedSettingsCallback;
import app.constants.TabClickHandler;
import app.garvavan.LangSettingFragment;
import app.home.ChannelFragment;
import app.home.ChannelListFragment;
import app.home.ChannelMainFragment;
import app.notice.NoticeFetchTask;
import app.notice.UpdateReminderDialog;
import app.player.TtsPlayerController;
import app.search.SearchController;
import instruction.InstructionDialogFragment;
import link.ShortLinkClient;
import okhttp3.MediaType;

import java.util.HashSet;
import java.util.Locale;

/**
 * The main screen: channel tabs and their news lists in mainLayout, the search overlay, the mini
 * player and the drawer, search and newspaper buttons. Started by SplashActivity.
 */
public class MainActivity extends AppCompatActivity implements app.home.HostActivity, app.home.ActivityHost {

    public int playProgress, playDuration;
    public HashSet<Integer> seenItems = new HashSet<>();
    public SharedPreferences mediaPrefs, sharedPreferences;
    public boolean isFirstLaunch, homeSelected, needsHomeTracking = true;
    public View playerController, mainMediaLayout, mediaBar, loadingMask, loadingView;
    public TextView speedText;
    public static int delay;

    /**
     * Re-sends a player event as the local broadcast "update_player", with the event in the
     * "action" extra and the original extras, which ContentActivity listens for. The event is kept
     * in AppState.mediaActionState.
     */
    public static void sendPlayerBroadcast(MainActivity activity, String action, Intent intent) {
        AppState.mediaActionState = action;
        Intent update = new Intent("update_player");
        update.putExtra("action", action);
        if (intent != null && intent.getExtras() != null) {
            update.putExtras(intent.getExtras());
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(update);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language (0 Traditional, 1 Simplified, else the device's) picks the feeds too.
        int language = getSharedPreferences(getString(R.string.sp_data), Context.MODE_PRIVATE).getInt(getString(R.string.sp_setting_lang), 99);
        Configuration configuration = getResources().getConfiguration();
        configuration.locale = language == 0 ? Locale.TRADITIONAL_CHINESE : language == 1 ? Locale.SIMPLIFIED_CHINESE : LangSettingFragment.getPreferredChineseLocale();
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        AppState.locale = appliedLocale = configuration.locale.toLanguageTag();
        setContentView(R.layout.activity_main);
        mediaPrefs = getSharedPreferences("media_settings", Context.MODE_PRIVATE); // the reader's player settings (ContentActivity.mediaSettings)
        sharedPreferences = getSharedPreferences(getString(R.string.sp_data), Context.MODE_PRIVATE);
        playerController = findViewById(R.id.player_controller);
        mainMediaLayout = findViewById(R.id.mini_player_controller);
        mediaBar = findViewById(R.id.media_bar);
        loadingMask = loadingView = findViewById(R.id.loading_mask);
        speedText = findViewById(R.id.tv_speed);
        settingImage = findViewById(R.id.iv_play_setting);
        settingText = findViewById(R.id.tv_play_setting);
        notificationDot = findViewById(R.id.notification_dot);
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 6));
        findViewById(R.id.btn_search).setOnClickListener(new TabClickHandler(this, 3));
        findViewById(R.id.btn_drawer).setOnClickListener(new TabClickHandler(this, 4));
        findViewById(R.id.btn_my_channels).setOnClickListener(new NavItemClickListener(this, 1));
        findViewById(R.id.btn_home).setOnClickListener(new NavItemClickListener(this, 2));
        findViewById(R.id.btn_newspaper).setOnClickListener(new NavItemClickListener(this, 3));
        mediaBar.setOnClickListener(new NavItemClickListener(this, 0));
        findViewById(R.id.btn_next).setOnClickListener(new TabClickHandler(this, 0));
        findViewById(R.id.layout_play_setting).setOnClickListener(new TabClickHandler(this, 1));
        speedText.setOnClickListener(new TabClickHandler(this, 2));
        findViewById(R.id.btn_stop).setOnClickListener(new TabClickHandler(this, 7));
        findViewById(R.id.btn_play_pause).setOnClickListener(new TabClickHandler(this, 8));
        findViewById(R.id.btn_previous).setOnClickListener(new TabClickHandler(this, 10));
        speedText.setText(mediaPrefs.getString("playerSpeed", "1x"));
        ((wAppApplication) getApplication()).playbackManager.playbackSpeed = Float.parseFloat(speedText.getText().toString().replace("x", ""));
        isFirstLaunch = mediaPrefs.getBoolean("isAutoPlay", true);
        setRepeatMode(isFirstLaunch);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"stop", "previous", "progress", "load_success", "play", "start", "pause", "stop_before", "next"}) {
            filter.addAction("media_action_" + action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mediaReceiver, filter);
        if (savedInstanceState == null) {
            showMainFragment(0, 0, "");
            // The home page (the menu's indexTab) shows over the channels until a channel is chosen.
            getSupportFragmentManager().beginTransaction().replace(R.id.home_layout, new ChannelFragment()).commitAllowingStateLoss();
        }
        // Remote settings: SpeedSettingsCallback stores the share URL template and time zone.
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new SpeedSettingsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Where the splash could not get consent, it is asked again here; once ads may load, the
        // lists reload with their ad slots.
        ConsentManager consentManager = new ConsentManager(this);
        if (!ConsentManager.canRequestAds()) {
            consentManager.callback = new SpeedSettingsCallback(this);
            consentManager.requestConsent();
        }
        if (!sharedPreferences.getBoolean(getString(R.string.sp_instructionDialog_isShown), false)) {
            InstructionDialogFragment instruction = new InstructionDialogFragment();
            instruction.callback = new SpeedSettingsCallback(this);
            instruction.show(getSupportFragmentManager(), "instruction");
        } else {
            showUpdateDialog();
        }
    }

    /**
     * Shows the more-videos page of one video sub-category in frame_layout, over the channels;
     * back (or its close button) pops it.
     */
    public void openDetailFragment(String subCategoryId, String subCategoryName) {
        Bundle args = new Bundle();
        args.putString("code", subCategoryId);
        args.putString("name", subCategoryName);
        channelvideo.ChannelOtherVideoMoreFragment fragment = new channelvideo.ChannelOtherVideoMoreFragment();
        fragment.setArguments(args);
        findViewById(R.id.frame_layout).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).addToBackStack(null).commit();
    }

    public SearchController helper;
    /** The language tag the screen was built with. */
    public String appliedLocale;
    public NotificationDotView notificationDot;
    public FirebaseRemoteConfig remoteConfig;
    public InterstitialAd interstitialAd;
    public ImageView settingImage;
    public TextView settingText;
    public final EventReceiver mediaReceiver = new EventReceiver(this, 3);

    /** Logs a click of the main screen's buttons and tabs, with the name as the term. */
    private static void logClick(Context context, EventAction action, EventCategory category, String name) {
        try {
            AnalyticsTracker.INSTANCE.logEvent(context, action, category,
                    AppState.currentTab.equals("indexTab") ? AnalyticsSite.HOME : new CateEvent(AppState.pageTitle),
                    AppSection.app_news, AnalyticsCategory.HOME, new SpecificParameters("", name, "", "", ""), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logTabClick(MainActivity activity, String name) {
        logClick(activity, EventAction.click_item, EventCategory.home_event, name);
    }

    public static void logMenuClick(MainActivity activity, String name) {
        logClick(activity, EventAction.click_menu, EventCategory.menu_event, name);
    }

    public static void trackClickItem(Context context, String name) {
        logClick(context, EventAction.click_item, EventCategory.home_event, name);
    }

    public static void trackClickMenu(Context context, String channelName) {
        logClick(context, EventAction.click_channel, EventCategory.menu_event, channelName);
    }

    /** Logs the screen view of the current channel: the home screen on indexTab. */
    public static void trackScreenView(Context context) {
        try {
            boolean home = AppState.currentTab.equals("indexTab");
            AnalyticsTracker.INSTANCE.logEvent(context, EventAction.screen_view, home ? EventCategory.home_event : EventCategory.cate_event,
                    home ? AnalyticsSite.HOME : new CateEvent(AppState.pageTitle), AppSection.app_news,
                    home ? AnalyticsCategory.HOME : new CateEventAppNews(AppState.currentTab, AppState.pageTitle), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackHomeScreen(Context context) {
        trackScreenView(context);
    }

    /** Same contract as ContentActivity.reportPlayerEvent, for the main screen's mini player. */
    public void trackPlayerEvent(EventAction action, String label, String value, String extra, boolean usesMediaType) {
        try {
            String duration = usesMediaType ? String.valueOf(playDuration) : "";
            AnalyticsTracker.INSTANCE.logEvent(this, action, EventCategory.player_event,
                    AppState.currentTab.equals("indexTab") ? AnalyticsSite.HOME : new CateEvent(AppState.pageTitle),
                    AppSection.app_player, AnalyticsCategory.HOME, new SpecificParameters("", label, "", value, ""),
                    new ArticleParameters("", "", extra, duration, "", "", "", "", "", "", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Same contract as ContentActivity.updateRepeatMode: auto-play plays on, otherwise one item. */
    public void setRepeatMode(boolean autoPlay) {
        TtsPlayerController playback = ((wAppApplication) getApplication()).playbackManager;
        if (playback != null) {
            playback.setSinglePlay(!autoPlay);
        }
        settingImage.setImageResource(autoPlay ? R.mipmap.icon_playercontinue : R.mipmap.icon_playersingle);
        settingText.setText(autoPlay ? R.string.tts_auto_play : R.string.tts_setting_no_repeat);
    }

    public void stopPlayback() {
        TtsPlayerController playback = ((wAppApplication) getApplication()).playbackManager;
        if (playback != null) {
            playback.stopPlayback("");
        }
        playerController.setVisibility(View.GONE);
        AppState.drawerVisible = false;
    }

    public void resetProgress() {
        playProgress = 0;
        seenItems.clear();
    }

    public void setPlayerVisible(boolean visible) {
        playerController.setVisibility(visible ? View.VISIBLE : View.GONE);
        AppState.drawerVisible = visible;
    }

    public ChannelMainFragment mainFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        return fragment instanceof ChannelMainFragment ? (ChannelMainFragment) fragment : null;
    }

    /** Puts a new ChannelMainFragment in mainLayout, at the given tab. */
    public void showMainFragment(int clickPos, int indexPos, String type) {
        Bundle args = new Bundle();
        args.putInt("clickPos", clickPos);
        args.putInt("indexPos", indexPos);
        args.putString("type", type);
        ChannelMainFragment fragment = new ChannelMainFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commitAllowingStateLoss();
    }

    public void switchChannel(int clickPos, int indexPos, String type) {
        findViewById(R.id.home_layout).setVisibility(homeSelected ? View.VISIBLE : View.GONE);
        if (mainFragment() == null) {
            showMainFragment(clickPos, indexPos, type);
        } else {
            setCurrentTab(clickPos);
        }
    }

    /** Shows the channel at this pager position. */
    public void setCurrentTab(int position) {
        ChannelMainFragment fragment = mainFragment();
        if (fragment != null && fragment.viewPager != null && fragment.viewPager.getAdapter() != null) {
            fragment.viewPager.setCurrentItem(position, false);
        }
    }

    /** Marks the tab of the channel shown. */
    public void refreshTabs() {
        ChannelMainFragment fragment = mainFragment();
        if (fragment != null && fragment.tabAdapter != null) {
            fragment.tabAdapter.selectedPosition = fragment.viewPager.getCurrentItem();
            fragment.tabAdapter.notifyDataSetChanged();
            fragment.tabsRecyclerView.scrollToPosition(fragment.tabAdapter.selectedPosition);
        }
    }

    public void scrollToTab(int index, int currentIndex) {
        ChannelMainFragment fragment = mainFragment();
        if (fragment != null) {
            setCurrentTab(index);
            fragment.scrollToTab(index, currentIndex, "");
        }
    }

    /** Hides the tab bar while a list scrolls up ("up") and shows it again ("down", "restore"). */
    public void scrollTabs(String direction) {
        AppBarLayout cover = findViewById(R.id.channel_cover_layout);
        cover.setExpanded(!direction.equals("up"));
    }

    /** A channel was chosen: the home page's overlays close. */
    public void hideHomeLayout() {
        homeSelected = false;
        findViewById(R.id.home_layout).setVisibility(View.GONE);
        if (helper != null && helper.rootView.getVisibility() == View.VISIBLE) {
            helper.closeSearch();
        }
    }

    /** Closes the more-videos page over the channels, if one is open. */
    public void resetMainFragment() {
        Fragment detail = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (detail != null) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        scrollTabs("restore");
    }

    /** A channel's list has loaded: the loading mask goes. */
    public void refreshMainFragment() {
        loadingMask.setVisibility(View.GONE);
    }

    /** Reloads the list of the channel shown (pull to refresh). */
    public void stopCurrentItem() {
        ChannelMainFragment fragment = mainFragment();
        if (fragment != null && fragment.pagerAdapter != null) {
            Fragment page = fragment.pagerAdapter.fragments.get(fragment.viewPager.getCurrentItem());
            if (page instanceof ChannelListFragment) {
                ((ChannelListFragment) page).loadChannel();
            }
        }
    }

    /** Reloads the home page's list (pull to refresh on the home page). */
    public void stopHomeFragmentPlayer() {
        Fragment home = getSupportFragmentManager().findFragmentById(R.id.home_channel_Layout);
        if (home instanceof ChannelListFragment) {
            ((ChannelListFragment) home).loadChannel();
        } else {
            stopCurrentItem();
        }
    }

    /** Loads an interstitial; InterstitialLoadCallback keeps it and shows it. */
    public void loadInterstitialAd() {
        try {
            if (ConsentManager.canRequestAds()) {
                InterstitialAd.load(new AdRequest.Builder("/AD_NETWORK_ID/APP_Interstitial").build(),
                        new InterstitialLoadCallback(this, "/AD_NETWORK_ID/APP_Interstitial"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the article a push or link brought: a resolved short link (AppState.sessionId), else
     * the intent's push_url or data. A story URL ends with /subCatId/articleId; anything else is a
     * short link, resolved first through ShortLinkClient, which comes back here.
     */
    public void handlePushUrl() {
        String url = AppState.sessionId;
        AppState.sessionId = "";
        if (url.isEmpty()) {
            url = getIntent().getStringExtra("push_url");
            if (url == null && getIntent().getData() != null) {
                url = getIntent().getData().toString();
            }
            getIntent().removeExtra("push_url");
            getIntent().setData(null);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        String[] parts = url.split("\\?")[0].split("/");
        if (parts.length > 2 && parts[parts.length - 1].matches("\\d+") && parts[parts.length - 2].matches("\\d+")) {
            Intent intent = new Intent(this, ContentActivity.class);
            intent.putExtra("push_news", true);
            intent.putExtra("push_url", url);
            startActivityForResult(intent, 9997);
        } else {
            ShortLinkClient client = new ShortLinkClient();
            client.mediaType = MediaType.parse("application/json; charset=utf-8");
            client.getOriginalUrl(url, new SpeedSettingsCallback(this));
        }
    }

    /** After the first-launch instructions: asks for an in-app review. */
    public void afterInstructionDismissed() {
        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        reviewManager.requestReviewFlow().addOnCompleteListener(
                new androidx.privacysandbox.ads.adservices.java.internal.SharedCallback(4, this, reviewManager));
    }

    /**
     * UpdateReminderDialog fetches the notice config and shows itself when an entry is on, newer
     * than this version and allowed on this SDK level.
     */
    public void showUpdateDialog() {
        UpdateReminderDialog dialog = new UpdateReminderDialog();
        dialog.context = this;
        dialog.sdkLevel = android.os.Build.VERSION.SDK_INT;
        dialog.themeColor = androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary);
        String lang = AppState.locale.equals("zh-Hant-TW") || AppState.locale.equals("zh-TW") ? "" : "_sc";
        Bundle args = new Bundle();
        args.putString("configUrl", "https://api.news.example/app/notice/android" + lang + ".json");
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "update_reminder");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999 && (!AppState.locale.equals(appliedLocale) || data != null && data.getBooleanExtra("isDefaultType", false))) {
            // The drawer changed the language or text size: the screen is built again, afresh as the
            // drawer relaunches itself; a recreated one would restore its channel pages, and with them
            // their old feed URLs.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
        } else if (requestCode == 9997) {
            refreshTabs();
            trackScreenView(this);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaReceiver);
        super.onDestroy();
    }
}
