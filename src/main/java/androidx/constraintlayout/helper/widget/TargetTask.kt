/*
 * Runs one of three UI actions on the object it holds, chosen by an integer code: code 24 zooms a
 * PaperFragment's page view, code 28 shows a pending interstitial ad, and any other code makes a
 * SplashActivity load its banner ad. Each branch casts the held object directly, so it must be the
 * type that code expects or a ClassCastException is thrown.
 */
package androidx.constraintlayout.helper.widget

import android.content.Context
import android.util.DisplayMetrics
import app.constants.InterstitialLoadCallback
import com.galmebex.wj.SplashActivity
import com.galmebex.wj.paper.PaperActivity
import java.util.Random
import util.ScreenUtils
import paper.viewer.PaperFragment

class TargetTask(
    @JvmField val b: Any,
    @JvmField val a: Int
) : Runnable {
    override fun run() {
        val t = b
        when (a) {
            24 -> {
                val random = Random()
                val fragment = t as PaperFragment
                fragment.binding.pvPaperView.minimumScale
                fragment.binding.pvPaperView.maximumScale
                random.nextFloat()
                val metrics = DisplayMetrics()
                (fragment.requireActivity() as PaperActivity).windowManager.defaultDisplay.getMetrics(metrics)
                val widthPixels = metrics.widthPixels
                val x = ScreenUtils.getNavigationBarSize(fragment.requireActivity()).x
                val pageWidth = fragment.pageWidth
                val focusX: Int
                // When a navigation bar has both dimensions above zero, the page is centred on the
                // real screen width, minus the bar's width only if that width differs from the
                // system navigation_bar_height dimension.
                if (x > 0 && ScreenUtils.getNavigationBarSize(fragment.requireActivity()).y > 0) {
                    val x1 = ScreenUtils.getNavigationBarSize(fragment.requireActivity()).x
                    val context: Context = fragment.requireActivity()
                    val resources = context.resources
                    val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    resources.getDimensionPixelSize(identifier)
                    focusX = if (x1 != resources.getDimensionPixelSize(identifier)) {
                        (ScreenUtils.getRealScreenSize(fragment.requireActivity()).x - pageWidth - ScreenUtils.getNavigationBarSize(fragment.requireActivity()).x) / 2
                    } else {
                        (ScreenUtils.getRealScreenSize(fragment.requireActivity()).x - pageWidth) / 2
                    }
                } else {
                    // Otherwise the page is centred in the window width and shifted left by 30 dp:
                    // width 1080, page 800 and density 2 give 140 - 60 = 80.
                    focusX = ((widthPixels - pageWidth) / 2 -
                        30.0f * fragment.requireActivity().resources.displayMetrics.density).toInt()
                }
                // Zooms to scale 5 about the computed x at the top edge.
                fragment.photoViewAttacher.setScale(5.0f, focusX.toFloat(), 0.0f, false)
            }
            28 -> {
                val activity = (t as InterstitialLoadCallback).activity
                // The ad is shown only while the activity is alive, and a successful show returns
                // so the reference is kept; otherwise the stored ad is cleared.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val ad = activity.interstitialAd
                    if (ad != null) {
                        ad.show(activity)
                        return
                    }
                }
                activity.interstitialAd = null
            }
            else -> {
                val splashState = SplashActivity.initialState
                (t as SplashActivity).loadBannerAd()
            }
        }
    }
}
