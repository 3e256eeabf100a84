/*
 * Runs the search panel: it wires the result list, input field and buttons, submits keywords,
 * starts paged search tasks and animates the panel in and out. submitSearch stores the keyword,
 * logs analytics and resets the adapter's state and the scroll listener's page counter, then calls
 * loadPage(1). Later pages are requested by EndlessScrollListener through loadPage, which always
 * searches with the stored keyword field. Each task reports back through a MultiDispatcher that
 * holds this controller.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

import app.ads2.MultiDispatcher;
import app.article.AnimationEndListener;
import app.article.TouchHighlightListener;
import app.constants.AppState;
import app.feed.SearchTask;
import tracking.PageTracker;
import app.runtime.DispatchRunnable;

import analytics.AnalyticsCategory;
import analytics.AnalyticsSite;
import analytics.AnalyticsTracker;
import analytics.AppSection;
import analytics.ArticleParameters;
import analytics.EventAction;
import analytics.EventCategory;
import analytics.SpecificParameters;

import java.util.ArrayList;

public final class SearchController {
    public boolean resultsPending;
    public final Activity activity;
    public final SearchResultAdapter adapter;
    public final EndlessScrollListener scrollListener;
    public String keyword = "";
    /**
     * When false, the next submitSearch skips analytics and sets it back to true. A suppression
     * therefore covers a single search.
     */
    public boolean trackEnabled;
    /**
     * Becomes TRUE once a search has been logged. closeSearch checks it to set
     * AppState.previousPage. It starts as FALSE, so the unboxing in closeSearch does not meet null
     * in the code here.
     */
    public Boolean isSearchAnalysis_ed;

    public final View rootView;

    /**
     * The adapter and scroll listener are created before the RecyclerView is set up, so the list
     * is bound to them from the start. A LinearLayoutManager is needed because
     * EndlessScrollListener acts only on that type.
     */
    public SearchController(Activity activity, View rootView) {
        this.adapter = new SearchResultAdapter(this);
        this.scrollListener = new EndlessScrollListener(this);
        this.trackEnabled = true;
        this.isSearchAnalysis_ed = Boolean.FALSE;
        this.activity = activity;
        this.rootView = rootView;
        rootView.setOnClickListener(null);
        RecyclerView recyclerView = rootView.findViewById(R.id.rvResultList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(this.adapter);
        recyclerView.addOnScrollListener(this.scrollListener);
    }

    /**
     * Focuses the input and toggles the soft keyboard. Any exception is caught and discarded, so a
     * failure here never reaches the click handler that calls it.
     */
    public static void showKeyboard(SearchController searchController) {
        View view = searchController.getSearchInput();
        try {
            view.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // SHOW_FORCED, HIDE_IMPLICIT_ONLY
                inputMethodManager.toggleSoftInputFromWindow(view.getWindowToken(), 2, 1);
            }
        } catch (Exception exception) {
            exception.toString();
        }
    }

    /**
     * Back gets action 0 (close) and the clear button gets action 1 (clear and show keyboard). The
     * editor listener submits on the keyboard's search action, and the text watcher shows the
     * clear button only while there is text.
     */
    public final void bindListeners() {
        View view = this.rootView;
        view.setOnClickListener(null);
        ImageView ivBack = view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new SearchClickListener(this, 0));
        ivBack.setOnTouchListener(new TouchHighlightListener(2));
        EditText searchInput = getSearchInput();
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new SearchClickListener(this, 1));
        ivClose.setOnTouchListener(new TouchHighlightListener(2));
    }

    /**
     * Value 8 is View.GONE, which hides any earlier not-found message. The progress bar is shown
     * only for page 1, so later pages are appended without it.
     */
    public final void loadPage(int i) {
        setNotFoundVisibility(8);
        if (i == 1) {
            this.activity.findViewById(R.id.pbProgress).setVisibility(View.VISIBLE);
        }
        // Uses the keyword field as it is at call time, so pages 2 and on search for the last
        // submitted keyword.
        SearchTask asyncSearch = new SearchTask(this.keyword, i);
        asyncSearch.listener = new MultiDispatcher(this);
        asyncSearch.execute(new Void[0]);
    }

    public final EditText getSearchInput() {
        return this.rootView.findViewById(R.id.etSearch);
    }

    /**
     * Slides the panel out and runs DispatchRunnable(root, 6) when the animation ends. It also
     * clears the input and hides the keyboard right away, without waiting for the animation.
     */
    public final void closeSearch() {
        View root = this.rootView;
        DispatchRunnable dispatchRunnable = new DispatchRunnable(root, 6);
        Animation loadAnimation = AnimationUtils.loadAnimation(root.getContext(), R.anim.translate_out_to_right_500);
        loadAnimation.setAnimationListener(new AnimationEndListener(dispatchRunnable, 1));
        root.startAnimation(loadAnimation);
        EditText searchInput = getSearchInput();
        searchInput.setText("");
        InputMethodManager inputMethodManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        // Applies only after a search was logged. It sets previousPage to the same page label that
        // submitSearch passes to PageTracker.
        if (this.isSearchAnalysis_ed) {
            AppState.previousPage = "\u641c\u5c0b/\u641c\u5c0b\u7d50\u679c\u4e3b\u9801";
        }
    }

    public final void submitSearch(EditText editText) {
        // The field is assigned before the empty check, so a rejected submission still leaves
        // keyword empty.
        this.keyword = editText.getText().toString();
        if (this.keyword.isEmpty()) {
            Toast.makeText(this.activity, (int) R.string.no_keyword, Toast.LENGTH_LONG).show();
            return;
        }
        String currentTab = AppState.currentTab;
        // On "indexTab" the previous page is just pageTitle. On any other tab it is prefixed, e.g.
        // newsHomeTitle "News" and pageTitle "Sports" give "News/Sports".
        if (currentTab.equals("indexTab")) {
            AppState.previousPage = AppState.pageTitle;

        } else {
            AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle;
        }

        // Each tracking call has its own try block, so a failure in one does not stop the other or
        // the search itself.
        if (this.trackEnabled) {
            String query = this.keyword;
            try {
                this.isSearchAnalysis_ed = Boolean.TRUE;
                SpecificParameters specificParameters = new SpecificParameters("", "", query, "", "");
                ArticleParameters articleParameters = new ArticleParameters("", "", "", "", "", "", "", "", "", "", "");
                AnalyticsTracker.INSTANCE.logEvent(this.activity, EventAction.search, EventCategory.search_event, AnalyticsSite.i, AppSection.app_other, AnalyticsCategory.h, specificParameters, articleParameters);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                ArrayList primaryItems = new ArrayList();
                ArrayList secondaryItems = new ArrayList();
                androidx.constraintlayout.core.state.OneValueParams eventCallback = new androidx.constraintlayout.core.state.OneValueParams(query, 10);
                String sectionLabel = "0,\u641c\u5c0b";
                PageTracker.track(primaryItems, secondaryItems, false, "\u641c\u5c0b/\u641c\u5c0b\u7d50\u679c\u4e3b\u9801", "search_event", eventCallback, sectionLabel);
            } catch (Exception exception) {
                exception.toString();
            }
        } else {
            this.trackEnabled = true;
        }

        // The counter is reset and a fresh SearchState is installed before loadPage(1).
        // notifyDataSetChanged clears the old rows, and the scroll listener starts counting pages
        // again from the new state.
        this.scrollListener.lastRequestedPage = 0;
        SearchResultAdapter searchResultAdapter = this.adapter;

        searchResultAdapter.state = new SearchState();

        searchResultAdapter.notifyDataSetChanged();
        loadPage(1);
    }

    /**
     * Takes a View visibility constant. The view is looked up in the activity, not in rootView.
     */
    public final void setNotFoundVisibility(int i) {
        this.activity.findViewById(R.id.llNotFound).setVisibility(i);
    }

    /**
     * Makes the panel visible and slides it in. DispatchRunnable(this, 29) is posted to the input
     * field, so it runs on the UI thread after the current work finishes.
     */
    public final void openSearch() {
        View root = this.rootView;
        root.setVisibility(View.VISIBLE);
        Animation loadAnimation = AnimationUtils.loadAnimation(root.getContext(), R.anim.e_translate_in_from_right_500);
        loadAnimation.setAnimationListener(new AnimationEndListener(null, 1));

        root.startAnimation(loadAnimation);
        getSearchInput().post(new DispatchRunnable(this, 29));
    }
}
