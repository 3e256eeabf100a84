/*
 * Tests the drawer that the main screen's button starts as Sub_NavigateActivity, along with its
 * language, text size and push history pages. openDrawer clicks the button, and startedDrawer
 * builds the started activity, polling until its menu list shows more than two rows. allRows
 * scrolls through that list to collect every row's texts. Settings are checked in the sp_data
 * shared preferences. returnTo hands the drawer's result to the main screen, which must finish and
 * start a new MainActivity that the test then builds. serverLog reads the request log so a test
 * can see which feeds were fetched after a given point.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.article.ArticleFragment;
import app.home.ChannelListFragment;
import app.home.ChannelStatePagerAdapter;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

/** J9-J12: the drawer the main screen's drawer button opens, and its language, text size and push history pages. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Stops the app after each test, so each test launches it anew.
     */
    @After
    public void endApp() {
        AppHost.stop();
    }

    @Test
    public void drawerShowsTheMenuRows() throws Exception {
        MainActivity main = AppHost.launchMain();
        Sub_NavigateActivity drawer = openDrawer(main, main.findViewById(R.id.btn_drawer));
        List<String> texts = allRows(drawer);
        // home row, the recommended sites, the settings (the layout-type row, which has no view,
        // left out) and the expandable group of the menu JSON
        for (String row : new String[]{"範例新聞首頁", "歷史推播", "推薦網站", "天氣", "字級設定", "語言設定", "集團網站", "關於我們"}) {
            assertTrue(row + " in " + texts, texts.contains(row));
        }
    }

    @Test
    public void simplifiedIsStoredAndTheMenuSwitchesToItsScVariant() throws Exception {
        MainActivity main = AppHost.launchMain();
        Sub_NavigateActivity drawer = openDrawer(main, main.findViewById(R.id.btn_drawer));
        // The language row opens the language page; idling lets that page show before its
        // simplified row is clicked.
        drawer.findViewById(R.id.setting_lang_row).performClick();
        AppHost.idle(300);
        drawer.findViewById(R.id.layout_setting_simp_chi).performClick();
        // The choice is stored as 1 in sp_setting_lang; the default of -1 makes a missing key fail
        // the check.
        assertEquals(1, prefs().getInt("sp_setting_lang", -1));

        // back relaunches the drawer, whose menu now comes from the _sc feed
        drawer.getOnBackPressedDispatcher().onBackPressed();
        // Back must finish this drawer and start a new one, which startedDrawer builds.
        assertTrue(drawer.isFinishing());
        Sub_NavigateActivity relaunched = startedDrawer();
        List<String> rows = allRows(relaunched);
        // Rows now use the simplified labels, and the traditional label is gone.
        assertTrue(rows.toString(), rows.contains("语言设定") && rows.contains("简体中文"));
        assertFalse(rows.toString(), rows.contains("語言設定"));

        // closing it, the main screen is built again, its tabs and lists from the _sc feeds
        int logged = serverLog().length();
        relaunched.getOnBackPressedDispatcher().onBackPressed();
        MainActivity rebuilt = returnTo(main, drawer);
        String requests = "";
        // Polls until the new log tail shows a successful GET of a category feed ending in
        // _sc.json; (?s) lets .* span line breaks.
        for (int i = 0; i < 100 && !requests.matches("(?s).*GET \\S+/datafeed/category/\\w+_sc\\.json 200.*"); i++) {
            AppHost.idle(100);
            requests = serverLog().substring(logged);
        }
        assertTrue(requests, requests.matches("(?s).*GET \\S+/datafeed/category/\\w+_sc\\.json 200.*"));
        List<String> tabs = AppHost.texts(rebuilt.findViewById(R.id.channel_tabs_recyclerView));
        for (int i = 0; i < 50 && !tabs.contains("要闻"); i++) { // the tabs may show after the lists' requests on a slow machine
            AppHost.idle(100);
            tabs = AppHost.texts(rebuilt.findViewById(R.id.channel_tabs_recyclerView));
        }
        assertTrue(tabs.toString(), tabs.contains("要闻"));
    }

    @Test
    public void chosenTextSizeIsStoredAndShown() throws Exception {
        MainActivity main = AppHost.launchMain();
        // Text size of the first list title before the change, kept for comparison.
        float before = listTextSize(main);
        Sub_NavigateActivity drawer = openDrawer(main, main.findViewById(R.id.btn_drawer));
        drawer.findViewById(R.id.setting_size_row).performClick();
        AppHost.idle(300);
        drawer.findViewById(R.id.textSetting_Large_Title).performClick();
        // The large option is stored as 2 in setting_text_size.
        assertEquals(2, prefs().getInt("setting_text_size", -1));

        drawer.getOnBackPressedDispatcher().onBackPressed(); // the size page closes
        AppHost.idle(300);
        TextView size = drawer.findViewById(R.id.setting_size_value);
        // Back on the drawer, the size row shows the chosen size's label.
        assertEquals("大", size.getText().toString());
        drawer.getOnBackPressedDispatcher().onBackPressed(); // the drawer closes and asks the main screen to rebuild
        assertTrue(drawer.isFinishing());
        // The result carries isDefaultType true, and returnTo passes it on to the main screen.
        assertTrue(shadowOf(drawer).getResultIntent().getBooleanExtra("isDefaultType", false));

        // the main screen, built again, shows its list in the larger text
        MainActivity rebuilt = returnTo(main, drawer);
        // A size above 0 proves the list had loaded before the change, so the larger-than
        // comparison means something.
        assertTrue(before > 0);
        assertTrue(listTextSize(rebuilt) > before);
    }

    @Test
    public void pushHistoryListsThePushesAndOpensOne() throws Exception {
        MainActivity main = AppHost.launchMain();
        Sub_NavigateActivity drawer = openDrawer(main, main.findViewById(R.id.btn_drawer));
        drawer.findViewById(R.id.push_row).performClick();
        RecyclerView list = null;
        // Polls until the push history list exists and has laid out at least one row.
        for (int i = 0; i < 100 && (list == null || list.getChildCount() == 0); i++) {
            AppHost.idle(100);
            list = drawer.findViewById(R.id.historyPush_rv);
        }
        assertNotNull(list);
        // More than one push is listed.
        assertTrue(list.getAdapter().getItemCount() > 1);
        // The row's first text is taken as the push's message.
        List<String> row = AppHost.texts(list.getChildAt(0));
        assertFalse(row.isEmpty());
        String message = row.get(0);
        assertTrue(prefs().getString("historyPushDataList", "").contains(message)); // the reader pages through it

        // Clicking the row must start the reader flagged as history_push, with clickFrom naming
        // the history list.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("history_push", false));
        assertEquals("list_歷史推播", intent.getStringExtra("clickFrom"));
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        String headline = "", html = "";
        // Polls until the reader's current page has HTML loaded and its headline equals the push
        // message. headline and html keep their last values, so the assertions below report what
        // was shown.
        for (int i = 0; i < 100 && (html.isEmpty() || !headline.equals(message)); i++) {
            AppHost.idle(100);
            ArticleFragment page = content.pagerAdapter == null ? null : content.pagerAdapter.getCurrentFragment();
            if (page != null && page.headlineName != null) {
                headline = page.headlineName.getText().toString();
            }
            if (page != null && page.bodyWebView != null && shadowOf(page.bodyWebView).getLastLoadDataWithBaseURL() != null) {
                html = shadowOf(page.bodyWebView).getLastLoadDataWithBaseURL().data;
            }
        }
        assertEquals(message, headline);
        assertFalse(html.isEmpty());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The settings these tests check live in the sp_data preferences file.
     */
    private static android.content.SharedPreferences prefs() {
        return app().getSharedPreferences("sp_data", Context.MODE_PRIVATE);
    }

    /** Clicks the drawer button and starts the drawer it asks for, with its menu rows shown. */
    private static Sub_NavigateActivity openDrawer(MainActivity main, View button) throws Exception {
        // Idles first so the main screen has set up before the button is clicked.
        AppHost.idle(500);
        button.performClick();
        return startedDrawer();
    }

    private static Sub_NavigateActivity startedDrawer() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Sub_NavigateActivity.class.getName(), intent.getComponent().getClassName());
        Sub_NavigateActivity drawer = Robolectric.buildActivity(Sub_NavigateActivity.class, intent).setup().get();
        // Polls up to 80 rounds until the drawer list has an adapter and more than two laid-out
        // rows. After that it returns anyway, and the callers' assertions decide the outcome.
        for (int i = 0; i < 80; i++) {
            AppHost.idle(100);
            RecyclerView rows = drawer.findViewById(R.id.garvaVan_RecyclerView);
            if (rows != null && rows.getAdapter() != null && rows.getChildCount() > 2) {
                break;
            }
        }
        return drawer;
    }

    /** Hands the closed drawer's result back to the main screen, and returns the MainActivity shown then. */
    private static MainActivity returnTo(MainActivity main, Sub_NavigateActivity drawer) throws Exception {
        // Delivers the drawer's result code and intent to the main screen under request code 9999.
        // The screen must then finish and start a new MainActivity, which is built and returned.
        shadowOf(main).callOnActivityResult(9999, shadowOf(drawer).getResultCode(), shadowOf(drawer).getResultIntent());
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The text size of the first headline in the list of the channel shown, once it has loaded. */
    private static float listTextSize(MainActivity main) throws Exception {
        ViewPager pager = main.findViewById(R.id.channel_viewPager);
        float size = 0;
        // Polls until the current channel's list has a title with text. A size of 0 means nothing
        // has loaded yet, and 0 is what is returned if nothing ever loads.
        for (int i = 0; i < 100 && size == 0; i++) {
            AppHost.idle(100);
            ChannelStatePagerAdapter adapter = (ChannelStatePagerAdapter) pager.getAdapter();
            ChannelListFragment page = adapter == null ? null : (ChannelListFragment) adapter.fragments.get(pager.getCurrentItem());
            size = page == null || page.recyclerView == null ? 0 : titleSize(page.recyclerView);
        }
        return size;
    }

    /**
     * Depth-first search: the first view with id title and non-empty text gives its text size in
     * pixels, and 0 means none was found in this subtree.
     */
    private static float titleSize(View view) {
        if (view.getId() == R.id.title && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getTextSize();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            float size = titleSize(((ViewGroup) view).getChildAt(i));
            if (size > 0) {
                return size;
            }
        }
        return 0;
    }

    private static String serverLog() throws Exception {
        // The log file lies one directory above the folder holding the trust store named by
        // javax.net.ssl.trustStore, and it is read whole as UTF-8.
        File log = new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParent(), "../stub-server.log");
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }

    /** The texts of every drawer row, scrolling down through the list. */
    private static List<String> allRows(Sub_NavigateActivity drawer) throws Exception {
        RecyclerView rows = drawer.findViewById(R.id.garvaVan_RecyclerView);
        List<String> texts = new ArrayList<>();
        // Scrolls to each position in turn so that its view gets bound; a position with no view
        // holder adds no texts.
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            AppHost.idle(100);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                texts.addAll(AppHost.texts(holder.itemView));
            }
        }
        // Scrolls back to the top so later clicks find the first rows laid out.
        rows.scrollToPosition(0);
        AppHost.idle(100);
        return texts;
    }
}
