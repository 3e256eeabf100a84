package app.model;

import java.io.Serializable;

/**
 * Text parts of an article; a field stays null when its key is absent.
 */
public final class ArticleBody implements Serializable {
    // 抬头
    public String header;
    // 标题
    public String headline;
    // 副标题
    public String subHeadline;
    // 内文
    public String body;
    // 摘要
    public String summary;

    /*
     * Get the headline.
     */
    public final String getHeadline() {
        return headline;
    }
}
