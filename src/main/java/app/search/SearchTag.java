/*
 * A tag on a search article, filled by SearchArticle from each "tagList" entry.
 */
package app.search;

import java.io.Serializable;

public final class SearchTag implements Serializable {
    public int tagId;
    public String tagName;

    @Override
    public final String toString() {
        return com.bumptech.glide.TextFormats.joined(this.tagId, this.tagName);
    }
}
