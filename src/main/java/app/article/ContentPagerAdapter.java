/*
 * Pager adapter that shows at most three ArticleFragment pages around the current article. The
 * list constructor places the full article at page 0, 1 or 2 according to whether it is first,
 * last or in the middle, and fills the other slots with placeholder fragments. The other
 * constructor serves a single article identified by id and URL. The fragment holding the real
 * article is kept under key 0 so the activity can reach it through getCurrentFragment.
 */
package app.article;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galmebex.wj.content.ContentActivity;

import app.model.NewsArticle;

import java.util.ArrayList;

public final class ContentPagerAdapter extends FragmentStatePagerAdapter {
    public final boolean singleArticle;
    public int articleId;
    public String listPosition;
    public NewsArticle article;
    public final SparseArray fragmentCache;
    public String infoUrl;
    public int pageCount;

    /**
     * Returns null until getItem has created the article fragment.
     */
    public final ArticleFragment getCurrentFragment() {
        SparseArray sparseArray = this.fragmentCache;
        if (sparseArray.get(0) != null) {
            return (ArticleFragment) sparseArray.get(0);
        }
        return null;
    }

    public ContentPagerAdapter(FragmentManager fragmentManager, ContentActivity contentActivity, NewsArticle newsArticle, String listPosition) {
        super(fragmentManager);
        this.pageCount = 0;
        this.article = newsArticle;
        this.fragmentCache = new SparseArray();
        this.listPosition = listPosition;
        this.singleArticle = false;
        ArrayList arrayList = contentActivity.articleList;
        // pageCount holds the full list size, or 0 for a null list; getCount caps what the pager
        // sees at three.
        this.pageCount = arrayList != null ? arrayList.size() : 0;
    }

    public ContentPagerAdapter(FragmentManager fragmentManager, String infoUrl, int articleId) {
        super(fragmentManager);
        this.pageCount = 0;
        this.infoUrl = infoUrl;
        this.articleId = articleId;
        this.singleArticle = true;
        this.fragmentCache = new SparseArray();
        // Single-article mode shows exactly one page.
        this.pageCount = 1;
    }

    @Override // androidx.fragment.app.FragmentStatePagerAdapter
    public final Parcelable saveState() {
        // Returning null means no adapter state is handed back to the pager for saving.
        return null;
    }

    @Override // androidx.fragment.app.FragmentStatePagerAdapter, androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        int count = this.pageCount;
        // For example, a 10-item list gives 3 pages, a 2-item list gives 2, and an empty or absent
        // list gives 0.
        return count >= 3 ? 3 : count;
    }

    @Override // androidx.fragment.app.FragmentStatePagerAdapter
    public final Fragment getItem(int position) {
        SparseArray sparseArray = this.fragmentCache;
        boolean single = this.singleArticle;
        if (!single) {
            String position0 = this.listPosition;
            int articlePosition;
            // listPosition picks the article's page: "first" gives 0, "last" gives 2 (or 1 for a
            // two-item list, so the page stays in range), and anything else gives 1.
            if (position0.equals("first")) {
                articlePosition = 0;
            } else {
                if (position0.equals("last")) {
                    articlePosition = this.pageCount != 2 ? 2 : 1;
                } else {
                    articlePosition = 1;
                }
            }
            if (position == articlePosition) {
                // Type 0 fragments receive the article serialized as JSON; type 1 placeholders
                // receive no article data.
                ArticleFragment articleFragmentNewInstance = ArticleFragment.newInstance(0, position, NewsArticle.toJson(this.article));
                // This overwrites key 0, so getCurrentFragment returns the most recently created
                // article fragment.
                sparseArray.put(0, articleFragmentNewInstance);
                return articleFragmentNewInstance;
            }
            return ArticleFragment.newInstance(1, position, null);
        }
        Fragment articleFragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("articleID", this.articleId);
        bundle.putString("info_url", this.infoUrl);
        // page_type 0 is the same type used for the article page in list mode.
        bundle.putInt("page_type", 0);
        bundle.putInt("position", position);
        articleFragment.setArguments(bundle);
        sparseArray.put(0, articleFragment);
        return articleFragment;
    }
}
