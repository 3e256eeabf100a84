/*
 * Handles clicks on the newspaper viewer's buttons, and the type code given at construction picks
 * the action. Code 0 opens SortActivity, 1 shares the page as text, 2 opens the date dialog, 3
 * opens the page-list bottom sheet, and any other value finishes the host activity. Each action
 * reads and writes state kept on PaperViewPagerFragment, such as pageUrl, cachedFlag, dateList and
 * paperList, and most also log an event through AnalyticsTracker. PaperFragmentCallback installs
 * codes 2 and 4 when the connection is lost.
 */
package app.newspaper2

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsSite
import analytics.AnalyticsTracker
import analytics.AppSection
import analytics.ArticleParameters
import analytics.EventAction
import analytics.EventCategory
import analytics.NewspaperAppNewspaperEvent
import analytics.NewspaperEvent
import analytics.SpecificParameters
import app.paper.PaperBottomSheet
import app.constants.AppState
import app.newspaper.date.DateSelectDialog
import com.galmebex.wj.R
import com.galmebex.wj.paper.PaperActivity
import com.galmebex.wj.paper.sort.SortActivity
import java.util.ArrayList

class PaperClickListener(private val type: Int, private val fragment: PaperViewPagerFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val b = fragment
        when (type) {
            0 -> {//sortButton
                b.pageUrl = "報紙新聞/我的報紙"

                b.requireContext()
                b.trackPaperView("我的報紙")

                // AppState.previousPage becomes the fragment's customPageUrl only after
                // trackPaperView has run, so anything reading it during that call still gets the
                // earlier page.
                AppState.previousPage = PaperViewPagerFragment.customPageUrl

                val context2 = b.requireContext()
                try {

                    val commonParameters = SpecificParameters(
                            "",
                            "",
                            "",
                            "",
                            ""
                    )
                    val articleParameters = ArticleParameters(
                            channelType = 1920,
                            videoTitle = "",
                            audioDuration = ""
                    )
                    // Analytics failures are caught and printed, so they cannot block opening the
                    // sort screen below.
                    AnalyticsTracker.logEvent(
                            context2,
                            EventAction.screen_view,
                            EventCategory.menu_event,
                            AnalyticsSite.MY_NEWSPAPER,
                            AppSection.app_newspaper,
                            NewspaperAppNewspaperEvent(b.paperCategory, b.paperName, b.pageId, b.pageName),
                            commonParameters,
                            articleParameters,
                            null,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val keys = ArrayList<String>()
                    val values = ArrayList<String>()
                    val cachedArticles = AppState.cachedArticles
                    keys.add("screen_name")
                    values.add(b.pageUrl)
                    keys.add("event_category")
                    values.add("menu_event")
                    keys.add("custom_page_url")
                    values.add(b.pageUrl)
                    keys.add("custom_previous_page")
                    values.add(AppState.previousPage)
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

                // The sort screen opens only while pendingPosition is below defaultMenuList's
                // size. An empty list has size 0, so the empty-bundle branch runs only for a
                // negative pendingPosition.
                if (b.pendingPosition < b.defaultMenuList.size) {
                    val intent = Intent(b.activity, SortActivity::class.java)
                    val bundle = Bundle()
                    if (b.defaultMenuList.isNotEmpty()) {
                        // menuList and defaultMenuList travel together in one bundle under "data",
                        // while the current position and tab title go to SortActivity as separate
                        // extras.
                        bundle.putParcelableArrayList("menuDatas", b.menuList)
                        bundle.putParcelableArrayList("apiMenuDatas", b.defaultMenuList)
                        intent.putExtra("data", bundle)
                    } else {
                        bundle.putParcelableArrayList("menuDatas", ArrayList())
                        intent.putExtra("data", bundle)
                    }
                    intent.putExtra("currentPosition", b.pendingPosition)
                    intent.putExtra("tabName", b.currentTitle)
                    // The launch happens only when the host is PaperActivity, and request code
                    // 1111 tags the result that is delivered back to this fragment.
                    if (b.requireActivity() is PaperActivity) {
                        b.startActivityForResult(intent, 1111)
                    }
                }
            }

            1 -> {
                // ACTION_SEND with text/plain shares shareText and shareUrl on two lines, and
                // shareText doubles as the subject. For example, shareText "Today" and shareUrl
                // "u" give "Today", a line break, then "u".
                val i = Intent()
                i.action = Intent.ACTION_SEND
                i.putExtra(Intent.EXTRA_TEXT, "${b.shareText}\n${b.shareUrl}")
                i.putExtra(Intent.EXTRA_SUBJECT, b.shareText)
                i.type = "text/plain"
                // The chooser starts before the share event is logged, so an analytics failure
                // cannot stop sharing.
                b.startActivity(Intent.createChooser(i, b.resources.getText(R.string.share_title)))

                // Unlike the sort branch, which logs the MY_NEWSPAPER site, this event carries a
                // NewspaperEvent with paperName, paperDate, pageId and pageName.
                val context2 = b.requireContext()
                try {
                    val commonParameters = SpecificParameters(
                            "",
                            "",
                            "",
                            "",
                            ""
                    )
                    val articleParameters = ArticleParameters(
                            channelType = 1920,
                            videoTitle = "",
                            audioDuration = ""
                    )
                    AnalyticsTracker.logEvent(
                            context2,
                            EventAction.share,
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
            }

            2 -> {//dateSelectButton
                // cachedFlag has three states. PaperFragmentCallback sets false when the
                // connection is lost, and only false combined with no known dates shows the
                // network error; null and true pass this guard.
                if ((b.cachedFlag == false) && b.dateList.isEmpty()) {
                    b.showNetworkError()
                } else {
                    // While cachedFlag is still null, no dialog is built but the paper event below
                    // is still sent. Otherwise the dialog receives the flag's value and gets a
                    // fresh PaperBarAnimator as presenter.
                    b.cachedFlag?.let { DateSelectDialog(b.dateList, b.currentPageName, it) }
                            ?.apply { presenter = PaperBarAnimator(b) }
                            ?.let {
                                it.show(
                                        (b.requireActivity() as AppCompatActivity)
                                                .supportFragmentManager, it.tag
                                )
                            }

                    b.requireContext()
                    b.sendPaperEvent("選擇日期")
                }
            }

            3 -> {//allPaperButton
                try {
                    // This is the same guard as the date button: explicit false with an empty
                    // dateList shows the network error instead of the sheet.
                    if ((b.cachedFlag == false) && b.dateList.isEmpty()) {
                        b.showNetworkError()
                    } else {
                        // paperList is copied, so the sheet's arguments hold their own ArrayList
                        // rather than the fragment's list.
                        val list = ArrayList(b.paperList)
                        b.cachedFlag?.let { isInternetConnection ->
                            val currentItem = b.binding.viewPager.currentItem
                            PaperBottomSheet().apply {
                                arguments = Bundle().apply {
                                    putParcelableArrayList("newsPaperDataList", ArrayList(list))
                                    // The sheet gets the pager's current item, and
                                    // PaperFragmentCallback(3, b) is set as its viewModel. That
                                    // callback expects an Int page index and moves the pager to
                                    // it.
                                    putInt("currentItemPosition", currentItem)
                                    putBoolean("isInternetConnection", isInternetConnection)
                                    putString("pageOrder", b.paperOrder)
                                    putString("pageName", b.pageName)
                                    putString("FA_paperDate", b.paperDate)
                                }
                            }
                        }?.apply { viewModel = PaperFragmentCallback(3, b) }
                            ?.let {
                                it.show(
                                        (b.requireActivity() as AppCompatActivity)
                                                .supportFragmentManager, it.tag
                                )
                            }

                        b.requireContext()
                        b.sendPaperEvent("所有版面")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                // Codes other than 0 to 3 update previousPage and finish the host activity.
                // PaperFragmentCallback uses code 4 for the home button and also triggers this
                // through callOnClick when category loading fails.
                b.requireContext()
                b.trackPaperView("首頁")

                AppState.previousPage = PaperViewPagerFragment.customPageUrl

                b.requireActivity().finish()
            }
        }
    }
}
