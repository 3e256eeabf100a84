/*
 * Keeps the clear button in step with the search input after every edit. The before and during
 * callbacks do nothing, since only the final text matters. The button is found through the
 * controller's rootView on each change.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galmebex.wj.R;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchController controller;

    public SearchTextWatcher(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * GONE, rather than INVISIBLE, also frees the button's space in the layout.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        // The clear button is only shown while there is text to clear
        this.controller.rootView.findViewById(R.id.ivClose).setVisibility(editable.toString().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
