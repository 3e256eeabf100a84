package app.feed;

import app.model.NewsArticle;

/**
 * Receives either a parsed article or a string to load in its place.
 */
public interface PushCallback {
    void loadContent(String str);

    void onResult(NewsArticle newsArticle);
}
