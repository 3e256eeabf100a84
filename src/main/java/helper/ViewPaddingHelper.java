package helper;

import android.view.View;

/**
 * Sets padding on the view it was built with.
 */
public final class ViewPaddingHelper {
    public final View view;

    public ViewPaddingHelper(View view) {
        this.view = view;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }
}
