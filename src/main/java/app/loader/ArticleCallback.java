/*
 * Receives ArticleTask's outcome: a parsed article, or the push URL when none loaded.
 */
package app.loader;

import app.model.NewsArticle;

public interface ArticleCallback {
    void onContentUrl(String str);

    void onResult(NewsArticle newsArticle);
}
