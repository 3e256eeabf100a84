/*
 * Shows or hides one layout according to a mode fixed at construction. Modes 0 and 2 hide it. Mode
 * 1 and any other mode show it and set AppState.isLoading. The string constructor ignores its text
 * and always uses mode 3, which shows the layout.
 */
package app.constants;

import android.view.View;
import android.widget.RelativeLayout;

public final class VisibilityRunnable implements Runnable {
    public final int mode;
    public final RelativeLayout layout;

    public VisibilityRunnable(RelativeLayout relativeLayout, int i) {
        this.mode = i;
        this.layout = relativeLayout;
    }

    public VisibilityRunnable(RelativeLayout relativeLayout, String str) {
        // Mode 3 has no case of its own, so run takes the default branch.
        this.mode = 3;
        this.layout = relativeLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RelativeLayout relativeLayout = this.layout;
        switch (this.mode) {
            case 0:
                // Hiding the layout leaves AppState.isLoading unchanged.
                relativeLayout.setVisibility(View.GONE);
                return;
            case 1:
                relativeLayout.setVisibility(View.VISIBLE);
                AppState.isLoading = true;
                return;
            case 2:
                relativeLayout.setVisibility(View.GONE);
                return;
            default:
                relativeLayout.setVisibility(View.VISIBLE);
                AppState.isLoading = true;
                return;
        }
    }
}
