package com.galmebex.wj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import app.article.ArticleFragment;
import com.galmebex.wj.content.ContentActivity;

@RunWith(RobolectricTestRunner.class)
public class ArticleScratchTest {
    static void idle(int ms) throws Exception {
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void reader() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        JSONArray items = new JSONObject(get("https://www.news.example/datafeed/category/1001.json")).getJSONObject("category").getJSONArray("item");
        JSONObject first = items.getJSONObject(1);
        Intent intent = new Intent(app, ContentActivity.class);
        intent.putExtra("cateId", first.getJSONObject("info").getInt("categoryId"));
        intent.putExtra("articleId", first.getJSONObject("info").getInt("articleId"));
        intent.putExtra("cateName", "要聞");
        intent.putExtra("content_url", first.getJSONObject("info").getString("url"));
        intent.putExtra("channel_code", "1001");
        intent.putExtra("channel_list", items.toString());
        intent.putExtra("udnMobileType", "news");
        ContentActivity a = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        ArticleFragment f = null;
        for (int i = 0; i < 50; i++) {
            idle(200);
            f = a.pagerAdapter == null ? null : a.pagerAdapter.getCurrentFragment();
            if (f != null && f.article != null && f.headlineName != null && f.headlineName.getText().length() > 0) break;
        }
        System.out.println("ARTICLE index=" + a.currentIndex + " pager=" + a.contentPager.getCurrentItem() + " n=" + a.articleList.size());
        System.out.println("HEADLINE " + f.headlineName.getText() + " / cat " + f.categoryName.getText());
        ShadowWebView body = shadowOf(f.bodyWebView);
        String html = body.getLastLoadDataWithBaseURL() == null ? null : body.getLastLoadDataWithBaseURL().data;
        System.out.println("BODY " + (html == null ? null : html.length()) + " " + (html == null ? "" : html.substring(Math.max(0, html.indexOf("<article>")), Math.min(html.length(), html.indexOf("<article>") + 400))));
        assertTrue(html.contains(first.getJSONObject("entity").getString("headline").substring(0, 2)) || html.contains("<p>"));

        // swipe right
        a.contentPager.setCurrentItem(2);
        a.pageChangeListener.onPageSelected(2);
        a.pageChangeListener.onPageScrollStateChanged(0);
        idle(3000);
        ArticleFragment g = a.pagerAdapter.getCurrentFragment();
        System.out.println("SWIPED index=" + a.currentIndex + " headline=" + (g == null || g.headlineName == null ? null : g.headlineName.getText()));

        // photo tap
        f = g;
        boolean handled = new app.article.ArticleWebViewClient(3, f, f.article).shouldOverrideUrlLoading(f.bodyWebView, "https://news.example/img/photo/" + ((app.model.Photo) f.article.photoList.get(0)).photoId);
        Intent slide = shadowOf(app).getNextStartedActivity();
        while (slide != null && !slide.getComponent().getClassName().contains("SlideShow")) slide = shadowOf(app).getNextStartedActivity();
        System.out.println("SLIDE " + handled + " " + slide + " sort=" + (slide == null ? -1 : slide.getIntExtra("imgSort", -1)));
        com.galmebex.wj.content.ContentPageSlideShowActivity s = Robolectric.buildActivity(com.galmebex.wj.content.ContentPageSlideShowActivity.class, slide).setup().get();
        idle(1000);
        androidx.viewpager.widget.ViewPager vp = s.findViewById(R.id.slide_show_viewPager);
        System.out.println("SLIDE pages=" + vp.getAdapter().getCount() + " current=" + vp.getCurrentItem());

        // tag link -> search
        new app.article.ArticleWebViewClient(5, f, f.article).shouldOverrideUrlLoading(f.tagWebView, "file:///tag/name_市議會");
        for (int i = 0; i < 30; i++) {
            idle(200);
            if (a.searchController != null && a.searchController.adapter.getItemCount() > 0) break;
        }
        System.out.println("SEARCH visible=" + (a.findViewById(R.id.search_layout).getVisibility() == View.VISIBLE) + " results=" + (a.searchController == null ? -1 : a.searchController.adapter.getItemCount()));
    
        // not found, then empty keyword
        a.searchController.getSearchInput().setText("zzzz");
        a.searchController.submitSearch(a.searchController.getSearchInput());
        idle(3000);
        System.out.println("NOTFOUND " + (a.findViewById(R.id.llNotFound).getVisibility() == View.VISIBLE) + " n=" + a.searchController.adapter.getItemCount());
        a.searchController.getSearchInput().setText("");
        a.searchController.submitSearch(a.searchController.getSearchInput());
        System.out.println("EMPTY toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        a.searchController.closeSearch();
        idle(1000);

        // toolbar: comments, text size sheet, share
        a.messageButton.performClick();
        Intent c = shadowOf(app).getNextStartedActivity();
        System.out.println("COMMENTS " + c);
        Robolectric.buildActivity(com.galmebex.wj.content.WebViewActivity.class, c).setup();
        a.moreButton.performClick();
        idle(300);
        a.moreMenu.getMenu().performIdentifierAction(R.id.menu_textSetting, 0);
        idle(1000);
        app.article2.SettingsSheetDialog sheet = (app.article2.SettingsSheetDialog) a.getSupportFragmentManager().findFragmentByTag("text");
        System.out.println("SHEET " + sheet);
        sheet.textSeekBar.setProgress(3);
        idle(300);
        System.out.println("TEXTSIZE pref=" + app.getSharedPreferences("sp_data", 0).getInt("setting_text_size", -1) + " percent=" + a.pagerAdapter.getCurrentFragment().fontPercent + " level=" + a.pagerAdapter.getCurrentFragment().fontLevel);
        a.soundButton.performClick();
        idle(3000);
        System.out.println("PLAY mini=" + (a.miniPlayer.getVisibility() == View.VISIBLE) + " title=" + a.playerTitle.getText() + " playing=" + ((wAppApplication) app).isPlaying());
        a.biggerButton.performClick();
        System.out.println("PLAYER full=" + (a.playerController.getVisibility() == View.VISIBLE));
        a.collapsedAnimation.performClick();
        idle(500);
        System.out.println("TOGGLE playing=" + ((wAppApplication) app).isPlaying());
        a.playerSettingLayout.performClick();
        idle(300);
        a.playerContinueLayout.performClick();
        idle(300);
        a.playerClosedLayout.performClick();
        idle(1000);
        System.out.println("CLOSED mini=" + (a.miniPlayer.getVisibility() == View.VISIBLE));
        a.shareButton.performClick();
        System.out.println("SHARE " + shadowOf(app).getNextStartedActivity());
        a.collectionButton.performClick();
        System.out.println("COLLECT " + a.collectionButton.isSelected());

        // a further-reading link opens another reader in form_more mode
        new app.article.ArticleWebViewClient(3, f, f.article).shouldOverrideUrlLoading(f.bodyWebView, "https://news.example/ExtendedRead_%3Cp%3ET%3Cp%3Ehttps://dailypaper.example/dp/story/2001/10001");
        Intent more = shadowOf(app).getNextStartedActivity();
        System.out.println("MORE " + more + " " + (more == null ? null : more.getExtras()));
        if (more != null && more.getComponent() != null && more.getComponent().getClassName().endsWith("ContentActivity")) {
            ContentActivity b = Robolectric.buildActivity(ContentActivity.class, more).setup().get();
            ArticleFragment h = null;
            for (int i = 0; i < 50; i++) {
                idle(200);
                h = b.pagerAdapter == null ? null : b.pagerAdapter.getCurrentFragment();
                if (h != null && h.article != null && h.headlineName.getText().length() > 0) break;
            }
            System.out.println("MORE HEADLINE " + (h == null ? null : h.headlineName.getText()));
        }
        new app.article.ArticleWebViewClient(3, f, f.article).shouldOverrideUrlLoading(f.bodyWebView, "https://other.example/page");
        System.out.println("BROWSER " + shadowOf(app).getNextStartedActivity());
    
        // a push opens the reader with the pushed article
        Intent push = new Intent(app, ContentActivity.class);
        push.putExtra("push_news", true);
        push.putExtra("push_url", "https://news.example/story/2001/10001");
        push.putExtra("push_id", "10001");
        push.putExtra("push_title", "t");
        ContentActivity p = Robolectric.buildActivity(ContentActivity.class, push).setup().get();
        ArticleFragment q = null;
        for (int i = 0; i < 50; i++) {
            idle(200);
            q = p.pagerAdapter == null ? null : p.pagerAdapter.getCurrentFragment();
            if (q != null && q.article != null && q.headlineName != null && q.headlineName.getText().length() > 0) break;
        }
        System.out.println("PUSH HEADLINE " + (q == null || q.headlineName == null ? null : q.headlineName.getText()) + " noBody=" + (q == null ? null : q.noBodyWebView.getVisibility()));
    }
}
