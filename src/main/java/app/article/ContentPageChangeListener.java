/*
 * Turns a finished ViewPager swipe into a switchArticle call on the content activity.
 * onPageSelected records the page the pager landed on. Once scrolling goes idle, that page is
 * compared with the activity's index in its article list to decide whether the reader moved left
 * or right. The pager holds at most three pages, so the mapping depends on whether the current
 * article is first, last or in the middle.
 */
package app.article;

import androidx.viewpager.widget.ViewPager;

import com.galmebex.wj.content.ContentActivity;

public final class ContentPageChangeListener implements ViewPager.OnPageChangeListener {
    public int currentPage;
    public final ContentActivity activity;

    public ContentPageChangeListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        this.currentPage = position;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
        final ContentActivity act;
        // State 0 is the pager's idle state, so decisions are made only after the swipe has
        // settled.
        if (state == 0) {
            try {
                act = this.activity;
                // For the first article, the current article sits on page 0, so landing on page 1
                // means moving right.
                if (act.currentIndex == 0) {
                    if (this.currentPage == 1) {
                        act.switchArticle("right");
                        return;
                    }
                } else {
                    // For the last article, the current one sits on page 2, or on page 1 when the
                    // list has two entries. Landing one page earlier means moving left: for
                    // example size 5 and page 1, or size 2 and page 0.
                    if (act.currentIndex == act.articleList.size() - 1) {
                        if (this.currentPage == 1 && this.activity.articleList.size() != 2) {
                            this.activity.switchArticle("left");
                            return;
                        }
                        if (this.currentPage == 0 && this.activity.articleList.size() == 2) {
                            this.activity.switchArticle("left");
                            return;
                        }
                    } else {
                        // For a middle article, the current one is on page 1, so page 0 means left
                        // and page 2 means right.
                        if (this.currentPage == 0) {
                            this.activity.switchArticle("left");
                            return;
                        }
                        if (this.currentPage == 2) {
                            this.activity.switchArticle("right");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a null article list, is printed and the swipe is ignored.
                e.printStackTrace();
            }
        }
    }
}
