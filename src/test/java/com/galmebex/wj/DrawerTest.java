package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.article.ArticleFragment;
import app.home.ChannelListFragment;
import app.home.ChannelStatePagerAdapter;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

/** J9-J12: the drawer the main screen's drawer button opens, and its language, text size and push history pages. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerShowsTheMenuRows() throws Exception {
        MainActivity main = AppHost.launchMain();
        Sub_NavigateActivity drawer = openDrawer(main, main.findViewById(R.id.btn_drawer));
        List<String> texts = allRows(drawer);
        // home row, the recommended sites, the settings and the expandable group of the menu JSON
        for (String row : new String[]{"範例新聞首頁", "歷史推播", "推薦網站", "天氣", "字級設定", "語言設定", "集團網站", "關於我們"}) {
            assertTrue(row + " in " + texts, texts.contains(row));
        }
    }

    @Test
    public void simplifiedSwitchesTheFeedsToTheirScVariants() throws Exception {
        MainActivity main = AppHost.launchMain();
        Sub_NavigateActivity drawer = openDrawer(main, main.findViewById(R.id.btn_drawer));
        drawer.findViewById(R.id.setting_lang_row).performClick();
        AppHost.idle(300);
        drawer.findViewById(R.id.layout_setting_simp_chi).performClick();
        assertEquals(1, prefs().getInt("sp_setting_lang", -1));

        // back relaunches the drawer, whose menu now comes from the _sc feed
        drawer.getOnBackPressedDispatcher().onBackPressed();
        Sub_NavigateActivity relaunched = startedDrawer();
        assertTrue(allRows(relaunched).toString(), allRows(relaunched).contains("语言设定"));
        relaunched.getOnBackPressedDispatcher().onBackPressed();

        MainActivity rebuilt = returnToMain(main, drawer);
        List<String> tabs = AppHost.texts(rebuilt.findViewById(R.id.channel_tabs_recyclerView));
        assertTrue(tabs.toString(), tabs.contains("要闻"));
        assertFalse(tabs.toString(), tabs.contains("要聞"));
    }

    @Test
    public void chosenTextSizeIsStoredAndTheListsFollow() throws Exception {
        MainActivity main = AppHost.launchMain();
        Map<String, Float> before = titleSizes(main);
        Sub_NavigateActivity drawer = openDrawer(main, main.findViewById(R.id.btn_drawer));
        drawer.findViewById(R.id.setting_size_row).performClick();
        AppHost.idle(300);
        drawer.findViewById(R.id.textSetting_Large_Title).performClick();
        assertEquals(2, prefs().getInt("setting_text_size", -1));
        drawer.getOnBackPressedDispatcher().onBackPressed(); // the size page closes
        AppHost.idle(300);
        drawer.getOnBackPressedDispatcher().onBackPressed(); // the drawer closes
        assertTrue(drawer.isFinishing());

        Map<String, Float> after = titleSizes(returnToMain(main, drawer));
        int larger = 0;
        for (Map.Entry<String, Float> title : after.entrySet()) {
            if (before.containsKey(title.getKey()) && title.getValue() > before.get(title.getKey())) {
                larger++;
            }
        }
        assertTrue(before + " -> " + after, larger > 0);
    }

    @Test
    public void pushHistoryListsThePushesAndOpensOne() throws Exception {
        MainActivity main = AppHost.launchMain();
        Sub_NavigateActivity drawer = openDrawer(main, main.findViewById(R.id.btn_drawer));
        drawer.findViewById(R.id.push_row).performClick();
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.getChildCount() == 0); i++) {
            AppHost.idle(100);
            list = drawer.findViewById(R.id.historyPush_rv);
        }
        assertNotNull(list);
        assertTrue(list.getAdapter().getItemCount() > 1);
        List<String> row = AppHost.texts(list.getChildAt(0));
        assertFalse(row.isEmpty());
        String message = row.get(0);

        list.getChildAt(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("history_push", false));
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        String html = "";
        for (int i = 0; i < 100 && !html.contains(message); i++) {
            AppHost.idle(100);
            ArticleFragment page = content.pagerAdapter == null ? null : content.pagerAdapter.getCurrentFragment();
            if (page != null && page.bodyWebView != null && shadowOf(page.bodyWebView).getLastLoadDataWithBaseURL() != null) {
                html = shadowOf(page.bodyWebView).getLastLoadDataWithBaseURL().data;
            }
        }
        assertTrue(message + " in the article page", html.contains(message));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static android.content.SharedPreferences prefs() {
        return app().getSharedPreferences("sp_data", Context.MODE_PRIVATE);
    }

    private static Intent drawerRequest;

    /** Clicks the drawer button and starts the drawer it asks for, with its menu rows shown. */
    private static Sub_NavigateActivity openDrawer(MainActivity main, View button) throws Exception {
        AppHost.idle(500);
        button.performClick();
        drawerRequest = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return startedDrawer();
    }

    private static Sub_NavigateActivity startedDrawer() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Sub_NavigateActivity.class.getName(), intent.getComponent().getClassName());
        Sub_NavigateActivity drawer = Robolectric.buildActivity(Sub_NavigateActivity.class, intent).setup().get();
        for (int i = 0; i < 80; i++) {
            AppHost.idle(100);
            RecyclerView rows = drawer.findViewById(R.id.garvaVan_RecyclerView);
            if (rows != null && rows.getAdapter() != null && rows.getChildCount() > 2) {
                break;
            }
        }
        return drawer;
    }

    /** The texts of every drawer row, scrolling down through the list. */
    private static List<String> allRows(Sub_NavigateActivity drawer) throws Exception {
        RecyclerView rows = drawer.findViewById(R.id.garvaVan_RecyclerView);
        List<String> texts = new ArrayList<>();
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            AppHost.idle(100);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                texts.addAll(AppHost.texts(holder.itemView));
            }
        }
        rows.scrollToPosition(0);
        AppHost.idle(100);
        return texts;
    }

    /**
     * Hands the drawer's result to the main screen as Android does when it comes back, and returns
     * the main screen then shown (rebuilt when the drawer changed the language or text size).
     */
    private static MainActivity returnToMain(MainActivity main, Sub_NavigateActivity drawer) throws Exception {
        MainActivity[] shown = {main};
        Application.ActivityLifecycleCallbacks watcher = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof MainActivity) {
                    shown[0] = (MainActivity) activity;
                }
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        };
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(watcher);
        shadowOf(main).receiveResult(drawerRequest, shadowOf(drawer).getResultCode(), shadowOf(drawer).getResultIntent());
        AppHost.idle(300);
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(watcher);
        titleSizes(shown[0]);
        return shown[0];
    }

    /** The text sizes of the first channel's list texts, once it has loaded. */
    private static Map<String, Float> titleSizes(MainActivity main) throws Exception {
        Map<String, Float> sizes = new HashMap<>();
        ViewPager pager = main.findViewById(R.id.channel_viewPager);
        for (int i = 0; i < 100 && sizes.size() < 3; i++) {
            AppHost.idle(100);
            ChannelStatePagerAdapter adapter = (ChannelStatePagerAdapter) pager.getAdapter();
            ChannelListFragment page = adapter == null ? null : (ChannelListFragment) adapter.fragments.get(0);
            if (page != null && page.recyclerView != null) {
                collect(page.recyclerView, sizes);
            }
        }
        return sizes;
    }

    private static void collect(View view, Map<String, Float> sizes) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 6) {
            sizes.put(((TextView) view).getText().toString(), ((TextView) view).getTextSize());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sizes);
            }
        }
    }
}
