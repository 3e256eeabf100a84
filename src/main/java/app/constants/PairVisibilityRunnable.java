/*
 * Shows or hides a pair of layouts together and records the result in AppState.autoRotate. Mode 0
 * hides both and clears the flag; any other mode shows both and sets it.
 */
package app.constants;

import android.view.View;
import android.widget.RelativeLayout;

public final class PairVisibilityRunnable implements Runnable {
    public final int mode;
    public final RelativeLayout layout;
    public final RelativeLayout secondLayout;

    public PairVisibilityRunnable(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, int i) {
        this.mode = i;
        this.layout = relativeLayout;
        this.secondLayout = relativeLayout2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RelativeLayout relativeLayout = this.layout;
        RelativeLayout relativeLayout2 = this.secondLayout;
        switch (this.mode) {
            case 0:
                relativeLayout.setVisibility(View.GONE);
                relativeLayout2.setVisibility(View.GONE);
                // The flag always follows the pair's visibility: false when they are hidden, true
                // when they are shown.
                AppState.autoRotate = false;
                return;
            default:
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout2.setVisibility(View.VISIBLE);
                AppState.autoRotate = true;
                return;
        }
    }
}
