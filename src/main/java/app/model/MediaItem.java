package app.model;

import java.io.Serializable;

/**
 * One media entry of an article; NewsArticle.parse requires all seven keys.
 */
public final class MediaItem implements Serializable {
    // 多媒体ID
    public int mediaId;
    // 多媒体标题
    public String title;
    // 多媒体图标
    public String cover;
    // 多媒体网址
    public String url;
    // 多媒体说明
    public String description;
    // 多媒体来源
    public String producer;
    // 多媒体时间
    public String mediaTime;
}
