/*
 * WebChromeClient for an article fragment's web views. It hands full-screen custom views and their
 * callback to the fragment so they can be released later. For the article body (kind 3), once
 * progress passes 80 percent it starts loading the secondary web views: tags, more news (an
 * offline variant without an active network) and history-push content for pages opened from that
 * list. Each view's selected flag marks it as started, so repeated progress callbacks load each
 * one at most once.
 */
package app.article;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galmebex.wj.content.ContentActivity;

import app.model.NewsArticle;

public final class ContentWebChromeClient extends WebChromeClient {
    public final ArticleFragment fragment;
    public final int kind;
    public final NewsArticle pageInfo;

    public ContentWebChromeClient(int kind, ArticleFragment articleFragment, NewsArticle newsArticle) {
        this.fragment = articleFragment;
        this.kind = kind;
        this.pageInfo = newsArticle;
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        ArticleFragment articleFragment = this.fragment;
        // Only FrameLayout custom views are recorded; others go to the superclass without the
        // fragment keeping them.
        if (view instanceof FrameLayout) {
            articleFragment.customViewCallback = customViewCallback;
            articleFragment.placeholderLayout = (FrameLayout) view;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        super.onHideCustomView();
        FrameLayout frameLayout = this.fragment.placeholderLayout;
        // onCustomViewHidden is signalled only when a view was recorded, and clearing the field
        // first prevents a second hide from signalling again.
        if (frameLayout != null) {
            this.fragment.placeholderLayout = null;
            this.fragment.customViewCallback.onCustomViewHidden();
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // A progress of 80 or more counts as enough of the body having loaded to start the other
        // views.
        if (this.kind == 3 && progress >= 80) {
            if (this.fragment.activity instanceof ContentActivity) {
                if (!this.fragment.tagWebView.isSelected()) {
                    this.fragment.tagWebView.setSelected(true);
                    ArticleFragment.loadBodyContent(this.fragment, this.pageInfo, 5, this.fragment.tagWebView);
                }
                if (!this.fragment.moreNewsWebView.isSelected()) {
                    this.fragment.moreNewsWebView.setSelected(true);
                    // A missing ConnectivityManager or no active network selects content type 7
                    // instead of 6.
                    ConnectivityManager connectivityManager = (ConnectivityManager) this.fragment.activity.getSystemService("connectivity");
                    NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
                    if (activeNetworkInfo != null) {
                        ArticleFragment.loadBodyContent(this.fragment, this.pageInfo, 6, this.fragment.moreNewsWebView);
                    } else {
                        ArticleFragment.loadBodyContent(this.fragment, this.pageInfo, 7, this.fragment.moreNewsWebView);
                    }
                }
                // History-push content loads only for pages opened from the history-push list, and
                // not when the click came from the more-push list.
                if (!this.fragment.historyPushWebView.isSelected() && ((ContentActivity) this.fragment.activity).pageSource.equals("list_歷史推播") && !((ContentActivity) this.fragment.activity).clickFrom.equals("list_更多推播")) {
                    this.fragment.historyPushWebView.setSelected(true);
                    ArticleFragment.loadBodyContent(this.fragment, this.pageInfo, 9, this.fragment.historyPushWebView);
                }
            }
        }
    }
}
