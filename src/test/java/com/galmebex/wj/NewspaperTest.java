package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.paper.PaperActivity;
import com.galmebex.wj.paper.sort.SortActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.constants.AppState;
import app.newspaper.NewsPaperData;
import app.newspaper.date.DateSelectDialog;
import app.newspaper2.PaperViewPagerFragment;
import app.paper.PaperBottomSheet;
import papersort.SortTouchCallback;

/**
 * J15: the newspaper button on the main screen opens the newspaper on the first category's pages,
 * whose share link is the Remote Config template (J20) filled in;
 * the all-pages sheet jumps to a page, another tab shows its own pages, and another date from the
 * date dialog loads that date's pages; a new category order from the sort screen is the tab order
 * on return.
 */
@RunWith(RobolectricTestRunner.class)
public class NewspaperTest {

    @After
    public void endApp() {
        AppHost.stop();
    }

    @Test
    public void newspaperShowsCategoriesPagesDatesAndAllPages() throws Exception {
        MainActivity main = AppHost.launchMain();
        // Remote Config fetched at start (time-zone label, share URL template); Analytics, asked for the
        // user properties on the way, answers here only after its own time-outs, some 10 s.
        for (int i = 0; i < 300 && !"美東時間".equals(AppState.searchKeyword); i++) {
            Thread.sleep(100);
            AppHost.idle(4);
        }
        assertEquals("美東時間", AppState.searchKeyword);
        main.findViewById(R.id.btn_newspaper).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaperActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PaperActivity> screen = Robolectric.buildActivity(PaperActivity.class, intent).setup();
        PaperActivity activity = screen.get();
        PaperViewPagerFragment paper = (PaperViewPagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PaperViewPagerFragment.class.getName());

        // The stand-in's categories as tabs, the first one's pages in the pager.
        waitFor(() -> paper.tab_layout != null && paper.tab_layout.getTabCount() == 3 && pageIds(paper).size() == 4);
        TabLayout tabs = paper.binding.tabLayoutPaperTitleContainer;
        assertEquals("要聞", tabs.getTabAt(0).getText().toString());
        assertEquals("地方", tabs.getTabAt(1).getText().toString());
        assertEquals(List.of("A1", "A2", "A3", "A4"), pageIds(paper));
        assertEquals(4, paper.binding.vpPaper.getAdapter().getItemCount());
        assertTrue(paper.binding.tvPaperOrderAndName.getText().toString().contains("頭版"));
        assertEquals("2025-06-02", paper.binding.tvPaperSelectTime.getText().toString());
        paper.binding.btnPaperShare.performClick(); // share: the template with this page's id, date and page id
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://www.news.example/paper/2025060201/2025-06-02/A1"));

        // All pages: the sheet lists the pages; tapping the third shows it.
        paper.binding.btnPaperButton.performClick();
        PaperBottomSheet sheet = find(activity, PaperBottomSheet.class);
        RecyclerView rows = sheet.binding.rvPaperType;
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        assertEquals(4, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppHost.idle(500);
        assertEquals(2, paper.binding.vpPaper.getCurrentItem());
        assertTrue(paper.binding.tvPaperOrderAndName.getText().toString().contains("綜合"));

        // Another tab: its own pages.
        tabs.getTabAt(1).view.performClick();
        waitFor(() -> pageIds(paper).equals(List.of("B1", "B2", "B3")));
        assertEquals(3, paper.binding.vpPaper.getAdapter().getItemCount());

        // Another date: 2025-06-01 is a Sunday, when the local section has one page.
        paper.binding.btnPaperSelectTime.performClick();
        DateSelectDialog dialog = find(activity, DateSelectDialog.class);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < dialog.radiosDateSelect.getChildCount(); i++) {
            dates.add(((RadioButton) dialog.radiosDateSelect.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("2025-05-27", "2025-05-28", "2025-05-29", "2025-05-30", "2025-05-31", "2025-06-01", "2025-06-02"), dates);
        dialog.radiosDateSelect.getChildAt(5).performClick();
        waitFor(() -> pageIds(paper).equals(List.of("B1")));
        assertEquals("2025-06-01", paper.getPaperList().get(0).getPresentDate());
        assertEquals("2025-06-01", paper.binding.tvPaperSelectTime.getText().toString());
        assertEquals(1, paper.binding.vpPaper.getAdapter().getItemCount());

        // Restored with the date dialog open: the screen comes back without the dialog.
        paper.binding.btnPaperSelectTime.performClick();
        find(activity, DateSelectDialog.class);
        Bundle state = new Bundle();
        screen.pause().stop().saveInstanceState(state).destroy();
        PaperActivity turned = Robolectric.buildActivity(PaperActivity.class, intent).setup(state).get();
        AppHost.idle(500);
        assertTrue(turned.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DateSelectDialog));
    }

    @Test
    public void newCategoryOrderFromSortScreenIsTabOrderOnReturn() throws Exception {
        AppHost.launchMain().findViewById(R.id.btn_newspaper).performClick();
        PaperActivity activity = Robolectric.buildActivity(PaperActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        PaperViewPagerFragment paper = (PaperViewPagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PaperViewPagerFragment.class.getName());
        waitFor(() -> paper.tab_layout != null && paper.tab_layout.getTabCount() == 3 && pageIds(paper).size() == 4);

        // The sort screen: the first category dragged onto the third, then closed.
        paper.binding.btnPaperSort.performClick();
        Intent sortIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, sortIntent).setup().get();
        AppHost.idle(300);
        RecyclerView grid = sort.recyclerView;
        new SortTouchCallback(sort).onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2));
        AppHost.idle(300);
        assertEquals(List.of("週末", "地方", "要聞"), AppHost.texts(grid));
        sort.findViewById(R.id.close).performClick();
        assertTrue(sort.isFinishing());
        shadowOf(activity).receiveResult(sortIntent, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        AppHost.idle(300);

        TabLayout tabs = paper.binding.tabLayoutPaperTitleContainer;
        List<String> order = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            order.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("週末", "地方", "要聞"), order);
        assertEquals(2, tabs.getSelectedTabPosition());
        waitFor(() -> pageIds(paper).equals(List.of("A1", "A2", "A3", "A4")));
    }

    private static List<String> pageIds(PaperViewPagerFragment paper) {
        List<String> ids = new ArrayList<>();
        for (NewsPaperData page : paper.getPaperList()) {
            ids.add(page.getPageId());
        }
        return ids;
    }

    private static <T extends Fragment> T find(PaperActivity activity, Class<T> type) throws Exception {
        for (int i = 0; i < 50; i++) {
            AppHost.idle(100);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    return type.cast(f);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static void waitFor(BooleanSupplier shown) throws Exception {
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            AppHost.idle(100);
        }
        assertTrue(shown.getAsBoolean());
    }
}
