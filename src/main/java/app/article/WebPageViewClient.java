package app.article;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the comments page and the pages it opens (such as the sign-in) inside the web view; the
 * plugin's close_popup page returns to the comments.
 */
public final class WebPageViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("https://www.facebook.com/plugins/close_popup.php") && view.canGoBack()) {
            view.goBack();
            return true;
        }
        return false;
    }
}
