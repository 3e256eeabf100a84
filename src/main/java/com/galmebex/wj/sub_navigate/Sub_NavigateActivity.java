/*
 * Hosts the drawer's settings area: an AppBarLayout with a title and close button, above fragment
 * containers that are swapped as the user moves between pages. onCreate applies the saved
 * language, then either runs a MenuTask whose result goes to a MultiHandler or shows
 * GarvaVanFragment directly, depending on AppState.menuVisible. showDrawerPage restyles the
 * toolbar, replaces layout_container with the fragment for the about, language, push history or
 * text size page, and logs a screen view to AnalyticsTracker and, for most pages, PageTracker;
 * video settings open as a dialog instead. The static track methods log drawer clicks the same two
 * ways, and onResume logs the drawer home view once.
 */
package com.galmebex.wj.sub_navigate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.core.state.OneValueParams;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import app.runtime.DispatchRunnable;

import app.garvavan.AppBarOffsetListener;
import app.garvavan.ActionClickListener;
import app.garvavan.GarvaVanFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.galmebex.wj.R;

import java.util.ArrayList;
import java.util.Locale;

import tracking.PageTracker;

import app.constants.AppState;

import analytics.AppSection;
import analytics.EventCategory;
import analytics.EventAction;
import analytics.ArticleParameters;
import analytics.SpecificParameters;
import analytics.AnalyticsTracker;
import analytics.CateEvent;
import analytics.AnalyticsSite;
import analytics.CateEventAppNews;
import analytics.AnalyticsCategory;

import app.dispatch.MultiHandler;
import app.feed.MenuTask;
import app.action.BackPressCallback;
import action.InsetsListener;
import app.textsetting.TextSettingFragment;
import app.article2.SettingsSheetDialog;
import app.garvavan.LangSettingFragment;
import history.HistoryPushFragment;
import app.about.AboutFragment;

/**
 * Fragments go into two containers: GarvaVanFragment into sub_navigate_mainLayout, and each
 * settings page into layout_container, which showDrawerPage makes visible before replacing its
 * content.
 */
public class Sub_NavigateActivity extends AppCompatActivity {

    public LinearLayout layoutContainer;
    public TextView titleView;
    public View childLayoutFrame;

    public LinearLayout toolBarLayout;
    public AppBarLayout appBarLayout;
    public int scrollRange;
    public float offsetRatio;
    public boolean textSizeChanged;


    public ImageButton closeButton;


    /**
     * Saved language choice: 0 selects Traditional Chinese, 1 Simplified Chinese, and any other
     * value, including the default 99 used when nothing is saved, the preferred Chinese locale
     * from LangSettingFragment.
     */
    public int languageSetting;
    public boolean expanded = false;
    /**
     * Stays true until the first onResume has logged the drawer home view. It is an instance
     * field, so a recreated activity logs that view again.
     */
    public boolean firstResume = true;
    /**
     * Application context, static so it outlives this activity instance; it is assigned in
     * showHomeFragment and read by the history_push page for its title colour.
     */
    public static Context appContext;
    public int pageIndex;


