package app.json;

import com.galmebex.wj.content.ContentActivity;

import app.article.ContentPagerAdapter;
import app.loader.ArticleCallback;
import app.model.NewsArticle;

import java.util.ArrayList;

/**
 * Receives the one article an ArticleTask loaded for the reader: a parsed article becomes the
 * reader's only page; a URL in its place is shown as a single web page.
 */
public final class TaskResultCallback implements ArticleCallback {
    public final ContentActivity activity;
    public final int articleId;
    public final String url;

    public TaskResultCallback(ContentActivity activity, int articleId, String url) {
        this.activity = activity;
        this.articleId = articleId;
        this.url = url;
    }

    @Override
    public void onContentUrl(String contentUrl) {
        ContentActivity a = activity;
        a.pagerAdapter = new ContentPagerAdapter(a.getSupportFragmentManager(), contentUrl, articleId);
        a.contentPager.setAdapter(a.pagerAdapter);
        a.contentPager.setCurrentItem(0);
    }

    @Override
    public void onResult(NewsArticle article) {
        activity.articleList = new ArrayList<>();
        activity.articleList.add(article);
        activity.selectArticle(articleId, url);
    }
}
