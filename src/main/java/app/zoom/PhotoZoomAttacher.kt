/*
 * Extends PhotoView's attacher to remember the pointer count of the latest touch event, which then
 * decides whether the parent may intercept at image edges.
 */
package app.zoom

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.github.chrisbanes.photoview.PhotoViewAttacher

class PhotoZoomAttacher(img: ImageView) : PhotoViewAttacher(img) {

    @JvmField
    var pointerCount = 0

    override fun onTouch(v: View, ev: MotionEvent): Boolean {
        pointerCount = ev.pointerCount
        return super.onTouch(v, ev)
    }

    override fun setAllowParentInterceptOnEdge(allowParentInterceptOnEdge: Boolean) {
        // A true request is honored only during single-finger touches; two fingers give false.
        super.setAllowParentInterceptOnEdge(if (allowParentInterceptOnEdge) pointerCount == 1 else allowParentInterceptOnEdge)
    }

}
