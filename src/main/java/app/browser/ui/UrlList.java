package app.browser.ui;

import ads.core.PathBuilder;

import app.search.SearchTag;

import java.util.ArrayList;

public final class UrlList extends ArrayList<SearchTag> {
    /**
     * Joins tag names with commas and skips empty names, so there is no leading separator. An
     * empty list gives an empty string.
     */
    public String joinValues() {
        String value = "";
        for (SearchTag tag : this) {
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
