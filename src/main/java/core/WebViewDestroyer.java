package core;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Frees a WebView that is done with: it leaves its parent, then is destroyed.
 */
public final class WebViewDestroyer {
    public static void destroy(WebView webView) {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
