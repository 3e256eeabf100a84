/*
 * Robolectric tests for the channel sort screen that the main screen's "my channels" button
 * starts. They check the order it saves, the tabs that follow that order, an empty list, and the
 * channel a tap chooses. Each test launches the app through AppHost and reaches its checks by
 * idling in bounded loops. The sort activity is built by hand from the intent the main screen
 * recorded, and its result is handed back with receiveResult. The helpers work as a chain: tabs
 * waits for the channel list, openMyChannels captures the request, position maps a name to an
 * adapter position, and drag plays a long-press drag as raw touch events.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.action.SortViewHolder;
import app.constants.AppState;
import app.db.ChannelDatabase;
import com.galmebex.wj.sort.SortActivity;

/** J7: "my channels" reorders the channels by dragging; the order is saved and the tabs follow it. A channel chosen there shows, and later swipes move on from it. */
@RunWith(RobolectricTestRunner.class)
public class MyChannelsTest {

    @After
    public void endApp() {
        AppHost.stop();
    }

    /**
     * Runs before every test, so each test reaches ChannelDatabase through getInstance with the
     * singleton unset, and no order saved by an earlier test is reused.
     */
    @Before
    public void freshDatabase() {
        ChannelDatabase.instance = null; // a new process opens wj.db anew
    }

    @Test
    public void draggedOrderIsSavedAndTheTabsFollowIt() throws Exception {
        MainActivity main = AppHost.launchMain();
        List<String> before = tabs(main);
        // This is the precondition that makes the swap visible: before the drag, "要聞" comes first.
        // The list's text is the failure message.
        assertTrue(before.toString(), before.indexOf("要聞") < before.indexOf("美國"));

        Intent request = openMyChannels(main);
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, request).setup().get();
        // The idle lets the grid lay out, so view holders exist for the positions looked up next.
        AppHost.idle(300);
        RecyclerView grid = sort.findViewById(R.id.sort_recycleview);
        // Both positions are read before the drag. Afterwards, the holders at these same adapter
        // positions are expected to hold each other's names.
        int from = position(grid, "要聞"), to = position(grid, "美國");
        drag(grid, grid.findViewHolderForAdapterPosition(from).itemView, grid.findViewHolderForAdapterPosition(to).itemView);

        assertEquals("美國", AppHost.texts(grid.findViewHolderForAdapterPosition(from).itemView).get(0));
        assertEquals("要聞", AppHost.texts(grid.findViewHolderForAdapterPosition(to).itemView).get(0));
        // Reads the saved order straight from the database, before the sort screen closes.
        String saved = ChannelDatabase.getInstance(sort).getChannels().toString();
        assertTrue(saved, saved.indexOf("美國") < saved.indexOf("要聞"));
        // Across a row, onto the item above: the order saved, and then the tabs, are the grid's.
        drag(grid, grid.findViewHolderForAdapterPosition(position(grid, "生活")).itemView, grid.findViewHolderForAdapterPosition(position(grid, "國際")).itemView);
        // The grid's full text order after both drags; the tabs must match it exactly once the
        // result comes back.
        List<String> shown = AppHost.texts(grid);

        // The back press is what finishes the sort screen here; its result code and intent are
        // read from its shadow next.
        sort.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(sort.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        List<String> after = AppHost.texts(main.findViewById(R.id.channel_tabs_recyclerView));
        // The contains guard keeps the loop from stopping early: while "美國" is missing its indexOf
        // is -1, which is less than any index of "要聞".
        for (int i = 0; i < 100 && !(after.contains("美國") && after.indexOf("美國") < after.indexOf("要聞")); i++) {
            AppHost.idle(100);
            after = AppHost.texts(main.findViewById(R.id.channel_tabs_recyclerView));
        }
        assertTrue(after.toString(), after.contains("要聞") && after.indexOf("美國") < after.indexOf("要聞"));
        assertEquals(shown, after);
        // The pager shows the channel being read, whose tab is marked.
        assertEquals(after.indexOf("要聞"), ((ViewPager) main.findViewById(R.id.channel_viewPager)).getCurrentItem());
    }

