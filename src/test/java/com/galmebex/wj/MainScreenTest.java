package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.channel.ChannelTabViewHolder;
import app.home.ChannelListFragment;
import app.home.ChannelStatePagerAdapter;

/** J2, J3: from the launcher, the main screen shows the channels as tabs and a channel's news; another tab shows its own. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsShowEachChannelsArticles() throws Exception {
        AppHost.start();
        ShadowChoreographer.setPaused(true); // the headline ticker animates for ever
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Intent main = null;
        for (int i = 0; i < 80 && main == null; i++) {
            idle(100);
            main = shadowOf(app).getNextStartedActivity();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView tabs = activity.findViewById(R.id.channel_tabs_recyclerView);
        ViewPager pager = activity.findViewById(R.id.channel_viewPager);
        List<String> first = waitForArticles(pager, 0);
        assertTrue(tabs.getAdapter().getItemCount() > 2);
        assertTrue(texts(tabs).contains("要聞"));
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
            idle(100);
            ChannelStatePagerAdapter adapter = (ChannelStatePagerAdapter) pager.getAdapter();
            ChannelListFragment page = adapter == null ? null : (ChannelListFragment) adapter.fragments.get(position);
            found = page == null || page.recyclerView == null ? found : texts(page.recyclerView);
        }
        return found;
    }

    private static void idle(int millis) throws InterruptedException {
        Thread.sleep(millis / 4);
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
