package app.model;

import java.io.Serializable;

/**
 * photoId is 0 when the source sends it as an empty string.
 */
public final class Photo implements Serializable {
    // 图片编号
    public int photoId;
    // 图片档名
    public String fileName;
    // 图片说明
    public String description;
    // 来源
    public String producer;
    // 图片权重
    public int weight;

    /*
     * Get the ID of photo.
     */
    public final int getPhotoId() {
        return photoId;
    }
}
