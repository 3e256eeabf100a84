package app.model;

import java.io.Serializable;

/**
 * One tag. NewsArticle.parse requires both tagId and tagName on every entry.
 */
public final class Tag implements Serializable {
    // 标签ID
    public int tagId;
    // 标签名称
    public String tagName;

    /*
     * Get the tag name.
     */
    public final String getTagName() {
        return tagName;
    }
}
