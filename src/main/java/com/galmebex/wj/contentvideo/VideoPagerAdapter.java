/*
 * Feeds ContentVideoActivity's pager with at most three pages built around one video entry. The
 * slot string says which page holds that entry's data, and the other pages get placeholder
 * fragments without data. The data fragment is kept in fragmentCache at key 0 so the share action
 * can find it.
 */
package com.galmebex.wj.contentvideo;

import android.os.Parcelable;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData;

import java.util.ArrayList;
import java.util.Objects;

public final class VideoPagerAdapter extends FragmentStatePagerAdapter {
    public final ChannelOtherVideoMoreData.Category.Item.SubCategoryItem subCategoryItem;
    public int itemCount;
    public final SparseArray fragmentCache;
    public final String slot;

    public VideoPagerAdapter(FragmentManager fragmentManager, ContentVideoActivity activity, ChannelOtherVideoMoreData.Category.Item.SubCategoryItem subCategoryItem, String str) {
        super(fragmentManager);
        this.itemCount = 0;
        this.subCategoryItem = subCategoryItem;
        this.fragmentCache = new SparseArray();
        this.slot = str;
        Objects.toString(subCategoryItem);
        
        ArrayList<ChannelOtherVideoMoreData.Category.Item.SubCategoryItem> arrayList = activity.subCategoryItems;
        // The item count is read from the activity's list at construction, so later changes to
        // that list do not reach this adapter.
        this.itemCount = arrayList != null ? arrayList.size() : 0;
    }

    public final VideoArticleFragment getCachedFragment() {
        if (fragmentCache.get(0) != null) {
            return (VideoArticleFragment) fragmentCache.get(0);
        }
        return null;
    }

    @Override
    public final Parcelable saveState() {
        // Returning null means no pager state is saved for restoration.
        return null;
    }

    @Override
    public final int getCount() {
        int i = this.itemCount;
        // Capped at three pages: the data page plus a neighbour on each side. Fewer entries give
        // fewer pages.
        if (i >= 3) {
            return 3;
        }
        return i;
    }

    @Override
    public final Fragment getItem(int i) {
        String str = this.slot;
        // Data page index: "first" gives 0, "last" gives 2 (or 1 when there are just two entries),
        // and "center" or any other string gives 1. For example, "last" with 5 entries puts the
        // data on page 2, and pages 0 and 1 become placeholders.
        int i2 = 1;

        if (str.equals("first")) {
            i2 = 0;
        } else if (str.equals("last")) {
            if (this.itemCount != 2) {
                i2 = 2;
            }
        }

        // 目前影片所在的頁面帶入資料並快取，其餘頁面不帶資料
        if (i == i2) {
            VideoArticleFragment videoArticleFragment = VideoArticleFragment.newInstance(0, i, new Gson().toJson(this.subCategoryItem));
            // Each call for the data page overwrites key 0, so the cache holds the most recently
            // created data fragment.
            this.fragmentCache.put(0, videoArticleFragment);
            return videoArticleFragment;
        }
        return VideoArticleFragment.newInstance(1, i, null);
    }
}
