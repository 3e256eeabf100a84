package app.article;

import com.google.common.base.Preconditions;

import app.model.NewsArticle;
import t3.k3_2;
import t3.l0_2;

/**
 * Runs one of three deferred jobs chosen by kind; the target must match the kind.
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
                // The argument is the postDelayed delay in milliseconds. A value of -1, or a
                // fragment without a handler, skips both rebinding and rescheduling. Rebinding
                // needs an article, but refreshTask is rescheduled either way.
                if (articleFragment.handler != null) {
                    int delay = this.argument;
                    if (delay != -1) {
                        NewsArticle newsArticle = articleFragment.article;
                        if (newsArticle != null) {
                            ArticleFragment.bindArticle(articleFragment, newsArticle);
                            ArticleFragment.loadBodyContent(articleFragment, articleFragment.article, 3, articleFragment.bodyWebView);
                        }
                        articleFragment.handler.postDelayed(articleFragment.refreshTask, (long) delay);
                    }
                }
                break;
            case 1:
                u3.k_2 state = (u3.k_2) this.target;
                try {
                    a4.b_2.c();
                    k3_2 deframer = state.a;
                    int count = this.argument;
                    // A count of zero or less throws IllegalArgumentException. That exception,
                    // like anything else thrown in this block, goes to state.m rather than to the
                    // caller. Nothing is added once the deframer is closed.
                    Preconditions.checkArgument(count > 0, "numMessages must be > 0");
                    if (!deframer.isClosed()) {
                        deframer.m += (long) count;
                        deframer.c();
                    }
                } catch (Throwable e) {
                    state.m(e);
                }
                break;
            default:
                ((l0_2) this.target).f.c(this.argument);
                break;
        }
    }
}