    @Test
    public void emptyChannelListOpensAnEmptySortScreen() throws Exception {
        AppHost.start();
        // Started with AppHost.start rather than launchMain, and fed a "channel_list" extra
        // holding an empty JSON array.
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, new Intent().putExtra("channel_list", "[]")).setup().get();
        assertEquals(0, ((RecyclerView) sort.findViewById(R.id.sort_recycleview)).getChildCount());
    }

    @Test
    public void chosenChannelShowsAndLaterSwipesMoveOn() throws Exception {
        MainActivity main = AppHost.launchMain();
        List<String> names = tabs(main);
        Intent request = openMyChannels(main);
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, request).setup().get();
        AppHost.idle(300);
        RecyclerView grid = sort.findViewById(R.id.sort_recycleview);
        ((SortViewHolder) grid.findViewHolderForAdapterPosition(position(grid, "國際"))).layout.performClick();
        // The tap alone is expected to set the sort screen's result; no back press comes before it
        // is handed to the main screen.
        shadowOf(main).receiveResult(request, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        ViewPager pager = main.findViewById(R.id.channel_viewPager);
        // Assumes the pager's page order is the tab order returned by tabs.
        for (int i = 0; i < 100 && pager.getCurrentItem() != names.indexOf("國際"); i++) {
            AppHost.idle(100);
        }
        assertEquals("國際", AppState.pageTitle);
        pager.setCurrentItem(pager.getCurrentItem() + 1); // a later swipe
        // The tab right after "國際" in the list read at the start; this needs "國際" not to be the
        // last tab.
        assertEquals(names.get(names.indexOf("國際") + 1), AppState.pageTitle);
    }

    /** The main screen's tabs, once the channel list has come. */
    private static List<String> tabs(MainActivity main) throws Exception {
        RecyclerView tabs = main.findViewById(R.id.channel_tabs_recyclerView);
        // The loop ends once "美國" is among the tab texts, or after 100 idles of 100 ms. Whatever
        // is shown then is returned, so the callers' asserts catch a list that never came.
        for (int i = 0; i < 100 && !AppHost.texts(tabs).contains("美國"); i++) {
            AppHost.idle(100);
        }
        return AppHost.texts(tabs);
    }

    /** Taps "my channels" and returns the request for the screen it starts. */
    private static Intent openMyChannels(MainActivity main) {
        main.findViewById(R.id.btn_my_channels).performClick();
        // The button starts nothing under Robolectric; the application's shadow only records the
        // intent, and the test takes it here.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SortActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }

    private static int position(RecyclerView grid, String name) {
        // Scans only the children attached to the grid, so the name must be laid out on screen.
        // The first child whose texts contain it wins.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppHost.texts(grid.getChildAt(i)).contains(name)) {
                return grid.getChildAdapterPosition(grid.getChildAt(i));
            }
        }
        throw new AssertionError(name + " not in " + AppHost.texts(grid));
    }

    /** Press and hold on one item, move onto the other (just past its centre), release: the ItemTouchHelper's drag. */
    private static void drag(RecyclerView grid, View item, View target) throws Exception {
        long down = SystemClock.uptimeMillis();
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        // The drop point lies 30% of the target's size past its centre, on the side away from the
        // item. For a target to the right, signum is 1, giving 0.8 of its width. In the same
        // column it is 0, so 0.5. To the left it is -1, so 0.2.
        float tx = target.getLeft() + target.getWidth() * (0.5f + 0.3f * Math.signum(target.getLeft() - item.getLeft()));
        float ty = target.getTop() + target.getHeight() * (0.5f + 0.3f * Math.signum(target.getTop() - item.getTop()));
        // Every event carries the same down time, so the grid sees a single gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The hold has to outlast the long-press time that the ItemTouchHelper waits for before a
        // drag begins.
        AppHost.idle(1000); // long press
        for (int step = 1; step <= 10; step++) {
            // Ten even steps from the centre to the drop point; at step 10 the point is exactly
            // (tx, ty).
            float fx = x + (tx - x) * step / 10, fy = y + (ty - y) * step / 10;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, fx, fy, 0));
            AppHost.idle(50);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        for (int i = 0; i < 20; i++) {
            AppHost.idle(100); // the item settles, then the order is saved
        }
    }
}
