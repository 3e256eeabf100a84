/*
 * Handles a tap on a category item by switching to a channel tab. The item's info.upperCategoryId
 * picks the target. For 121093, 121094 or 121095, that code is searched in AppState.feedCache, the
 * old current tab's index is recorded and AppState.currentTab is set to the code. Any other id, or
 * a null feedCache, targets tab 0. MainActivity then hides the home layout, resets its main
 * fragment, loads an interstitial and scrolls from the current tab to the target.
 */
package app.home;

import android.view.View;

import com.galmebex.wj.MainActivity;

import app.constants.AppState;

/** Channel 頁籤中單一分類的點擊監聽，依上層分類找出對應頁籤索引並切換頁籤。 */
public final class ChannelTabClickListener implements View.OnClickListener {
    public final HomeNewsAdapter holder;
    public final int position;

    public ChannelTabClickListener(HomeNewsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        try {
            // A missing info or upperCategoryId throws; the catch below prints it and no
            // navigation happens.
            int upperCategoryId = holder.items.getJSONObject(position).getJSONObject("info").getInt("upperCategoryId");
            int index = 0;
            int currentIndex = 0;
            int targetIndex;
            // The branches share one scan pattern; index serves as the loop counter and afterwards
            // holds the target passed to scrollToTab.
            if (upperCategoryId != 121093) {
                if (holder.items.getJSONObject(position).getJSONObject("info").getInt("upperCategoryId") == 121094) {
                    if (AppState.feedCache != null) {
                        targetIndex = 0;
                        // Takes the last matching entry. currentIndex is matched against the old
                        // AppState.currentTab before it is overwritten, and a target entry is never
                        // counted as current. With no match the target stays 0. Example: codes
                        // [indexTab, 121093, 121094], id indexTab, category 121094 gives
                        // scrollToTab(2, 0).
                        while (index < AppState.feedCache.length()) {
                            if (AppState.feedCache.getJSONObject(index).getString("code").equals("121094")) {
                                targetIndex = index;
                            } else if (AppState.feedCache.getJSONObject(index).getString("code").equals(AppState.currentTab)) {
                                currentIndex = index;
                            }
                            index++;
                        }
                        AppState.currentTab = "121094";
                        index = targetIndex;
                    }
                } else if (holder.items.getJSONObject(position).getJSONObject("info").getInt("upperCategoryId") != 121095 || AppState.feedCache == null) {
                    // Other categories or a null feedCache leave AppState.currentTab unchanged and scroll
                    // to tab 0 with current 0.
                    currentIndex = 0;
                } else {
                    // Same scan for code 121095. If the old tab already is 121095, its entry
                    // matches the target test first, so currentIndex stays 0.
                    targetIndex = 0;
                    while (index < AppState.feedCache.length()) {
                        if (AppState.feedCache.getJSONObject(index).getString("code").equals("121095")) {
                            targetIndex = index;
                        } else if (AppState.feedCache.getJSONObject(index).getString("code").equals(AppState.currentTab)) {
                            currentIndex = index;
                        }
                        index++;
                    }
                    AppState.currentTab = "121095";
                    index = targetIndex;
                }
            } else if (AppState.feedCache != null) {
                // Scan for code 121093, reached when that is the upper category.
                targetIndex = 0;
                while (index < AppState.feedCache.length()) {
                    if (AppState.feedCache.getJSONObject(index).getString("code").equals("121093")) {
                        targetIndex = index;
                    } else if (AppState.feedCache.getJSONObject(index).getString("code").equals(AppState.currentTab)) {
                        currentIndex = index;
                    }
                    index++;
                }
                AppState.currentTab = "121093";
                index = targetIndex;
            }
            ((MainActivity) holder.activity).hideHomeLayout();
            ((MainActivity) holder.activity).resetMainFragment();
            ((MainActivity) holder.activity).loadInterstitialAd();
            ((MainActivity) holder.activity).scrollToTab(index, currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
