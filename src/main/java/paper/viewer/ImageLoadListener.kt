/*
 * Reacts to the end of a Glide load into the fragment's page view. On failure or success it hides
 * the progress view. On success, in a fragment flagged as scaled, it also posts a TargetTask of
 * kind 24 to the view's message queue. Both callbacks return false, so Glide goes on to handle the
 * target itself.
 */
package paper.viewer

import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.helper.widget.TargetTask
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(val fragment: PaperFragment) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        fragment.binding.pvPaperProgress.visibility = View.GONE
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val drawable = resource

        fragment.binding.pvPaperProgress.visibility = View.GONE
        // Outside portrait the page opens zoomed in on its top, once Glide has set it.
        if (fragment.scaled) fragment.binding.pvPaperView.post(TargetTask(fragment, 24))
        return false
    }

}
