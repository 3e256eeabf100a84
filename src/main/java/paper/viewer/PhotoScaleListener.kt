/*
 * Keeps the fragment's zoom state in step with its zoom attacher. On scale changes it flips the
 * zoomed and scaled flags, and calls zoomListener only when the scale crosses 1. On matrix changes
 * it lets a parent view take over drags at the edge only at scale 1.
 */
package paper.viewer

import android.graphics.RectF
import com.github.chrisbanes.photoview.OnMatrixChangedListener
import com.github.chrisbanes.photoview.OnScaleChangedListener

class PhotoScaleListener(val fragment: PaperFragment) : OnScaleChangedListener,
    OnMatrixChangedListener {
    override fun onMatrixChanged(rect: RectF?) {
        // This is an exact float comparison, so a scale of 1.0001 already keeps edge drags in the
        // page.
        val allow = fragment.photoViewAttacher.scale == 1f
        fragment.photoViewAttacher.setAllowParentInterceptOnEdge(allow)
    }

    override fun onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float) {
        fragment.photoViewAttacher.apply {
            if (scale > 1f) {
                // The zoomed guard turns a run of scale steps above 1 into a single
                // animateBars(true) call.
                if (!fragment.zoomed) {
                    fragment.zoomListener?.animateBars(true)
                    fragment.scaled = true
                    fragment.zoomed = true
                }

            } else {
                if (fragment.zoomed) {
                    fragment.zoomListener?.animateBars(false)
                    // This also clears a scaled flag that was set for landscape in onViewCreated.
                    fragment.scaled = false
                    fragment.zoomed = false

                }
            }
        }
    }
}
