/*
 * Fades in the Sub_NavigateActivity toolbar as its app bar collapses: the scroll offset becomes a
 * 0 to 1 ratio stored on the activity, and the toolbar and title colours are blended by that
 * ratio.
 */
package app.garvavan;

import android.animation.ArgbEvaluator;

import com.google.android.material.appbar.AppBarLayout;
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final Sub_NavigateActivity activity;

    public AppBarOffsetListener(Sub_NavigateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Sub_NavigateActivity a = this.activity;
        // A zero scrollRange skips everything, which avoids dividing by zero. An offset of -150
        // with a range of 300 gives 0.5, and offsets beyond the range clamp to 1.
        if (a.scrollRange != 0) {
            a.offsetRatio = ((float) Math.abs(verticalOffset)) / ((float) a.scrollRange);
            if (a.offsetRatio >= 1.0f) {
                a.offsetRatio = 1.0f;
            }
            if (!a.layoutContainer.isShown()) {
                // The background blends from 0x00FFFFFF, transparent white, to opaque white, and
                // the title text blends toward opaque black; both run only while layoutContainer
                // is not shown.
                a.toolBarLayout.setBackgroundColor((Integer) new ArgbEvaluator().evaluate(a.offsetRatio, 16777215, -1));
                a.titleView.setTextColor((Integer) new ArgbEvaluator().evaluate(a.offsetRatio, 16777215, -16777216));
            }
        }
    }
}
