package app.model;

import java.io.Serializable;

/**
 * Article information, read and written by NewsArticle under the feed's info keys (articleId,
 * reporter, presentDate, url ...); a field stays null or 0 when its key is absent.
 */
public final class ArticleInfo implements Serializable {
    // 文章ID
    public int articleId;
    // 提供者
    public String provider;
    // 来源名称
    public String sourceName;
    // 记者姓名 (reporter)
    public String author;
    // 大分类
    public int upperCategoryId;
    public String upperCategoryName;
    // 小分类
    public int categoryId;
    public String categoryName;
    // 第三层分类
    public int subCategoryId;
    public String subCategoryName;
    // 新闻品牌
    public String categoryNameE;
    // 发布时间
    public String publishTime;
    // 呈现日期 (presentDate, yyyy/MM/dd HH:mm)
    public String publicationDate;
    // 撰写日期
    public String postDate;
    public int weight;
    // 时长
    public int duration;
    public int comId;
    public String newsGPS;
    public String senderGPS;
    // 网址
    public String url;
    // 离线时间
    public String offlineTime;
    public int docType;
    public String choice;
    public int score;
    // TTS是否启用
    public int showTts;
    // 列表樣式 (2: 白底列)，資料中沒有時為 0
    public int layoutType;

    public final int getArticleId() {
        return articleId;
    }

    public final int getUpperCategoryId() {
        return upperCategoryId;
    }

    public final String getUpperCategoryName() {
        return upperCategoryName;
    }

    public final int getCategoryId() {
        return categoryId;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    public final int getSubcategoryId() {
        return subCategoryId;
    }

    public final String getPublicationDate() {
        return publicationDate;
    }

    public final String getAuthor() {
        return author;
    }
}
