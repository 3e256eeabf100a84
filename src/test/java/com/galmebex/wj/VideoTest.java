/*
 * Drives the app's video tab from launch to a logged click. It opens the tab and checks the
 * sub-category rows, then plays the first row's first video in ContentVideoActivity and swipes to
 * the next. Next it opens the "more" list in the main screen's frame and clicks its first video to
 * read the click_video event that AdsTest.LoggedEvents collected. Each wait polls a condition
 * through waitFor, which idles the app between checks. endApp stops AppHost after the test.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmebex.wj.contentvideo.ContentVideoActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.channel.ChannelTabViewHolder;
import app.home.ChannelListFragment;
import app.home.ChannelStatePagerAdapter;
import app.viewholder.HomeOtherVideoViewHolder;
import app.viewholder.OtherVideoViewHolder;
import app.viewholder.SmallVideoViewHolder;
import channelvideo.ChannelOtherVideoMoreFragment;

/**
 * J14: the video tab lists the stand-in's video sub-categories; a video opens the video pager on
 * that video and a swipe shows the next one; "more" opens the sub-category's full list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsTest.LoggedEvents.class)
public class VideoTest {

    @After
    public void endApp() {
        // JUnit runs this after each test, whether it passed or failed.
        AppHost.stop();
    }

    @Test
    public void videoChannelOpensPagerAndMorePage() throws Exception {
        MainActivity main = AppHost.launchMain();
        RecyclerView subs = openVideoTab(main);
        List<String> titles = new ArrayList<>();
        // Rows whose holder is not a HomeOtherVideoViewHolder are skipped, as are rows not laid
        // out, for which findViewHolderForAdapterPosition gives null. openVideoTab waits for the
        // last row, so every row is present here.
        for (int i = 0; i < subs.getAdapter().getItemCount(); i++) {
            if (subs.findViewHolderForAdapterPosition(i) instanceof HomeOtherVideoViewHolder) {
                titles.add(((HomeOtherVideoViewHolder) subs.findViewHolderForAdapterPosition(i)).homeOtherVideoTitle.getText().toString());
            }
        }
        // List equality also checks the order of the rows.
        assertEquals(List.of("新聞焦點", "生活影音", "財經解析"), titles);

        // The first sub-category's newest video opens the pager on it; a swipe shows the next one.
        HomeOtherVideoViewHolder focus = firstSub(subs);
        RecyclerView videos = focus.homeOtherVideoRecyclerView;
        assertEquals(3, videos.getAdapter().getItemCount());
        ((SmallVideoViewHolder) videos.findViewHolderForAdapterPosition(0)).layoutView.performClick();
        // Robolectric records the started intent instead of launching it, so the next lines build
        // the activity from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentVideoActivity.class.getName(), intent.getComponent().getClassName());
        ContentVideoActivity player = Robolectric.buildActivity(ContentVideoActivity.class, intent).setup().get();
        ViewPager pager = player.viewPager;
        AppHost.idle(300);
        assertEquals("暴雨淹水現場直擊", headline(player));
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1, true);
        // One bitmap the size of the root view is made here and reused on every poll of waitFor.
        Bitmap frame = Bitmap.createBitmap(pager.getRootView().getWidth(), pager.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            pager.getRootView().draw(new Canvas(frame)); // a frame: the pager's settling scroll moves on as it is drawn
            // Both the activity's index and the cached fragment's headline must show the second
            // video before the wait ends.
            return player.currentIndex == 1 && "山火撤離居民心聲".equals(headline(player));
        });
        assertEquals(1, pager.getCurrentItem());

        // "More" opens the sub-category's full list in the main screen's frame.
        firstSub(subs).moreLayout.performClick();
        AppHost.idle(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_layout).getVisibility());
        ChannelOtherVideoMoreFragment more = (ChannelOtherVideoMoreFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertEquals("新聞焦點", more.dataBinding.fragmentChannelOtherVideoMoreTitle.getText().toString());
        RecyclerView list = more.dataBinding.otherVideoMoreRv;
        // Waits for a title that the pager did not show, then checks that the pager's two titles
        // are also in the list.
        waitFor(() -> AppHost.texts(list).contains("市長說明公車新路線"));
        assertTrue(AppHost.texts(list).containsAll(List.of("暴雨淹水現場直擊", "山火撤離居民心聲")));

        // A video of the list opens the video pager on it, and its click is logged as open to read.
        AdsTest.LoggedEvents.logged.clear();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle(500);
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentVideoActivity.class.getName(), intent.getComponent().getClassName());
        Bundle click = null;
        // Keeps the bundle of the last click_video event. If there is none, click stays null and
        // the next assertion throws a NullPointerException.
        for (Object[] event : AdsTest.LoggedEvents.logged) {
            click = "click_video".equals(event[0]) ? (Bundle) event[1] : click;
        }
        assertEquals("開放閱讀", click.getString("content_level"));
        assertFalse(click.containsKey("publication_date"));
    }

    private static String headline(ContentVideoActivity player) {
        // Gives null while no fragment is cached or its headline view is not set yet, so a polling
        // caller sees no match instead of an exception.
        return player.pagerAdapter.getCachedFragment() == null || player.pagerAdapter.getCachedFragment().headlineView == null
                ? null : player.pagerAdapter.getCachedFragment().headlineView.getText().toString();
    }

    private static HomeOtherVideoViewHolder firstSub(RecyclerView subs) {
        for (int i = 0; i < subs.getAdapter().getItemCount(); i++) {
            if (subs.findViewHolderForAdapterPosition(i) instanceof HomeOtherVideoViewHolder) {
                return (HomeOtherVideoViewHolder) subs.findViewHolderForAdapterPosition(i);
            }
        }
        // Reached when no row of that type is laid out.
        throw new AssertionError("no sub-category row");
    }

    /** Taps the video tab and returns the channel's list of sub-categories once it shows them. */
    private static RecyclerView openVideoTab(MainActivity main) throws Exception {
        RecyclerView tabs = main.findViewById(R.id.channel_tabs_recyclerView);
        ViewPager pager = main.findViewById(R.id.channel_viewPager);
        // Both adapters are set only after the app has loaded its channels.
        waitFor(() -> pager.getAdapter() != null && tabs.getAdapter() != null);
        JSONArray channels = ((ChannelStatePagerAdapter) pager.getAdapter()).channels;
        int position = -1;
        // The `position < 0` condition stops the loop at the first channel coded "video". If there
        // is none, position stays -1, no tab holder is found and the test fails below.
        for (int p = 0; p < channels.length() && position < 0; p++) {
            position = "video".equals(channels.getJSONObject(p).getString("code")) ? p : -1;
        }
        tabs.scrollToPosition(position);
        AppHost.idle(100);
        ChannelTabViewHolder tab = (ChannelTabViewHolder) tabs.findViewHolderForAdapterPosition(position);
        assertEquals("影音", tab.channelName.getText().toString());
        tab.channelLayout.performClick();
        // position is reassigned in the loop, so the lambda needs this effectively final copy.
        int page = position;
        Supplier<RecyclerView> subs = () -> {
            // The first row of the tab's fragment list must be an OtherVideoViewHolder, whose
            // inner RecyclerView holds the sub-categories. A missing adapter, fragment, list or
            // row gives null so that polling goes on.
            ChannelListFragment list = pager.getAdapter() == null ? null
                    : (ChannelListFragment) ((ChannelStatePagerAdapter) pager.getAdapter()).fragments.get(page);
            RecyclerView.ViewHolder holder = list == null || list.recyclerView == null ? null : list.recyclerView.findViewHolderForAdapterPosition(0);
            return holder instanceof OtherVideoViewHolder ? ((OtherVideoViewHolder) holder).otherVideoRecyclerView : null;
        };
        // Waits until the last sub-category row is laid out, so that callers' loops see every row.
        waitFor(() -> subs.get() != null && subs.get().getAdapter() != null && subs.get().findViewHolderForAdapterPosition(subs.get().getAdapter().getItemCount() - 1) != null);
        // The tab click must have moved the channel pager to that tab's page.
        assertEquals(page, pager.getCurrentItem());
        return subs.get();
    }

    private static void waitFor(BooleanSupplier shown) throws Exception {
        // Polls at most 100 times, with AppHost.idle(100) between polls, and stops as soon as the
        // condition holds.
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            AppHost.idle(100);
        }
        // The condition is checked once more, so a wait that never succeeds fails as an
        // AssertionError.
        assertTrue(shown.getAsBoolean());
    }
}
