/*
 * Handles clicks for two buttons, chosen by the action code given at construction. Code 0 closes
 * the search panel. Any other value clears the input and brings the keyboard back up.
 * SearchController.bindListeners uses 0 for the back button and 1 for the clear button.
 */
package app.search;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final SearchController controller;

    public SearchClickListener(SearchController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                this.controller.closeSearch();
                return;
            default:
                SearchController searchController = this.controller;
                searchController.getSearchInput().setText("");
                SearchController.showKeyboard(searchController);
                return;
        }
    }
}
