/*
 * Checks the in-app browser reached from an article link and from the drawer's recommended sites.
 * Each test clicks through the app; openedBrowser then takes the last started intent, asserts that
 * it targets InAppBrowserActivity and builds that activity. WebView history and page loads are
 * driven by hand through the Robolectric shadow. menuRow reaches the toolbar spinner's drop-down
 * rows either by view id or by the row's text, and find searches a view tree recursively for a
 * view matching both id and shown text.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleFragment;
import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J17: a link in an article opens the in-app browser on its URL; back and forward in its menu follow
 * the page history; copy link, share, open elsewhere and refresh act on the page shown. The drawer's
 * recommended site opens it too.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Stops the app after each test, so the next test launches it anew.
     */
    @After
    public void endApp() {
        AppHost.stop();
    }

    @Test
    public void articleLinkOpensTheBrowserWhoseMenuFollowsThePage() throws Exception {
        ContentActivity content = ArticleTest.openThirdRow();
        ArticleFragment page = ArticleTest.waitForBody(content, "暴雨造成多處淹水 消防局出動救援");
        String first = "https://www.news.example/site/weather";
        WebView body = page.bodyWebView;
        // The article's HTML must hold an anchor to this URL, so the simulated tap matches a real
        // link.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<a href=\"" + first + "\">"));
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, ArticleTest.request(first));
        InAppBrowserActivity browser = openedBrowser();
        WebView web = browser.webView;
        // The browser must open on the tapped URL.
        assertEquals(first, shadowOf(web).getLastLoadedUrl());

        // What the WebView engine does: the page loads, then the user follows a link on it.
        shadowOf(web).pushEntryToHistory(first);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        String second = "https://www.news.example/site/special";
        // If the browser's client doesn't take over the link, the WebView loads it itself, so the
        // test loads it and records it in history as the engine would.
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second)) {
            web.loadUrl(second);
            shadowOf(web).pushEntryToHistory(second);
            shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        }
        AppHost.idle(100);

        // The toolbar is a Spinner whose drop-down rows carry the back and forward buttons and the
        // text actions.
        Spinner menu = browser.findViewById(R.id.inappbrowser_a_toolbar);
        // Back and then forward must move the history's current entry between the two pages.
        menuRow(menu, R.id.inappbrowser_a_back, null).performClick();
        assertEquals(first, web.copyBackForwardList().getCurrentItem().getUrl());
        menuRow(menu, R.id.inappbrowser_a_forward, null).performClick();
        assertEquals(second, web.copyBackForwardList().getCurrentItem().getUrl());

        // Copy link must put the current page's URL, the second one, on the clipboard.
        menuRow(menu, 0, browser.getString(R.string.rsc_inappbrowser_str_copy_link)).performClick();
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(second, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Share offers the apps that take text (one here) with the page's URL.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.ShareActivity";
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        browser.findViewById(R.id.inappbrowser_a_share).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, and the inner intent carries
        // the page URL as EXTRA_TEXT.
        Intent shared = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(second, shared.getStringExtra(Intent.EXTRA_TEXT));

        menuRow(menu, 0, browser.getString(R.string.rsc_inappbrowser_str_in_browser)).performClick();
        // Open elsewhere also wraps its intent: an ACTION_VIEW for the current URL.
        Intent elsewhere = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, elsewhere.getAction());
        assertEquals(second, elsewhere.getDataString());
        menuRow(menu, 0, browser.getString(R.string.rsc_inappbrowser_str_refresh)).performClick();
        // Refresh must call reload exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void recommendedSiteOpensTheBrowser() throws Exception {
        MainActivity main = AppHost.launchMain();
        AppHost.idle(500);
        // The drawer is started from the main screen's button; the started intent builds
        // Sub_NavigateActivity directly.
        main.findViewById(R.id.btn_drawer).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Sub_NavigateActivity drawer = Robolectric.buildActivity(Sub_NavigateActivity.class, request).setup().get();
        View site = null;
        // Polls up to 80 rounds for a recommend_item_layout row showing that site's name, since
        // the drawer list fills only after its data loads.
        for (int i = 0; i < 80 && site == null; i++) {
            AppHost.idle(100);
            RecyclerView rows = drawer.findViewById(R.id.garvaVan_RecyclerView);
            site = rows == null ? null : find(rows, R.id.recommend_item_layout, "專題報導");
        }
        assertNotNull(site);
        site.performClick();
        String url = shadowOf(openedBrowser().webView).getLastLoadedUrl();
        // Checked with startsWith because the opened URL may carry more after this prefix; the
        // assertion message shows the URL on failure.
        assertTrue(url, url.startsWith("https://www.news.example/site/special"));
    }

    private static InAppBrowserActivity openedBrowser() {
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InAppBrowserActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(InAppBrowserActivity.class, opened).setup().get();
    }

    /** The view with that id (or, with id 0, the menu row with that text) in the menu's drop-down. */
    private static View menuRow(Spinner menu, int id, String text) {
        // Each position's drop-down view is inflated fresh, with no convertView, and then
        // searched. With id 0, a row matches when any of its texts equals the given text. Example:
        // menuRow(menu, 0, the copy-link string) returns the whole row holding that label.
        for (int position = 0; position < menu.getAdapter().getCount(); position++) {
            View row = menu.getAdapter().getDropDownView(position, null, menu);
            View found = id != 0 ? row.findViewById(id) : AppHost.texts(row).contains(text) ? row : null;
            if (found != null) {
                return found;
            }
        }
        // No row matched, so the failure names the id and text that were sought.
        throw new AssertionError("no menu row " + id + " " + text);
    }

    /**
     * Depth-first search that returns the first view, this one before its children, whose id
     * matches and whose texts include the given text; it returns null if none does.
     */
    private static View find(View view, int id, String text) {
        if (view.getId() == id && AppHost.texts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
