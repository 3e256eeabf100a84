/*
 * Animation listener that reacts only when an animation ends, choosing its action by an integer
 * kind fixed at construction. Kind 0 hides a content screen's player controller, kind 1 runs a
 * dispatch runnable, and any other kind hides a main screen's player controller. The target is
 * cast to the type the kind implies, so callers must pair each kind with a matching target object.
 */
package app.article;

import android.view.View;
import android.view.animation.Animation;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.content.ContentActivity;

import app.runtime.DispatchRunnable;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final int kind;
    public final Object target;

    public AnimationEndListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        switch (this.kind) {
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        switch (this.kind) {
            case 0:
                ContentActivity contentActivity = (ContentActivity) this.target;
                contentActivity.playerController.setVisibility(View.GONE);
                // clearAnimation detaches the ended animation from the now hidden controller view.
                contentActivity.playerController.clearAnimation();
                break;
            case 1:
                DispatchRunnable dispatchRunnable = (DispatchRunnable) this.target;
                // A null target is tolerated here, because casting null succeeds and the null
                // check then skips the run.
                if (dispatchRunnable != null) {
                    dispatchRunnable.run();
                    break;
                }
                break;
            // Every kind other than 0 and 1 lands here, so such listeners must be built with a
            // MainActivity target.
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.playerController.setVisibility(View.GONE);
                mainActivity.playerController.clearAnimation();
                break;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        switch (this.kind) {
        }
    }
}
