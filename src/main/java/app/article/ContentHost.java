package app.article;

/**
 * The screen that hosts article pages: it switches to a neighbouring article, opens the search for
 * a tag, and shows or hides the text-size menu item.
 */
public interface ContentHost {
    void switchArticle(String direction);

    void showSearch(String searchText);

    void setTextSettingVisible(boolean isVisible);
}
