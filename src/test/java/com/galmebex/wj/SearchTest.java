/*
 * Robolectric tests for the search panel that the main screen's search button opens. openSearch
 * launches the app and checks that the panel is visible. search types a keyword, fires the IME
 * search action and polls the result list's item count. The first test then pages by scrolling and
 * opens a result, checking the start request; the second covers a keyword with no match and an
 * empty one.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.galmebex.wj.content.ContentActivity;

/** J8: from the main screen's search button, a keyword lists its articles (paged), a result opens the reader; no match and empty keyword are handled. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void endApp() {
        AppHost.stop();
    }

    @Test
    public void keywordListsResultsPagesAndOpensOne() throws Exception {
        MainActivity main = openSearch();
        RecyclerView results = search(main, "表示", 10);
        assertTrue(results.getAdapter().getItemCount() >= 10); // page 2 may already follow, as the list's first layout counts as a scroll

        // Scrolling is what asks for the next page; the loop waits up to 100 idles for 16 rows.
        results.scrollBy(0, 200);
        for (int i = 0; i < 100 && results.getAdapter().getItemCount() < 16; i++) {
            AppHost.idle(100);
        }
        // Exactly 16: the check fails if the list stops short or loads past this count.
        assertEquals(16, results.getAdapter().getItemCount());

        // The first attached row; its headline must reach the reader's intent.
        View row = results.getChildAt(0);
        String headline = ((TextView) row.findViewById(R.id.tvHeadline)).getText().toString();
        row.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The reader is started for a result, with this request code.
        assertEquals(9997, started.requestCode);
        assertEquals(ContentActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(headline, started.intent.getStringExtra("news_headline"));
    }

    @Test
    public void noMatchShowsNotFoundAndEmptyKeywordIsRefused() throws Exception {
        MainActivity main = openSearch();
        RecyclerView results = search(main, "zzz", 0);
        // No rows will come for "zzz", so the wait is for the not-found view instead.
        for (int i = 0; i < 100 && main.findViewById(R.id.llNotFound).getVisibility() != View.VISIBLE; i++) {
            AppHost.idle(100);
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.llNotFound).getVisibility());
        assertEquals(0, results.getAdapter().getItemCount());

        EditText input = main.findViewById(R.id.etSearch);
        input.setText("");
        // An empty keyword is refused with a toast, checked against the no_keyword string.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(main.getString(R.string.no_keyword), ShadowToast.getTextOfLatestToast());
    }

    private static MainActivity openSearch() throws Exception {
        MainActivity main = AppHost.launchMain();
        main.findViewById(R.id.btn_search).performClick();
        // Gives the panel time to open before its visibility is checked.
        AppHost.idle(600);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlSearch).getVisibility());
        return main;
    }

    private static RecyclerView search(MainActivity main, String keyword, int expected) throws Exception {
        EditText input = main.findViewById(R.id.etSearch);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = main.findViewById(R.id.rvResultList);
        // For an expected count of 0 the loop never runs; for 10 it polls until 10 rows or 100
        // idles.
        for (int i = 0; i < 100 && expected > 0 && results.getAdapter().getItemCount() < expected; i++) {
            AppHost.idle(100);
        }
        // One more idle after the wait lets the last rows lay out, so the caller sees them as
        // children.
        AppHost.idle(100);
        return results;
    }
}
