/*
 * Touch listener with three behaviours chosen by mode. Mode 1 tints a view's background while it
 * is pressed, mode 0 moves focus to the view on touch down or up, and any other mode tints an
 * ImageView's drawable while it is pressed. It always returns false, so the event still reaches
 * the view's own click handling.
 */
package app.article;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class TouchHighlightListener implements View.OnTouchListener {
    public final int mode;

    public TouchHighlightListener(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.mode == 1) {
            int action = motionEvent.getAction();
            // Action 0 is ACTION_DOWN and applies the tint; 1 (UP) and 3 (CANCEL) remove it, so
            // the tint lasts only while the finger is down.
            if (action != 0) {
                if (action == 1 || action == 3) {
                    Drawable background = view.getBackground();
                    if (background != null) {
                        background.clearColorFilter();
                    }
                }
            } else {
                Drawable background2 = view.getBackground();
                if (background2 != null) {
                    background2.setColorFilter(2011226336, PorterDuff.Mode.SRC_ATOP);
                }
            }
            // The view is redrawn after every event in this mode, whether or not the tint changed.
            view.invalidate();
        } else if (this.mode != 0) {
            // Modes other than 0 and 1 require the view to be an ImageView; views without a
            // drawable are left untouched.
            ImageView imageView = (ImageView) view;
            if (imageView.getDrawable() != null) {
                int action2 = motionEvent.getAction();
                if (action2 != 0) {
                    if (action2 == 1 || action2 == 3) {
                        imageView.getDrawable().clearColorFilter();
                    }
                } else {
                    imageView.getDrawable().setColorFilter(2011226336, PorterDuff.Mode.SRC_ATOP);
                }
                imageView.invalidate();
            }
        } else {
            int action3 = motionEvent.getAction();
            // Focus is requested on down or up only when the view does not already have it.
            if ((action3 == 0 || action3 == 1) && !view.hasFocus()) {
                view.requestFocus();
            }
        }
        return false;
    }
}
