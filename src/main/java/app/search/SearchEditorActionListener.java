/*
 * Submits the search when the keyboard's search action fires, then hides the keyboard. It returns
 * true to consume that action and false for every other action, so their default handling goes on.
 * The TextView is cast to EditText, so it must be attached to an EditText.
 */
package app.search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchController controller;

    public SearchEditorActionListener(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            EditText et = (EditText) textView;
            // Runs before the keyboard is hidden. An empty keyword still hides the keyboard after
            // the toast.
            this.controller.submitSearch(et);
            InputMethodManager inputMethodManager = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        textView.getWindowToken(), 0);
            }
            return true;
        }
        return false;
    }
}
