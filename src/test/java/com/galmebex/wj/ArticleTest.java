/*
 * Drives the news reader end to end under Robolectric. tapThirdRow launches the main screen, waits
 * for the first channel's list and clicks its third row, and openThirdRow builds the
 * ContentActivity from the intent that click started. waitForBody then polls the reader's current
 * ArticleFragment until HTML has been loaded into its body WebView and its headline matches. The
 * tests feed hand-made WebResourceRequests from request into the WebView clients to act as link
 * taps. The static main field carries the launched MainActivity from tapThirdRow to the test that
 * later reads its channel list, and endApp stops the app after each test.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import app.article.ArticleFragment;
import app.article2.SettingsSheetDialog;
import app.home.ChannelListFragment;
import app.home.ChannelStatePagerAdapter;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.content.ContentPageSlideShowActivity;

/** J4, J5: a list row opens the reader with that article; a swipe shows the next one; a photo tap opens the slideshow at that photo; a tag link searches that tag; no connection shows the offline page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * Runs after every test, so each test launches the app anew through AppHost.launchMain.
     */
    @After
    public void endApp() {
        AppHost.stop();
    }

    @Test
    public void rowOpensArticleAndSwipeShowsNext() throws Exception {
        ContentActivity content = openThirdRow();
        ArticleFragment page = waitForBody(content, "暴雨造成多處淹水 消防局出動救援");
        String html = shadowOf(page.bodyWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("清晨一場暴雨造成市區多處道路淹水"));

        ViewPager pager = content.contentPager;
        // Six fake-drag steps of a tenth of the pager width each move it 60% of a page to the
        // left. That is past halfway, so on release it settles on the next article rather than
        // snapping back. Example: width 1080 gives steps of -108 px, -648 px in all.
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            pager.fakeDragBy(-pager.getWidth() / 10f);
            AppHost.idle(16);
        }
        pager.endFakeDrag();
        // The released pager only moves while computeScroll is called, so forty idle-and-step
        // rounds give the settling scroll time to reach the next page.
        for (int i = 0; i < 40; i++) {
            AppHost.idle(16);
            pager.computeScroll(); // Robolectric draws no frames: step the settling scroll as drawing would
        }
        // The swipe must have made the following article current, so waitForBody now looks for
        // that article's headline instead of the first one.
        ArticleFragment next = waitForBody(content, "市長宣布擴大公共運輸計畫 新增三條公車路線");
        assertTrue(shadowOf(next.bodyWebView).getLastLoadDataWithBaseURL().data.contains("市長今天宣布擴大公共運輸計畫"));

        // A story link to the group's other site opens that story in the reader.
        shadowOf(next.bodyWebView).getWebViewClient().shouldOverrideUrlLoading(next.bodyWebView, request("https://newsgroup.example/news/story/2002/10004"));
        // The link must start a new reader instead of loading in the WebView; the started intent
        // builds a second ContentActivity, which must show that story.
        ContentActivity story = Robolectric.buildActivity(ContentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitForBody(story, "社區志工清理海灘 收集兩噸垃圾");

        // J3: after the reader's text-size sheet, the channel page resumes with its own news.
        content.moreMenu.getMenu().performIdentifierAction(R.id.menu_textSetting, 0);
        // Idling lets the text-size sheet's fragment transaction commit, so findFragmentByTag can
        // find the dialog under the tag "text".
        AppHost.idle(300);
        ((SettingsSheetDialog) content.getSupportFragmentManager().findFragmentByTag("text")).largeTitle.performClick();
        // main is the MainActivity kept by tapThirdRow; its first channel list fragment is read
        // straight from the pager adapter's fragments list.
        ChannelListFragment list = (ChannelListFragment) ((ChannelStatePagerAdapter) ((ViewPager) main.findViewById(R.id.channel_viewPager)).getAdapter()).fragments.get(0);
        list.onResume(); // as the main screen's resume does once the reader is closed
        AppHost.idle(300);
        // The list must still hold the article opened at the start, so changing the text size must
        // not leave the channel list empty.
        assertTrue(AppHost.texts(list.recyclerView).contains("暴雨造成多處淹水 消防局出動救援"));
    }

    @Test
    public void photoTapOpensSlideshowAtThatPhoto() throws Exception {
        ContentActivity content = openThirdRow();
        ArticleFragment page = waitForBody(content, "暴雨造成多處淹水 消防局出動救援");
        // The article HTML must reference the photo by the same path that the tap below uses.
        assertTrue(shadowOf(page.bodyWebView).getLastLoadDataWithBaseURL().data.contains("img/photo/100032"));

        WebView body = page.bodyWebView;
        // Handing the photo URL to the client as a link tap must start
        // ContentPageSlideShowActivity instead of loading the image.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, request("https://news.example/img/photo/100032"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentPageSlideShowActivity.class.getName(), intent.getComponent().getClassName());
        ContentPageSlideShowActivity slides = Robolectric.buildActivity(ContentPageSlideShowActivity.class, intent).setup().get();
        AppHost.idle(200);
        ViewPager pager = slides.findViewById(R.id.slide_show_viewPager);
        // The slideshow holds two photos, and the tapped one comes second: index 1 of 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View shown = null;
        // The child fragments can include pages not on screen, so the resumed one is taken as the
        // photo shown.
        for (Fragment f : slides.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f.isResumed()) shown = f.getView();
        }
        // The caption reads 2/2 for the second of two photos, followed by its credit line.
        assertEquals(Arrays.asList("2/2", "消防人員救援 記者李大同／攝影"), AppHost.texts(shown));
    }

    /** J4, J8: a tag link under an article opens the reader's search with that tag's results. */
    @Test
    public void tagLinkSearchesThatTag() throws Exception {
        ContentActivity content = openThirdRow();
        ArticleFragment page = waitForBody(content, "暴雨造成多處淹水 消防局出動救援");
        // What the WebView engine does: the body's progress reaches 100, so the tags page loads.
        shadowOf(page.bodyWebView).getWebChromeClient().onProgressChanged(page.bodyWebView, 100);
        WebView tags = page.tagWebView;
        assertEquals("file:///android_asset/inner_tag_page.html", shadowOf(tags).getLastLoadedUrl());
        // A tag link must open the reader's search box with that tag as its query, instead of
        // loading anything.
        shadowOf(tags).getWebViewClient().shouldOverrideUrlLoading(tags, request("file:///tag/name_%E6%9A%B4%E9%9B%A8"));

        View search = content.findViewById(R.id.search_layout);
        assertEquals(View.VISIBLE, search.getVisibility());
        RecyclerView results = search.findViewById(R.id.rvResultList);
        // Results arrive asynchronously. The loop polls up to 100 rounds until the adapter holds
        // any, then idles once more so a late update settles before counting.
        for (int i = 0; i < 100 && results.getAdapter().getItemCount() == 0; i++) {
            AppHost.idle(100);
        }
        AppHost.idle(100);
        assertEquals("暴雨", ((EditText) search.findViewById(R.id.etSearch)).getText().toString());
        // Exactly one article carries that tag.
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(AppHost.texts(results).contains("暴雨造成多處淹水 消防局出動救援"));
    }

    /** J4: with no connection the reader shows its offline page; with the connection back, retry loads the article. */
    @Test
    public void offlinePageRetryLoadsTheArticle() throws Exception {
        // The reader intent is taken before going offline, since tapThirdRow still needs the
        // network for the channel list.
        Intent reader = tapThirdRow();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network and proxy port are saved so the finally block can restore both for
        // the retry and for later tests.
        String port = System.getProperty("https.proxyPort");
        shadowOf(connectivity).setActiveNetworkInfo(null); // the connection is lost: no network, nothing answers
        System.setProperty("https.proxyPort", "1");
        ArticleFragment page = null;
        try {
            ContentActivity content = Robolectric.buildActivity(ContentActivity.class, reader).setup().get();
            // Polls up to 100 rounds, re-reading the current fragment each time, until its offline
            // layout becomes visible.
            for (int i = 0; i < 100 && (page == null || page.offlineLayout.getVisibility() != View.VISIBLE); i++) {
                AppHost.idle(100);
                page = content.pagerAdapter.getCurrentFragment();
            }
            assertEquals(View.VISIBLE, page.offlineLayout.getVisibility());
        } finally {
            // Restored in finally, so a failed assertion doesn't leave later tests without a
            // network.
            shadowOf(connectivity).setActiveNetworkInfo(network);
            System.setProperty("https.proxyPort", port);
        }
        // With the network back, retry must reload the same fragment in place and hide the offline
        // layout. The equality below checks that the fragment is the same one.
        page.noInternetResetButton.performClick();
        assertEquals(page, waitForBody((ContentActivity) page.getActivity(), "暴雨造成多處淹水 消防局出動救援"));
        assertEquals(View.GONE, page.offlineLayout.getVisibility());
    }

    /**
     * Static so that openThirdRow and tapThirdRow, which other test classes also call, can keep
     * the launched screen; each tapThirdRow call replaces it.
     */
    static MainActivity main;

    /**
     * Builds and sets up the reader from the intent that the third-row tap started.
     */
    static ContentActivity openThirdRow() throws Exception {
        return Robolectric.buildActivity(ContentActivity.class, tapThirdRow()).setup().get();
    }

    /** Starts the app and taps the first channel's third row; returns the reader's intent. */
    static Intent tapThirdRow() throws Exception {
        main = AppHost.launchMain();
        ViewPager channels = main.findViewById(R.id.channel_viewPager);
        RecyclerView list = null;
        // Polls until the first channel's list fragment exists and its third row (adapter position
        // 2) is bound. The adapter, fragment and list may each still be null in early rounds.
        for (int i = 0; i < 100 && (list == null || list.findViewHolderForAdapterPosition(2) == null); i++) {
            AppHost.idle(100);
            ChannelStatePagerAdapter adapter = (ChannelStatePagerAdapter) channels.getAdapter();
            ChannelListFragment page = adapter == null ? null : (ChannelListFragment) adapter.fragments.get(0);
            list = page == null ? null : page.recyclerView;
        }
        // The click target is the row's small_layout, which must hold the headline that the tests
        // wait for.
        View row = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.small_layout);
        assertTrue(AppHost.texts(row).contains("暴雨造成多處淹水 消防局出動救援"));
        row.performClick();
        // The reader is started for a result with request code 9997; its intent is returned for
        // the caller to build.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9997, started.requestCode);
        return started.intent;
    }

    /**
     * Polls up to 100 rounds for the current ArticleFragment to have HTML in its body WebView with
     * the given headline showing. If that never happens, it fails by asserting the headline, which
     * names what was shown instead. Example: after a swipe the old page can stay current for some
     * rounds, and the headline check passes over it until the next page takes over.
     */
    static ArticleFragment waitForBody(ContentActivity content, String headline) throws Exception {
        for (int i = 0; i < 100; i++) {
            AppHost.idle(100);
            ArticleFragment page = content.pagerAdapter == null ? null : content.pagerAdapter.getCurrentFragment();
            ShadowWebView.LoadDataWithBaseURL loaded = page == null || page.bodyWebView == null ? null : shadowOf(page.bodyWebView).getLastLoadDataWithBaseURL();
            if (loaded != null && headline.equals(page.headlineName.getText().toString())) {
                return page;
            }
        }
        ArticleFragment page = content.pagerAdapter.getCurrentFragment();
        assertEquals(headline, page == null ? null : page.headlineName.getText().toString());
        return page;
    }

    /**
     * Builds a main-frame GET request with a user gesture and no headers, for calling a
     * WebViewClient's shouldOverrideUrlLoading as a tapped link would.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
