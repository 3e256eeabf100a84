/*
 * Click handler for an article fragment whose behaviour is picked by kind. Kind 0 marks the bottom
 * ad as dismissed and hides it along with its close button. Any other kind plays a press animation
 * on the no-internet retry button and then starts a delayed timer that is handed this listener.
 */
package app.article;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galmebex.wj.R;
import com.galmebex.wj.contentvideo.DelayedActionTimer;

public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final ArticleFragment fragment;

    public ClickActionListener(ArticleFragment articleFragment, int kind) {
        this.kind = kind;
        this.fragment = articleFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ArticleFragment articleFragment = this.fragment;
                // Setting loaded is what stops the scroll listener from showing the bottom ad
                // again on later downward scrolls.
                articleFragment.loaded = true;
                articleFragment.bottomAdView.setVisibility(View.GONE);
                articleFragment.adCloseView.setVisibility(View.GONE);
                break;
            default:
                ArticleFragment articleFragment2 = this.fragment;
                Animation animationLoadAnimation = AnimationUtils.loadAnimation(articleFragment2.getContext(), R.anim.no_internet_reset_btn_anima);
                articleFragment2.noInternetResetButton.startAnimation(animationLoadAnimation);
                // The timer receives this listener and kind 1; what happens when it fires is
                // decided by the timer.
                new DelayedActionTimer(this, 1).start();
                break;
        }
    }
}
