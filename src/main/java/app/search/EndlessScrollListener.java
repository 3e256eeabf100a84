/*
 * Loads the next page of search results as the list nears its end. Each scroll event reads the
 * adapter's current SearchState. If more pages exist and at most nine items lie below the last
 * visible one, it asks the controller to load the next page. It remembers the highest page it has
 * asked for, so a burst of scroll events sends one request per page.
 */
package app.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public final class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final SearchController controller;
    /**
     * Highest page already passed to loadPage. SearchController.submitSearch sets it back to 0 so
     * that a new keyword can request page 2 again.
     */
    public int lastRequestedPage;

    public EndlessScrollListener(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        SearchController searchController = this.controller;
        SearchState searchState = searchController.adapter.state;
        if (searchState.currentPage < searchState.totalPages) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The threshold needs a visible position, so other layout managers get no paging.
            if (layoutManager instanceof LinearLayoutManager) {
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Load the next page once fewer than ten items remain below the visible ones
                if (searchState.items.size() - (lastVisibleItem + 1) <= 9) {
                    int nextPage = searchState.currentPage + 1;
                    // Example: currentPage 2 gives nextPage 3. That page is requested only while
                    // lastRequestedPage is below 3, so scrolling while page 3 loads requests
                    // nothing new.
                    if (nextPage > this.lastRequestedPage) {
                        this.lastRequestedPage = nextPage;
                        searchController.loadPage(nextPage);
                        return;
                    }
                    return;
                }
                return;
            }
            Objects.toString(layoutManager);
        }
    }
}
