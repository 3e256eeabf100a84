/*
 * Animates the fragment's top and bottom bars in or out, and logs a page-zoom analytics event when
 * a page has just been selected. Instances are handed to DateSelectDialog as its presenter and to
 * PaperFragment as its zoomListener, so several objects drive the same fragment through its shared
 * fields barAnimationDisabled, isPageSelected and binding. Each call starts both bar animations
 * together, and each animation gets a BarAnimationListener built from the bar view, the fragment
 * and a numeric code.
 */
package app.newspaper2

import android.view.animation.AnimationUtils
import com.galmebex.wj.R
import com.galmebex.wj.wAppApplication
import analytics.AnalyticsTracker
import analytics.ArticleParameters
import analytics.AppSection
import analytics.EventAction
import analytics.EventCategory
import analytics.NewspaperAppNewspaperEvent
import analytics.NewspaperEvent
import analytics.SpecificParameters

class PaperBarAnimator(val fragment: PaperViewPagerFragment) {
    /**
     * mode true loads down_to_up_gone and up_to_down_gone, and false loads up_to_down_gone_visible
     * and down_to_up_visible. When barAnimationDisabled is set, neither pair runs, yet the event
     * logging below still happens.
     */
    fun animateBars(mode: Boolean) {
        val b = fragment
        if (mode) {
            if (!b.barAnimationDisabled) {
                b.binding.rlTop.also {
                    b.binding.rlTop.startAnimation(
                        AnimationUtils.loadAnimation(
                            b.requireContext(),
                            R.anim.down_to_up_gone
                        ).apply {
                            // The listener codes are 0 for the top bar and 2 for the bottom bar
                            // here, and 3 and 1 in the other branch, so each bar and direction
                            // gets its own code.
                            setAnimationListener(BarAnimationListener(it, b, 0))
                        }
                    )
                }
                b.binding.rlBottom.also {
                    b.binding.rlBottom.startAnimation(
                        AnimationUtils.loadAnimation(
                            b.requireContext(),
                            R.anim.up_to_down_gone
                        ).apply {
                            setAnimationListener(BarAnimationListener(it, b, 2))
                        }
                    )
                }
            }
        } else if (!b.barAnimationDisabled) {
            b.binding.rlTop.also {
                b.binding.rlTop.startAnimation(
                    AnimationUtils.loadAnimation(
                        b.requireContext(),
                        R.anim.up_to_down_gone_visible
                    ).apply {
                        setAnimationListener(BarAnimationListener(it, b, 3))
                    }
                )
            }
            b.binding.rlBottom.also {
                b.binding.rlBottom.startAnimation(
                    AnimationUtils.loadAnimation(
                        b.requireContext(),
                        R.anim.down_to_up_visible
                    ).apply {
                        setAnimationListener(BarAnimationListener(it, b, 1))
                    }
                )
            }
        }
        // The zoom event is logged once, then the flag is cleared
        if (b.isPageSelected) {
            if (mode || !mode) {

                // requireContext sits outside the try, so a call while the fragment is detached
                // throws instead of being printed.
                val context = b.requireContext()
                try {
                    // The second parameter joins the page id and name with a hyphen: pageId "A3"
                    // and pageName "Sports" give "A3-Sports".
                    val commonParameters = SpecificParameters(
                        "",
                        "${b.pageId}-${b.pageName}",
                        "",
                        "",
                        ""
                    )
                    val articleParameters = ArticleParameters(
                        channelType = 1920,
                        videoTitle = "",
                        audioDuration = wAppApplication.toNewYorkDateTime(b.paperPageId)
                    )
                    AnalyticsTracker.logEvent(
                        context,
                        EventAction.paper_zoom,
                        EventCategory.newspaper_event,
                        NewspaperEvent(
                            b.paperName,
                            b.paperDate,
                            b.pageId,
                            b.pageName
                        ),
                        AppSection.app_newspaper,
                        NewspaperAppNewspaperEvent(b.paperCategory, b.paperName, b.pageId, b.pageName),
                        commonParameters,
                        articleParameters,
                        null,
                    )
                } catch (e: Exception) {
                    // A failure in building or logging the event is only printed and does not
                    // reach the caller that asked for the animation.
                    e.printStackTrace()
                }
            }
            b.isPageSelected = false
        }
    }
}
