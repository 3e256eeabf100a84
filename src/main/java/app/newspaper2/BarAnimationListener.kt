package app.newspaper2

import android.view.View
import android.view.animation.Animation

/**
 * Codes 0 (top) and 2 (bottom) hide their bar once it has slid out; 3 (top) and 1 (bottom) show
 * it as it starts sliding in.
 */
class BarAnimationListener(val view: View, val fragment: PaperViewPagerFragment, val code: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        if (code == 1 || code == 3) {
            view.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        if (code == 0 || code == 2) {
            view.visibility = View.GONE
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
