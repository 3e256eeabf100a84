package app.listener;

/**
 * Told by the article screen's swipe-back layout when a drag starts (hideTopBanner) and when the
 * swipe closes the screen (onContentReload).
 */
public interface ContentListener {
    void onContentReload();

    void hideTopBanner();
}
