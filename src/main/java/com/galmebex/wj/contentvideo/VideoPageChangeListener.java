/*
 * Turns settled swipes into list moves for ContentVideoActivity. onPageSelected remembers the
 * chosen page. When the scroll state returns to idle, that page is compared with the page holding
 * the current video's data, and slideTo is called left or right so the adapter is rebuilt around
 * the neighbouring entry.
 */
package com.galmebex.wj.contentvideo;

import androidx.viewpager.widget.ViewPager;

public final class VideoPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ContentVideoActivity activity;
    public int selectedPage;

    public VideoPageChangeListener(ContentVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        this.selectedPage = i;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        try {
            // 0 is the idle state, so the decision waits until the swipe has settled.
            if (i == 0) {
                if (activity.currentIndex == 0) {
                    if (this.selectedPage == 1) {
                        activity.slideTo("right");
                    }
                } else if (activity.currentIndex == activity.subCategoryItems.size() - 1) {
                    // With two entries the last video sits on page 1, so only page 0 means left.
                    // With three or more it sits on page 2, so page 1 means left.
                    if (this.selectedPage == 1 && activity.subCategoryItems.size() != 2) {
                        activity.slideTo("left");
                    } else if (this.selectedPage == 0 && activity.subCategoryItems.size() == 2) {
                        activity.slideTo("left");
                    }
                } else if (this.selectedPage == 0) {
                    activity.slideTo("left");
                } else if (this.selectedPage == 2) {
                    activity.slideTo("right");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
