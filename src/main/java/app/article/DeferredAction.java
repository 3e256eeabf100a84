/*
 * Runnable selected by kind that carries a target object and an integer argument. Only kind 0 has
 * behaviour: it re-binds an article fragment's article, reloads its body web view as content type
 * 3, and reposts the fragment's refresh task.
 */
package app.article;

import app.model.NewsArticle;

/**
 * Runs a deferred job chosen by kind; kind 0 reloads an article page on its meta-refresh delay.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final int argument;

    public DeferredAction(Object obj, int argument, int kind) {
        this.kind = kind;
        this.target = obj;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ArticleFragment articleFragment = (ArticleFragment) this.target;
                // A null handler stops the cycle, and an argument of -1 ends it without reloading.
                if (articleFragment.handler != null) {
                    int delay = this.argument;
                    if (delay != -1) {
                        NewsArticle newsArticle = articleFragment.article;
                        if (newsArticle != null) {
                            ArticleFragment.bindArticle(articleFragment, newsArticle);
                            ArticleFragment.loadBodyContent(articleFragment, articleFragment.article, 3, articleFragment.bodyWebView);
                        }
                        // The refresh task is posted again after argument milliseconds even when
                        // no article is present.
                        articleFragment.handler.postDelayed(articleFragment.refreshTask, (long) delay);
                    }
                }
                break;
        }
    }
}
