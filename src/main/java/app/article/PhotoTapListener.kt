/*
 * Handles tap gestures for two kinds of fragment chosen by type. Type 0 casts the fragment to
 * PhotoViewHolder: a single tap toggles its overlay, and a double tap steps the photo zoom through
 * medium, maximum and back to minimum scale around the tap point. Any other type casts it to
 * PaperFragment, where a single tap on a scaled page resets it to scale 1 and calls the zoom
 * listener's animateBars(false). The Boolean results tell the gesture detector whether each event
 * was consumed.
 */
package app.article

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import paper.viewer.PaperFragment

class PhotoTapListener: GestureDetector.OnDoubleTapListener {
    val fragment: Fragment
    val type: Int

    constructor(fragment: Fragment, type: Int) {
        this.fragment = fragment
        this.type = type
    }

    /**
     * Type 0 reports the follow-up events of a double tap as consumed; other types leave them to
     * the detector.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        when(type){
            0 -> {
                return true
            }

            else -> {
                return false
            }
        }

    }

    /**
     * The detector calls this only once it has ruled out a second tap, so the overlay toggle does
     * not fire on a double-tap zoom.
     */
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        when(type){
            0 -> {
                //切換覆蓋層的顯示
                if ((fragment as PhotoViewHolder).overlayView!!
                        .visibility == View.VISIBLE
                ) {
                    (fragment as PhotoViewHolder).overlayView!!
                            .visibility = View.INVISIBLE
                } else {
                    (fragment as PhotoViewHolder).overlayView!!
                            .visibility = View.VISIBLE
                }
                // Type 0 returns false even after toggling, leaving the event unconsumed.
                return false
            }
            else -> {
                val x = event.x
                val y = event.y
                // Resetting scaled to false means the next single tap finds the page unscaled and
                // does not reset it again.
                if ((fragment as PaperFragment).scaled) {
                    (fragment as PaperFragment).photoViewAttacher.setScale(1.0f)
                    (fragment as PaperFragment).zoomListener?.animateBars(false)
                    (fragment as PaperFragment).scaled = false
                } else {
                    (fragment as PaperFragment).photoViewAttacher.scale
                }
                return true
            }
        }

    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        when(type){
            0 -> {
                try {
                    val scale: Float = (fragment as PhotoViewHolder).photoView!!.scale
                    val x: Float = e.x
                    val y: Float = e.y
                    // Zoom cycles by current scale. Example with minimum 1, medium 1.75 and
                    // maximum 3: a double tap at 1 goes to 1.75, the next to 3, and the next back
                    // to 1, each animated around the tap point.
                    if (scale < (fragment as PhotoViewHolder).photoView!!.mediumScale
                    ) {
                        (fragment as PhotoViewHolder).photoView!!.setScale(
                            (fragment as PhotoViewHolder).photoView!!.mediumScale,
                            x,
                            y,
                            true
                        )
                    } else if (scale >= (fragment as PhotoViewHolder).photoView!!.mediumScale
                        && scale < (fragment as PhotoViewHolder).photoView!!.maximumScale
                    ) {
                        (fragment as PhotoViewHolder).photoView!!.setScale(
                            (fragment as PhotoViewHolder).photoView!!.maximumScale,
                            x,
                            y,
                            true
                        )
                    } else {
                        (fragment as PhotoViewHolder).photoView!!.setScale(
                            (fragment as PhotoViewHolder).photoView!!.minimumScale,
                            x,
                            y,
                            true
                        )
                    }
                } catch (e: Exception) {
                    // Any exception, such as a null photoView at !!, is printed and the double tap
                    // still counts as consumed.
                    e.printStackTrace()
                }
                return true
            }
            else -> {
                return false
            }
        }

    }
}
