package app.model;

import java.io.Serializable;

/**
 * One serial episode; any field stays null or 0 when its key is absent.
 */
public final class SerialItem implements Serializable {
    // 连载项 标题
    public String title;
    // 连载项 网址
    public String url;
    // 开启方法
    public int openWindow;
    // 时间
    public String presentDate;
    // 图片
    public String photo;    
}
