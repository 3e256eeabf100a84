package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import app.home.ChannelListFragment;
import app.home.ChannelStatePagerAdapter;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.content.ContentPageSlideShowActivity;

/** J4, J5: a list row opens the reader with that article; a swipe shows the next one; a photo tap opens the slideshow at that photo. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Test
    public void rowOpensArticleAndSwipeShowsNext() throws Exception {
        ContentActivity content = openThirdRow();
        ArticleFragment page = waitForBody(content, "暴雨造成多處淹水 消防局出動救援");
        String html = shadowOf(page.bodyWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("清晨一場暴雨造成市區多處道路淹水"));

        ViewPager pager = content.contentPager;
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            pager.fakeDragBy(-pager.getWidth() / 10f);
            AppHost.idle(16);
        }
        pager.endFakeDrag();
        for (int i = 0; i < 40; i++) {
            AppHost.idle(16);
            pager.computeScroll(); // Robolectric draws no frames: step the settling scroll as drawing would
        }
        ArticleFragment next = waitForBody(content, "市長宣布擴大公共運輸計畫 新增三條公車路線");
        assertTrue(shadowOf(next.bodyWebView).getLastLoadDataWithBaseURL().data.contains("市長今天宣布擴大公共運輸計畫"));
    }

    @Test
    public void photoTapOpensSlideshowAtThatPhoto() throws Exception {
        ContentActivity content = openThirdRow();
        ArticleFragment page = waitForBody(content, "暴雨造成多處淹水 消防局出動救援");
        assertTrue(shadowOf(page.bodyWebView).getLastLoadDataWithBaseURL().data.contains("img/photo/100032"));

        WebView body = page.bodyWebView;
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, request("https://news.example/img/photo/100032"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentPageSlideShowActivity.class.getName(), intent.getComponent().getClassName());
        ContentPageSlideShowActivity slides = Robolectric.buildActivity(ContentPageSlideShowActivity.class, intent).setup().get();
        AppHost.idle(200);
        ViewPager pager = slides.findViewById(R.id.slide_show_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View shown = null;
        for (Fragment f : slides.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f.isResumed()) shown = f.getView();
        }
        assertEquals(Arrays.asList("2/2", "消防人員救援 記者李大同／攝影"), AppHost.texts(shown));
    }

    private static ContentActivity openThirdRow() throws Exception {
        MainActivity main = AppHost.launchMain();
        ViewPager channels = main.findViewById(R.id.channel_viewPager);
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.findViewHolderForAdapterPosition(2) == null); i++) {
            AppHost.idle(100);
            ChannelStatePagerAdapter adapter = (ChannelStatePagerAdapter) channels.getAdapter();
            ChannelListFragment page = adapter == null ? null : (ChannelListFragment) adapter.fragments.get(0);
            list = page == null ? null : page.recyclerView;
        }
        View row = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.small_layout);
        assertTrue(AppHost.texts(row).contains("暴雨造成多處淹水 消防局出動救援"));
        row.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9997, started.requestCode);
        return Robolectric.buildActivity(ContentActivity.class, started.intent).setup().get();
    }

    private static ArticleFragment waitForBody(ContentActivity content, String headline) throws Exception {
        for (int i = 0; i < 100; i++) {
            AppHost.idle(100);
            ArticleFragment page = content.pagerAdapter.getCurrentFragment();
            ShadowWebView.LoadDataWithBaseURL loaded = page == null || page.bodyWebView == null ? null : shadowOf(page.bodyWebView).getLastLoadDataWithBaseURL();
            if (loaded != null && headline.equals(page.headlineName.getText().toString())) {
                return page;
            }
        }
        ArticleFragment page = content.pagerAdapter.getCurrentFragment();
        assertEquals(headline, page == null ? null : page.headlineName.getText().toString());
        return page;
    }

    private static WebResourceRequest request(String url) {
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
