package app.home;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppState;
import app.viewholder.SlideItemViewHolder;

/** Sizes the list view from the cached view heights once the layout is done. */
public final class ListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SlideAdapter state;
    public final SlideItemViewHolder binding;

    public ListHeightListener(SlideAdapter state, SlideItemViewHolder binding) {
        this.state = state;
        this.binding = binding;
    }

    @Override
    public final void onGlobalLayout() {
        /*
         * This function sets the height of the list view.
         *
         * Here's what each part of the code does:
         *
         * It adds up the cached heights (scrollOffset, selectedIndex and visibleCount).
         * If AppState.orientationLocked is set, it adds 45dp, converted to pixels with TypedValue.applyDimension().
         * Otherwise it adds a fixed 180 pixels.
         *
         * It gets the layout params of the list view and sets its height to the calculated value.
         *
         * It removes the global on layout listener from the top view so that it won't be called again.
         */
        int displayMetrics;

        // The list height adds padding to the three heights cached by SlideLayoutListener. With
        // orientationLocked, 45 dp at density 3 is 135 px, so heights 100 + 400 + 50 give 685 px.
        // Otherwise a fixed 180 px is added regardless of density.
        if (AppState.orientationLocked) {
            // Add 45dp to the measured heights.
            displayMetrics = state.scrollOffset + state.selectedIndex + state.visibleCount
                    + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, state.activity.getResources().getDisplayMetrics());
        } else {
            // Add a fixed 180 px to the measured heights.
            displayMetrics = state.scrollOffset + state.selectedIndex + state.visibleCount + 180;
        }

        SlideItemViewHolder binding = this.binding;
        // The cast requires the list view to be a direct child of a RecyclerView.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) binding.listView.getLayoutParams();
        params.height = displayMetrics;
        binding.listView.setLayoutParams(params);

        // Removed from the top view's observer, so this detaches only if it was registered on that
        // observer.
        binding.topView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }


}
