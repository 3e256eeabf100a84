package com.galmebex.wj;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.home.ChannelListFragment;
import app.home.ChannelStatePagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    @Test
    public void explore() throws Exception {
        MainActivity activity = AppHost.launchMain();
        ViewPager pager = activity.findViewById(R.id.channel_viewPager);
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || AppHost.texts(list).size() < 3); i++) {
            AppHost.idle(100);
            ChannelStatePagerAdapter adapter = (ChannelStatePagerAdapter) pager.getAdapter();
            ChannelListFragment page = adapter == null ? null : (ChannelListFragment) adapter.fragments.get(0);
            list = page == null ? null : page.recyclerView;
        }
        dump(list, "");
    }

    static void dump(View v, String ind) {
        Object l = shadowOf(v).getOnClickListener();
        String id = v.getId() > 0 ? safeName(v) : "";
        System.out.println("EXPL " + ind + v.getClass().getSimpleName() + " " + id + (l != null ? " CLICK=" + l.getClass().getName() : "")
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "") + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
    static String safeName(View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); } }
}
