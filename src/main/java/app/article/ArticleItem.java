package app.article;

/**
 * One entry of a listen playlist: the article the audio player plays, with what its notification
 * and mini player show. Built from channel lists (AppState) and from the reader's article list.
 */
public class ArticleItem {
    public String title = "";
    public String subtitle = "";
    public String description = "";
    public String categoryId = "";
    public String articleId = "";
    public String url = "";
    public String imageUrl = "";
    public String sectionName = "";
    public String sectionLabel = "";
}
