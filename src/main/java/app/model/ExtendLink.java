package app.model;

import java.io.Serializable;

/**
 * One related-reading link. NewsArticle.parse requires title, url and openWindow on every entry.
 */
public final class ExtendLink implements Serializable {

    // 链接 标题
    public String title;
    // 链接 网址
    public String url;
    // 开启方法
    public int openWindow;

    /*
     * Get the title of link.<br/>
     * 取得链接标题
     */
    public final String getTitle() {
        return title;
    }

    /*
     * Get the URL of link.
     */
    public final String getUrl() {
        return url;
    }
    
}
