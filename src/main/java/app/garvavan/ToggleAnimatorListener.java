/*
 * Follows the arrow rotation started by ExpandToggleClickListener and keeps the shared adapter's
 * enabled flag false while it runs: start clears it, and end or cancel restores it. kind only
 * chooses a switch case, and both cases do the same thing, so expanding and collapsing behave
 * alike. onAnimationRepeat does nothing.
 */
package app.garvavan;

import android.animation.Animator;

// Blocks further toggling while the arrow rotation runs
public final class ToggleAnimatorListener implements Animator.AnimatorListener {


    public final int kind;
    public final ExpandToggleClickListener owner;


    public ToggleAnimatorListener(ExpandToggleClickListener view, int kind) {
        this.kind = kind;
        this.owner = view;

    }


    @Override
    public final void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0:
                owner.owner.enabled = false;
                break;
            default:
                owner.owner.enabled = false;
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                owner.owner.enabled = true;
                break;
            default:
                owner.owner.enabled = true;
                break;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (kind) {
            case 0:
                owner.owner.enabled = true;
                break;
            default:
                owner.owner.enabled = true;
                break;
        }
    }

    private final void onAnimationPause(Animator animation) {
    }

    private final void onAnimationResume(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
