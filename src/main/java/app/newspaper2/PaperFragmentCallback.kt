/*
 * Acts as a one-argument callback whose type code, fixed at construction, decides how the untyped
 * argument is cast and applied to PaperViewPagerFragment. Code 0 takes a NetworkStatus, 1 a
 * category list, 2 a list of newspaper pages, 3 an Int page index, and any other code a
 * PaperFragment. Code 3 instances go to PaperBottomSheet and code 4 instances to each
 * PaperPagerAdapter, so the sheet and the pager feed back into the same fragment. An argument of
 * the wrong type for the code fails at the cast.
 */
package app.newspaper2

import analytics.AnalyticsTracker
import analytics.ArticleParameters
import analytics.AppSection
import analytics.EventAction
import analytics.EventCategory
import analytics.NewspaperAppNewspaperEvent
import analytics.NewspaperEvent
import analytics.SpecificParameters
import app.constants.AppState
import app.newspaper.NewsPaperData
import app.newspaper.PaperCategory
import network.NetworkStatus
import com.galmebex.wj.wAppApplication
import paper.viewer.PaperFragment
import java.util.ArrayList

class PaperFragmentCallback(private val type: Int, private val fragment: PaperViewPagerFragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val b = fragment
                // A null status is ignored. When connected, only states 1 and 2 set cachedFlag to
                // true and wire the observers and back button, and other states change nothing.
                val t = p1 as NetworkStatus?
                if (t != null) {
                    if (t.connected) {
                        when (t.state) {
                            1 -> {
                                b.cachedFlag = true
                                b.setupViewModelObservers()
                                b.setupBackButton()
                            }
                            2 -> {
                                b.cachedFlag = true
                                b.setupViewModelObservers()
                                b.setupBackButton()
                            }
                        }
                    } else {
                        // Losing the connection sets cachedFlag to false, which
                        // PaperClickListener's date and page buttons check. The network error is
                        // shown only when no categories have been loaded.
                        b.cachedFlag = false
                        if (b.defaultMenuList.isEmpty()) {
                            b.showNetworkError()
                        }
                        // The buttons are wired here, and the home button gets
                        // PaperClickListener(4), which finishes the activity.
                        b.binding.btnSelectDate.setOnClickListener(
                                PaperClickListener(2, b)
                        )
                        b.setupSortButton()
                        b.btn_paper_navigate_to_home.setOnClickListener(
                                PaperClickListener(4, b)
                        )
                    }
                }
            }

            1 -> {
                val b = fragment
                val t = p1 as List<PaperCategory>?
                try {
                    if (t != null) {
                        // Categories are appended, so entries from an earlier call stay in
                        // defaultMenuList when loadSortedTabs runs.
                        b.defaultMenuList.addAll(t)
                        b.loadSortedTabs()
                    } else {
                        // A null list, or any exception while loading tabs, clicks the home button
                        // and runs whatever listener it holds. The inner try keeps a failure in
                        // that click from escaping.
                        b.btn_paper_navigate_to_home.callOnClick()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        b.btn_paper_navigate_to_home.callOnClick()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            2 -> {
                val b = fragment
                val t = p1 as List<NewsPaperData?>?
                try {
                    // t?.isEmpty() != false is true for null, since null differs from false, and
                    // true for an empty list. Either case clears paperList, the date text and the
                    // pager adapter.
                    if (t?.isEmpty() != false) {
                        b.paperList = listOf()
                        b.binding.dateText.text = ""
                        b.binding.viewPager.adapter = null
                    }
                    // An empty but non-null list also reaches this point, so updatePaperInfo(0)
                    // and a new adapter run on it, and any exception they raise is printed.
                    if (t != null) {
                        t.toString()
                        b.paperList = t
                        try {
                            b.updatePaperInfo(0)
                            // The adapter gets a copy of paperList and a code-4 callback, whose
                            // branch below sets a PaperBarAnimator as the zoomListener of the
                            // PaperFragment it receives.
                            val adapter = PaperPagerAdapter(
                                b.requireActivity(),
                                ArrayList(b.paperList),
                                PaperFragmentCallback(4, b),
                            )
                            b.binding.viewPager.adapter = adapter
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            3 -> {
                val b = fragment
                // p1 must be a non-null Int, because this cast is outside every try and anything
                // else throws.
                val t = p1 as Int
                val context = b.requireContext()
                try {
                    // Because paperList[t] is read inside the try, an index outside the list only
                    // skips the event. A null entry yields "null-null", while pageId "A2" with
                    // pageName "News" gives "A2-News".
                    val pageId = "${b.paperList[t]?.pageId}-${b.paperList[t]?.pageName}"
                    val paperPageId = b.paperPageId
                    val specificParameters = SpecificParameters(
                            "",
                            pageId,
                            "",
                            "",
                            ""
                    )
                    val articleParameters = ArticleParameters(
                            1920,
                            "",
                            wAppApplication.toNewYorkDateTime(paperPageId)
                    )
                    // NewspaperEvent uses the fragment's pageId and pageName as they stand before
                    // updatePaperInfo(t) runs below.
                    AnalyticsTracker.logEvent(
                            context,
                            EventAction.click_category,
                            EventCategory.newspaper_event,
                            NewspaperEvent(
                                    b.paperName,
                                    b.paperDate,
                                    b.pageId,
                                    b.pageName
                            ),
                            AppSection.app_newspaper,
                            NewspaperAppNewspaperEvent(b.paperCategory, b.paperName, b.pageId, b.pageName),
                            specificParameters,
                            articleParameters,
                            null,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    val keys = ArrayList<String>()
                    val values = ArrayList<String>()
                    keys.add("event_category")
                    values.add("newspaper_event")
                    keys.add("custom_page_url")
                    values.add(PaperViewPagerFragment.customPageUrl)
                    keys.add("custom_previous_page")
                    values.add(AppState.previousPage)
                    keys.add("term")
                    values.add("選擇版面_${b.pageId} ${b.pageName}")
                    keys.add("cat")
                    values.add("wjapp>app_newspaper>${b.paperCategory},${b.paperName}>${b.pageId},${b.pageName}")
                    keys.add("cat_0")
                    values.add("wjapp")
                    keys.add("cat_1")
                    values.add("app_newspaper")
                    keys.add("cat_2")
                    values.add("${b.paperCategory},${b.paperName}")
                    keys.add("cat_3")
                    values.add("${b.pageId},${b.pageName}")

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                b.binding.viewPager.setCurrentItem(t)
                b.unusedCounter = t
                b.updatePaperInfo(t)
            }

            else -> {
                val b = fragment
                // Codes other than 0 to 3 expect a PaperFragment and give it a fresh
                // PaperBarAnimator as zoomListener.
                val t = p1 as PaperFragment
                t.zoomListener = PaperBarAnimator(b)
            }
        }
    }
}
