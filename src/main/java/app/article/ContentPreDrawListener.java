package app.article;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

/**
 * Once a loaded web view of the article page has its content height, lays the page out again, so
 * the views below it (tags, more news, the end-of-body markers) sit where its text ends. kind 0 is
 * the body, 1 more-news, 2 history-push.
 */
public final class ContentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ArticleWebViewClient client;
    public final int kind;

    public ContentPreDrawListener(ArticleWebViewClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public final boolean onPreDraw() {
        ArticleFragment page = client.page;
        WebView view = kind == 0 ? page.bodyWebView : kind == 1 ? page.moreNewsWebView : page.historyPushWebView;
        // The view is gone once the page is destroyed; before its content is measured, wait.
        if (view == null || view.getContentHeight() == 0) {
            return true;
        }
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        view.requestLayout();
        return true;
    }
}
