package app.carousel;

/**
 * What a focus carousel page does with its item, by position: collect it (or uncollect it),
 * play it, or open it.
 */
public interface ItemSelectionListener {
    void openItem(int position, boolean shareOnly);

    void openItemInApp(int position);

    void openArticle(int position);
}
