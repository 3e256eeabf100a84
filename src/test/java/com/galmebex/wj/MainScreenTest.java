package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.channel.ChannelTabViewHolder;
import app.home.ChannelListFragment;
import app.home.ChannelStatePagerAdapter;

/** J2, J3: from the launcher, the main screen shows the channels as tabs and a channel's news; another tab shows its own. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsShowEachChannelsArticles() throws Exception {
        MainActivity activity = AppHost.launchMain();
        RecyclerView tabs = activity.findViewById(R.id.channel_tabs_recyclerView);
        ViewPager pager = activity.findViewById(R.id.channel_viewPager);
        List<String> first = waitForArticles(pager, 0);
        assertTrue(tabs.getAdapter().getItemCount() > 2);
        assertTrue(AppHost.texts(tabs).contains("要聞"));
        assertTrue(first.size() > 2);

        ((ChannelTabViewHolder) tabs.findViewHolderForAdapterPosition(1)).channelLayout.performClick();
        List<String> second = waitForArticles(pager, 1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(second.size() > 2);
        assertNotEquals(first, second);
    }

    private static List<String> waitForArticles(ViewPager pager, int position) throws Exception {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < 3; i++) {
            AppHost.idle(100);
            ChannelStatePagerAdapter adapter = (ChannelStatePagerAdapter) pager.getAdapter();
            ChannelListFragment page = adapter == null ? null : (ChannelListFragment) adapter.fragments.get(position);
            found = page == null || page.recyclerView == null ? found : AppHost.texts(page.recyclerView);
        }
        return found;
    }
}
