package app.browser.ui;

import ads.core.PathBuilder;

import app.search.SearchTag;

import java.util.ArrayList;

/**
 * The search's list: its result articles (SearchState.items) or an article's tags
 * (SearchArticle.tags), which joinValues reads.
 */
public final class UrlList extends ArrayList<Object> {
    /**
     * Joins tag names with commas and skips empty names, so there is no leading separator. An
     * empty list gives an empty string.
     */
    public String joinValues() {
        String value = "";
        for (Object item : this) {
            SearchTag tag = (SearchTag) item;
            if (!tag.tagName.isEmpty()) {
                if (value.isEmpty()) {
                    value = tag.tagName;
                } else {
                    value = PathBuilder.concat(value, ",", tag.tagName);
                }
            }
        }

        return value;
    }
}
