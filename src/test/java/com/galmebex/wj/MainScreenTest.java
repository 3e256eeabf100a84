/*
 * Drives the main screen under Robolectric: channel tabs and their pager pages, a swipe between
 * channels, the home page's sections, the home carousel, the channel list cache after a server
 * error, and the tablet layout of channel lists in sections. The helpers waitForList and
 * waitForArticles poll with AppHost.idle(100) for up to 100 passes until a list has its first row
 * or at least three texts, and tests read views and fragments only after them. endApp stops
 * AppHost after every test.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.channel.ChannelTabViewHolder;
import app.constants.AppState;
import app.db.ChannelDatabase;
import app.feed.ChannelListTask;
import app.home.ChannelListFragment;
import app.home.ChannelStatePagerAdapter;
import app.home.FocusFragment;
import app.home.NewsListAdapter;
import app.home.NewsListAdapter2;
import app.player.TtsPlayerController;
import app.viewholder.MixedItemViewHolder;
import app.viewholder.OtherPadViewHolder;
import com.galmebex.wj.content.ContentActivity;

/**
 * J2, J3: from the launcher, the main screen shows the home page (the menu's indexTab, one row per
 * section) over the channel tabs; a tab shows that channel's news, another tab its own, and the home
 * button brings the home page back. On a tablet the channels list their news in sections.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void endApp() {
        AppHost.stop();
    }

    @Test
    public void tabsShowEachChannelsArticles() throws Exception {
        MainActivity activity = AppHost.launchMain();
        RecyclerView tabs = activity.findViewById(R.id.channel_tabs_recyclerView);
        ViewPager pager = activity.findViewById(R.id.channel_viewPager);
        List<String> first = waitForArticles(pager, 0);
        assertTrue(tabs.getAdapter().getItemCount() > 2);
        assertTrue(AppHost.texts(tabs).contains("要聞"));
        assertTrue(first.size() > 2);
        assertTrue(first.toString(), first.contains("2025-06-01 21:15")); // New York time of the feed's 2025/06/02 09:15 (Taipei)
        // The cover story's row, recycled for the list's first ad, shows no story card.
        RecyclerView list = ((ChannelListFragment) ((ChannelStatePagerAdapter) pager.getAdapter()).fragments.get(0)).recyclerView;
        NewsListAdapter rows = (NewsListAdapter) list.getAdapter();
        // cover becomes the first laid-out row whose bigLayout is visible, and ad the first item
        // in the adapter's JSON whose object has a "w" key.
        int cover = 0, ad = 0;
        while (((MixedItemViewHolder) list.findViewHolderForAdapterPosition(cover)).bigLayout.getVisibility() != View.VISIBLE) {
            cover++;
        }
        while (!rows.items.getJSONObject(ad).has("w")) {
            ad++;
        }
        // One fresh holder is bound first to the cover story and then to the ad; the second bind
        // must hide the bigLayout the first one showed, as happens when a row is recycled.
        MixedItemViewHolder row = (MixedItemViewHolder) rows.createViewHolder(list, 0);
        rows.bindViewHolder(row, cover);
        rows.bindViewHolder(row, ad);
        assertEquals(View.GONE, row.bigLayout.getVisibility());

        ((ChannelTabViewHolder) tabs.findViewHolderForAdapterPosition(1)).channelLayout.performClick();
        List<String> second = waitForArticles(pager, 1);
        // Tapping the second tab must move the pager to page 1 and load a different list there.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(second.size() > 2);
        assertNotEquals(first, second);

        // A swipe after the tap makes the next channel the current one.
        for (int i = 0; i < 40; i++) {
            pager.computeScroll(); // Robolectric draws no frames: step the tap's settling scroll as drawing would
            AppHost.idle(16);
        }
        // Six drags of a tenth of the width each move the page 60% of its width to the left, past
        // halfway; at a 1000 px width that is 600 px, so endFakeDrag settles on page 2.
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            pager.fakeDragBy(-pager.getWidth() / 10f);
            AppHost.idle(16);
        }
        pager.endFakeDrag();
        assertEquals(2, pager.getCurrentItem());
        // AppState.pageTitle follows the pager's current page and must match that channel's label.
        assertEquals("國際", AppState.pageTitle);
    }

    @Test
    public void channelListKeepsItsCacheOnAServerErrorAndABadChannelGetsAnEmptyPage() throws Exception {
        MainActivity activity = AppHost.launchMain();
        waitForArticles(activity.findViewById(R.id.channel_viewPager), 0);
        // A task for one channel entry whose fileName is an endpoint that gives no list; readCache
        // before and after shows whether a failed fetch overwrote the cache.
        ChannelListTask task = new ChannelListTask(activity, new JSONArray().put(new JSONObject().put("fileName", "https://api.news.example/app/v3/none")));
        String cached = task.readCache();
        assertTrue(cached.contains("要聞"));
        assertNotNull(task.doInBackground(new Object[0])); // the stand-in answers 404 with a text body
        // After the failed fetch, the cache must still hold the text read before it.
        assertEquals(cached, task.readCache());
        // An adapter given a channel object holding only a name must still return a page for
        // position 0.
        assertNotNull(new ChannelStatePagerAdapter(activity.getSupportFragmentManager(), new JSONArray().put(new JSONObject().put("name", "要聞"))).getItem(0));
    }

    @Test
    public void homePageShowsEachSectionUntilAChannelIsChosen() throws Exception {
        MainActivity activity = AppHost.launchMain();
        RecyclerView home = waitForList(activity, R.id.home_channel_Layout);
        List<Integer> types = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        // RecyclerView binds only rows near the screen, so each position is scrolled into view and
        // idled before its view type and texts are recorded.
        for (int p = 0; p < home.getAdapter().getItemCount(); p++) {
            home.scrollToPosition(p);
            AppHost.idle(200);
            types.add(home.getAdapter().getItemViewType(p));
            shown.addAll(AppHost.texts(home.findViewHolderForAdapterPosition(p).itemView));
        }
        // The order is exact, and type 1014 comes before 1011.
        assertEquals(Arrays.asList(1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1014, 1011), types);
        assertTrue(shown.containsAll(Arrays.asList("即時 NOW", "熱門", "編輯推薦", "推薦話題", "紐約", "洛杉磯", "舊金山", "生活", "美股三大指數收高 科技股領漲")));

        View homeLayout = activity.findViewById(R.id.home_layout);
        RecyclerView tabs = activity.findViewById(R.id.channel_tabs_recyclerView);
        ((ChannelTabViewHolder) tabs.findViewHolderForAdapterPosition(1)).channelLayout.performClick();
        // Choosing a channel hides the home layout, and the home button shows it again.
        assertEquals(View.GONE, homeLayout.getVisibility());
        activity.findViewById(R.id.btn_home).performClick();
        assertEquals(View.VISIBLE, homeLayout.getVisibility());
    }

    @Test
    public void homeCarouselShowsItsHeadlineOverThePictureOpensAndCollects() throws Exception {
        MainActivity activity = AppHost.launchMain();
        waitForList(activity, R.id.home_channel_Layout);
        FocusFragment page = null;
        // The carousel keeps several FocusFragment pages; only one that is resumed and whose view
        // is shown counts, and a later match replaces an earlier one.
        for (int i = 0; i < 100 && page == null; i++) {
            AppHost.idle(100);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof FocusFragment && f.isResumed() && f.getView().isShown()) {
                    page = (FocusFragment) f;
                }
            }
        }
        // The headline shows in full over the picture; it and the controls lie within the page,
        // clear of the page's tabs.
        Rect shown = AppHost.box(page.getView());
        assertEquals(page.itemJson.getJSONObject("entity").getString("headline"), page.focusText.getText().toString());
        // The text layout's height plus top and bottom padding must fit the view, so no line is
        // cut off; for example 120 + 8 + 8 = 136 fits a 140 px view.
        assertTrue(page.focusText.getLayout().getHeight() + page.focusText.getTotalPaddingTop() + page.focusText.getTotalPaddingBottom() <= page.focusText.getHeight());
        assertTrue(AppHost.box(page.focusImage).contains(AppHost.box(page.focusText)));
        for (View control : Arrays.asList(page.focusText, page.soundLayout, page.collectionLayout)) {
            assertTrue(control.isShown());
            assertTrue(shown.contains(AppHost.box(control)));
            // Each control must lie inside the page and must not overlap the page's tab strip.
            assertFalse(Rect.intersects(AppHost.box(control), AppHost.box(page.tabLayout)));
        }

        AppHost.tap(page.focusImage);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page.itemJson.getJSONObject("entity").getString("headline"), opened.getStringExtra("news_headline"));

        AppHost.tap(page.collectionIcon);
        assertTrue(page.collectionIcon.isSelected());
        // The collection is stored under the article id as a string, taken from info.articleId.
        assertTrue(ChannelDatabase.getInstance(activity).hasCollection(String.valueOf(page.itemJson.getJSONObject("info").getInt("articleId"))));
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp")
    public void tabletChannelListsNewsInSections() throws Exception {
        MainActivity activity = AppHost.launchMain();
        List<String> first = waitForArticles(activity.findViewById(R.id.channel_viewPager), 0);
        RecyclerView list = ((ChannelListFragment) ((ChannelStatePagerAdapter) ((ViewPager) activity.findViewById(R.id.channel_viewPager)).getAdapter()).fragments.get(0)).recyclerView;
        // On a tablet, row 1 of the channel list holds a section with its own nested list driven
        // by NewsListAdapter2.
        OtherPadViewHolder section = (OtherPadViewHolder) list.findViewHolderForAdapterPosition(1);
        assertTrue(section.otherPadRecyclerView.getAdapter() instanceof NewsListAdapter2);
        assertTrue(AppHost.texts(section.itemView).contains("暴雨造成多處淹水 消防局出動救援"));

        // The home carousel's page is 406 dp high; its 620 x 406 dp frame shows the picture, the
        // headline in full and the listen and collect controls; each of them acts on that story.
        FocusFragment page = null;
        // Waits until the first page exists and its picture has a drawable, so the sizes checked
        // below are those of a loaded page.
        for (int i = 0; i < 100 && (page == null || page.focusImage == null || page.focusImage.getDrawable() == null); i++) {
            AppHost.idle(100);
            page = (FocusFragment) activity.getSupportFragmentManager().findFragmentByTag("f0"); // the first page
        }
        assertNotNull(page.focusImage.getDrawable());
        // 406 dp converted with the display density and rounded; at density 2.0 that is 812 px.
        assertEquals(Math.round(406 * activity.getResources().getDisplayMetrics().density), page.getView().getHeight());
        assertTrue(AppHost.box(page.getView()).contains(AppHost.box(page.bigLayoutPad)));
        assertEquals(page.itemJson.getJSONObject("entity").getString("headline"), page.focusText.getText().toString());
        assertTrue(page.focusText.getLayout().getHeight() + page.focusText.getTotalPaddingTop() + page.focusText.getTotalPaddingBottom() <= page.focusText.getHeight());
        for (View control : Arrays.asList(page.focusImage, page.focusText, page.soundLayout, page.collectionLayout)) {
            assertTrue(control.isShown());
            assertTrue(AppHost.box(page.bigLayoutPad).contains(AppHost.box(control)));
        }
        String story = String.valueOf(page.itemJson.getJSONObject("info").getInt("articleId"));
        AppHost.tap(page.focusImage);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(page.itemJson.getJSONObject("entity").getString("headline"), opened.getStringExtra("news_headline"));
        AppHost.tap(page.collectionIcon);
        assertTrue(page.collectionIcon.isSelected());
        assertTrue(ChannelDatabase.getInstance(activity).hasCollection(story));
        // The listen control must make this story the playlist's current entry and show the mini
        // player.
        AppHost.tap(page.soundLayout);
        TtsPlayerController player = ((wAppApplication) activity.getApplication()).playbackManager;
        assertEquals(story, player.getPlaylist().get(player.getCurrentIndex()).articleId);
        assertEquals(View.VISIBLE, activity.playerController.getVisibility());

        // With the channel chosen, its cover card's collect control saves its story.
        RecyclerView tabs = activity.findViewById(R.id.channel_tabs_recyclerView);
        ((ChannelTabViewHolder) tabs.findViewHolderForAdapterPosition(0)).channelLayout.performClick();
        AppHost.idle(300);
        RecyclerView rows = section.otherPadRecyclerView;
        MixedItemViewHolder cover = (MixedItemViewHolder) rows.findViewHolderForAdapterPosition(0);
        assertTrue(cover.bigLayout.isShown());
        AppHost.tap(cover.collectionLayout);
        assertTrue(cover.collectionIcon.isSelected());
        // The saved id comes from the nested adapter's first article, the one the cover card
        // shows.
        String id = String.valueOf(((NewsListAdapter2) rows.getAdapter()).articles.getJSONObject(0).getJSONObject("info").getInt("articleId"));
        assertTrue(ChannelDatabase.getInstance(activity).hasCollection(id));
    }

    /**
     * Looks up the fragment in the given container, treating it as a ChannelListFragment, and
     * stops once its list has a row at position 0; after 100 passes it returns whatever it has,
     * which may be null.
     */
    private static RecyclerView waitForList(MainActivity activity, int container) throws Exception {
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.findViewHolderForAdapterPosition(0) == null); i++) {
            AppHost.idle(100);
            Fragment f = activity.getSupportFragmentManager().findFragmentById(container);
            list = f == null ? null : ((ChannelListFragment) f).recyclerView;
        }
        return list;
    }

    /**
     * Stops once at least three texts are found; a pass whose adapter, page or list is not ready
     * keeps the previous result. After 100 passes it returns what it has, possibly fewer than
     * three, and callers' size checks catch that.
     */
    private static List<String> waitForArticles(ViewPager pager, int position) throws Exception {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < 3; i++) {
            AppHost.idle(100);
            ChannelStatePagerAdapter adapter = (ChannelStatePagerAdapter) pager.getAdapter();
            ChannelListFragment page = adapter == null ? null : (ChannelListFragment) adapter.fragments.get(position);
            found = page == null || page.recyclerView == null ? found : AppHost.texts(page.recyclerView);
        }
        return found;
    }
}