    @Override
    public final void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.activity_sub_navigate);

        // for Activity embedded edge-to-edge.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new InsetsListener(10));

        final CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
        findViewById(R.id.statusBar_frame);

        //主要頁面fragment容器設定
        layoutContainer = findViewById(R.id.layout_container);
        childLayoutFrame = findViewById(R.id.sub_navigate_childLayout_frame);

        //AppBarLayout 上卷偵測
        appBarLayout = findViewById(R.id.appBarLayout);

        // Posted instead of run directly, so it executes on the UI thread after onCreate returns
        // and the app bar has been attached to the window.
        appBarLayout.post(new DispatchRunnable(this, 1));


        // Receives every change of the app bar's vertical offset as it collapses or expands.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        closeButton = findViewById(R.id.btn_close);

        closeButton.setOnClickListener(new ActionClickListener(this, 0));
        titleView = findViewById(R.id.sub_navigate_title);

        toolBarLayout = findViewById(R.id.toolBarLayout);

        // The toolbar is then given a null click listener, which still marks the view clickable,
        // so taps stop at the toolbar instead of reaching the content beneath it.
        toolBarLayout.setFitsSystemWindows(true);

        //ToolBar客製化不能點擊(防穿透設置)
        toolBarLayout.setOnClickListener(null);
        //ToolBar客製化設置結束

        //新版上滑返回
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));

        // Runs before any fragment is created, so strings the fragments load come from the locale
        // set here.
        applyLanguage();
        // With AppState.menuVisible set, a MenuTask runs on the shared thread-pool executor, so it
        // can run alongside other AsyncTasks instead of waiting in the serial queue; otherwise
        // GarvaVanFragment is shown at once.
        if (AppState.menuVisible) {
            applyLanguage();
            MenuTask mTask = new MenuTask(this);
            // The listener is set before execution starts, so it is in place when the task reports
            // its result.
            mTask.listener = new MultiHandler(this, 2);
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showHomeFragment();
        }
    }

    /**
     * Logs a font-size choice twice, each in its own try block so a failure in one does not skip
     * the other: to AnalyticsTracker with the value in the font-size slot of SpecificParameters
     * and every other parameter empty, and to PageTracker as a click (flag false) under
     * "drawer/字級大小" with OneValueParams(fontSizeValue, 1).
     */
    public static void trackFontSizeClick(Sub_NavigateActivity activity, String fontSizeValue) {
        try {
            String newsId = "";
            String newspaperId = "";
            String cityId = "";
            String source = "";
            String fontSize = fontSizeValue;

            SpecificParameters specificParameters = new SpecificParameters(newsId, newspaperId, cityId, source, fontSize);

            String paidStatus = "";
            String publishDatetime = "";
            String isContentSensitive = "";
            String contentWordCount = "";
            String categoryId = "";
            String keywordId = "";
            String articleType = "";
            String builderId = "";
            String structureId = "";
            String assetsClick = "";
            String titleClick = "";

            // All eleven article fields are empty strings; for this event only SpecificParameters
            // carries data.
            ArticleParameters articleParameters = new ArticleParameters(
                    paidStatus, publishDatetime, isContentSensitive, contentWordCount,
                    categoryId, keywordId, articleType, builderId, structureId, assetsClick, titleClick
            );

            AnalyticsTracker.INSTANCE.logEvent(
                    activity,
                    EventAction.click_font_size,
                    EventCategory.drawer_event,
                    AnalyticsSite.drawer_font_size,
                    AppSection.app_other,
                    AnalyticsCategory.setting,
                    specificParameters,
                    articleParameters
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            boolean flag = false;
            String category = "drawer/字級大小";
            String wj_event = "drawer_event";
            OneValueParams current = new OneValueParams(fontSizeValue, 1);
            String cat = "0,設定";
            // The keys and values lists are passed empty, so PageTracker receives only the flag,
            // category, event name, value and cat arguments.
            PageTracker.track(keys, values, flag, category, wj_event, current, cat);

        } catch (Exception e2) {
            // The exception is turned into a string and discarded, so a failure here leaves no
            // trace, unlike the printed failures in the block above.
            e2.toString();
        }
    }

    /**
     * Logs a drawer item click the same two ways as trackFontSizeClick, with title placed in the
     * newspaper-id slot and passed to PageTracker as OneValueParams(title, 2).
     */
    public static void trackDrawerItemClick(Context context, String categoryName, String title) {
        try {
            String newsId = "";
            String newspaperId = title;
            String cityId = "";
            String source = "";
            String fontSize = "";

            SpecificParameters specificParameters = new SpecificParameters(newsId, newspaperId, cityId, source, fontSize);

            String paidStatus = "";
            String publishDatetime = "";
            String isContentSensitive = "";
            String contentWordCount = "";
            String categoryId = "";
            String keywordId = "";
            String articleType = "";
            String builderId = "";
            String structureId = "";
            String assetsClick = "";
            String titleClick = "";

            ArticleParameters articleParameters = new ArticleParameters(
                    paidStatus, publishDatetime, isContentSensitive, contentWordCount,
                    categoryId, keywordId, articleType, builderId, structureId, assetsClick, titleClick
            );

            // Only three category names map to a site: "drawer/主頁" to drawer_home, "drawer/語系選擇"
            // to drawer_language and "drawer/關於我們" to drawer_about; any other name is logged with
            // a null site. A null categoryName throws here, so only the PageTracker block runs.
            AnalyticsSite site = null;

            if (categoryName.equals("drawer/主頁")) {
                site = AnalyticsSite.drawer_home;
            } else if (categoryName.equals("drawer/語系選擇")) {
                site = AnalyticsSite.drawer_language;
            } else if (categoryName.equals("drawer/關於我們")) {
                site = AnalyticsSite.drawer_about;
            }

            AnalyticsTracker.INSTANCE.logEvent(
                    context,
                    EventAction.click_item,
                    EventCategory.drawer_event,
                    site,
                    AppSection.app_other,
                    AnalyticsCategory.setting,
                    specificParameters,
                    articleParameters
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            boolean flag = false;
            String category = categoryName;
            String wj_event = "drawer_event";
            OneValueParams current = new OneValueParams(title, 2);
            String cat = "0,設定";
            PageTracker.track(keys, values, flag, category, wj_event, current, cat);
        } catch (Exception e2) {
            e2.toString();
        }
    }

    /**
     * Reads the saved choice and rewrites the locale in this activity's resource configuration, so
     * later resource lookups through these resources use it.
     */
    public final void applyLanguage() {
        SharedPreferences sp = getSharedPreferences(getString(R.string.sp_data), MODE_PRIVATE);
        if (sp != null) {
            languageSetting = sp.getInt(getString(R.string.sp_setting_lang), 99); //0->繁體、1->簡體
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Example: a saved 1 sets Locale.SIMPLIFIED_CHINESE, while a saved 5 or the
            // missing-value default 99 falls to the default branch.
            switch (languageSetting) {
                case 0:
                    configuration.locale = Locale.TRADITIONAL_CHINESE;
                    resources.updateConfiguration(configuration, displayMetrics);
                    break;
                case 1:
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    resources.updateConfiguration(configuration, displayMetrics);
                    break;
                default:
                    configuration.locale = LangSettingFragment.getPreferredChineseLocale();
                    resources.updateConfiguration(configuration, displayMetrics);
                    break;
            }
        }
        // Runs whether or not preferences were found, and stores the locale as a BCP 47 tag, for
        // example "zh-TW" for Locale.TRADITIONAL_CHINESE.
        AppState.locale = getResources().getConfiguration().locale.toLanguageTag();
    }

    /**
     * Initializes AppState with this activity, keeps the application context for later pages, and
     * replaces whatever fragment sits in sub_navigate_mainLayout with a new GarvaVanFragment.
     */
    public final void showHomeFragment() {
        AppState.init(this);
        appContext = getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Bundle bundle = getIntent().getExtras();
        boolean skipPageView = bundle != null && bundle.getBoolean("skipPageView");
        GarvaVanFragment pfragment = new GarvaVanFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.sub_navigate_mainLayout, pfragment);
        // commit() schedules the transaction, so the fragment is not yet attached when this method
        // returns.
        transaction.commit();

    }

    /**
     * Page must be non-null, because equals is called on it first. Every other page restyles the
     * toolbar with a Gray7 background, the back icon and a visible black title; a name that
     * matches no case keeps that styling but swaps no fragment and logs nothing.
     */
    public final void showDrawerPage(String Page) {
        // Video auto-play is a sheet over the drawer, so the toolbar keeps its drawer style.
        if (Page.equals("videoSetting")) {
            // Video settings open as a SettingsSheetDialog tagged "video", and the "dialog_type"
            // argument tells it which content to show; the method returns before layout_container
            // is touched.
            SettingsSheetDialog videoSheet = new SettingsSheetDialog();
            Bundle args = new Bundle();
            args.putString("dialog_type", "videoSetting");
            videoSheet.setArguments(args);
            videoSheet.show(getSupportFragmentManager(), "video");
            return;
        }
        toolBarLayout.setBackgroundResource(R.color.Gray7);
        closeButton.setImageResource(R.mipmap.icon_back_default);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(Color.BLACK);
        AnalyticsCategory drawer = AnalyticsCategory.setting;
        AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
        switch (Page) {
            // Only this page hides the app bar, after committing AboutFragment into
            // layout_container.
            case "about_page":
                titleView.setText(R.string.about_title);

                layoutContainer.setVisibility(View.VISIBLE);

                // Each page records the drawer home as its previous page, matching the "drawer/主頁"
                // category that onResume logs.
                AppState.previousPage = "drawer/主頁";
                AboutFragment aboutfragment = new AboutFragment();
                FragmentTransaction transaction5 = getSupportFragmentManager().beginTransaction();  //获取fragment的管理器
                //获取FragmentTransaction用于处理Fragment的业务
                transaction5.replace(R.id.layout_container, aboutfragment);
                //进行替换Fragment
                transaction5.commit();//提交这一次切换;
                appBarLayout.setVisibility(View.GONE);
                try {
                    SpecificParameters specificParameters =
                            new SpecificParameters("",
                                    "",
                                    "",
                                    "",
                                    ""
                            );
                    ArticleParameters articleParameters =
                            new ArticleParameters("",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""
                            );

                    tracker.logEvent(
                            this,
                            EventAction.screen_view,
                            EventCategory.drawer_event,
                            AnalyticsSite.drawer_about,
                            AppSection.app_other,
                            drawer,
                            specificParameters,
                            articleParameters
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<String> values = new ArrayList<>();
                    boolean flag = true;
                    String category = "drawer/關於我們";
                    String wj_event = "drawer_event";
                    String cat = "0,設定";
                    // Screen views pass true and null here, while the click methods pass false and
                    // a OneValueParams built from the clicked value.
                    PageTracker.track(keys, values, flag, category, wj_event, null, cat);
                } catch (Exception e2) {
                    e2.toString();
                }
                break;

            // Follows the same steps as the about page, with LangSettingFragment, drawer_language
            // and "drawer/語系選擇", but leaves the app bar's visibility unchanged.
            case "langSetting":
                titleView.setText(R.string.langSetting_title);

                layoutContainer.setVisibility(View.VISIBLE);
                AppState.previousPage = "drawer/主頁";
                LangSettingFragment langSettingFragment = new LangSettingFragment();
                FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                transaction2.replace(R.id.layout_container, langSettingFragment);
                transaction2.commit();
                try {
                    SpecificParameters specificParameters =
                            new SpecificParameters("",
                                    "",
                                    "",
                                    "",
                                    ""
                            );
                    ArticleParameters articleParameters =
                            new ArticleParameters("",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""
                            );

                    tracker.logEvent(
                            this,
                            EventAction.screen_view,
                            EventCategory.drawer_event,
                            AnalyticsSite.drawer_language,
                            AppSection.app_other,
                            drawer,
                            specificParameters,
                            articleParameters
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<String> values = new ArrayList<>();
                    boolean flag = true;
                    String category = "drawer/語系選擇";
                    String wj_event = "drawer_event";
                    String cat = "0,設定";
                    PageTracker.track(keys, values, flag, category, wj_event, null, cat);
                } catch (Exception e2) {
                    e2.toString();
                }
                break;
            // Replaces the common styling with a white toolbar and a Gray1 title, whose colour is
            // read through the static appContext.
            case "history_push":
                //toolbar區域
                toolBarLayout.setBackgroundResource(R.color.white);
                titleView.setTextColor(ContextCompat.getColor(appContext, R.color.Gray1));
                titleView.setText(R.string.history_push);
                layoutContainer.setVisibility(View.VISIBLE);
                AppState.previousPage = "drawer/主頁";
                // pendingTabId and referrerPage must be set before the event objects below are
                // built, because those objects read them from AppState.
                AppState.pendingTabId = "0";
                AppState.referrerPage = "歷史推播";

                HistoryPushFragment historyPushFragment = new HistoryPushFragment();
                FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
                transaction3.replace(R.id.layout_container, historyPushFragment);
                transaction3.commit();
                try {
                    SpecificParameters specificParameters =
                            new SpecificParameters("",
                                    "",
                                    "",
                                    "",
                                    ""
                            );
                    ArticleParameters articleParameters =
                            new ArticleParameters("",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""
                            );

                    // Unlike the other pages, this one logs a cate_event in the app_news section
                    // built from referrerPage, and it makes no PageTracker call.
                    CateEvent cateEvent = new CateEvent(AppState.referrerPage);
                    CateEventAppNews cate = new CateEventAppNews(AppState.pendingTabId, AppState.referrerPage);
                    tracker.logEvent(
                            this,
                            EventAction.screen_view,
                            EventCategory.cate_event,
                            cateEvent,
                            AppSection.app_news,
                            cate,
                            specificParameters,
                            articleParameters);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Logged under drawer_font_size and "drawer/字級大小", the same site and category that
            // trackFontSizeClick uses for clicks on this page.
            case "textSetting":
                titleView.setText(R.string.textSetting_title);
                layoutContainer.setVisibility(View.VISIBLE);
                AppState.previousPage = "drawer/主頁";
                TextSettingFragment fragment1 = new TextSettingFragment();
                FragmentTransaction transaction4 = getSupportFragmentManager().beginTransaction();
                transaction4.replace(R.id.layout_container, fragment1);
                transaction4.commit();
                try {
                    SpecificParameters specificParameters =
                            new SpecificParameters("",
                                    "",
                                    "",
                                    "",
                                    ""
                            );
                    ArticleParameters articleParameters =
                            new ArticleParameters("",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""
                            );

                    tracker.logEvent(
                            this,
                            EventAction.screen_view,
                            EventCategory.drawer_event,
                            AnalyticsSite.drawer_font_size,
                            AppSection.app_other,
                            drawer,
                            specificParameters,
                            articleParameters
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<String> values = new ArrayList<>();
                    boolean flag = true;
                    String category = "drawer/字級大小";
                    String wj_event = "drawer_event";
                    String cat = "0,設定";
                    PageTracker.track(keys, values, flag, category, wj_event, null, cat);
                } catch (Exception e2) {
                    e2.toString();
                }
                break;

        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Both orientation cases do nothing, so only the superclass handling runs.
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The drawer home view is logged only on the first resume, not when the activity resumes
        // again after another activity has covered it.
        if (firstResume) {
            {
                try {
                    SpecificParameters specificParameters =
                            new SpecificParameters("",
                                    "",
                                    "",
                                    "",
                                    ""
                            );
                    ArticleParameters articleParameters =
                            new ArticleParameters("",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""
                            );

                    // Same screen_view shape as the drawer pages, under drawer_home with every
                    // parameter empty.
                    AnalyticsTracker.INSTANCE.logEvent(
                            this,
                            EventAction.screen_view,
                            EventCategory.drawer_event,
                            AnalyticsSite.drawer_home,
                            AppSection.app_other,
                            AnalyticsCategory.setting,
                            specificParameters,
                            articleParameters
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<String> values = new ArrayList<>();
                    boolean flag = true;
                    String category = "drawer/主頁";
                    String wj_event = "drawer_event";
                    String cat = "0,設定";
                    PageTracker.track(keys, values, flag, category, wj_event, null, cat);
                } catch (Exception e2) {
                    e2.toString();
                }

                // Cleared after both tracking blocks; each block catches its own exceptions, so
                // this line is always reached.
                firstResume = false;
            }

        }
    }
}
