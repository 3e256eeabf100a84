/*
 * Reacts to a date chosen in DateSelectDialog by finding the checked button in the dialog's group
 * and reading its text as the new date. When the owner has a presenter, a date that differs from
 * the fragment's cached date while cachedFlag is true is logged to analytics and makes the
 * fragment's view model load that paper. In either presenter case, the fragment's current page
 * name and date field then show the new date. A DelayedActionTimer is started with the dialog
 * after each matching button.
 */
package app.newspaper.date

import analytics.AnalyticsTracker
import analytics.AppSection
import analytics.ArticleParameters
import analytics.EventAction
import analytics.EventCategory
import analytics.NewspaperAppNewspaperEvent
import analytics.NewspaperEvent
import analytics.SpecificParameters
import android.widget.RadioButton
import android.widget.RadioGroup
import app.constants.AppState
import app.newspaper2.PaperViewPagerFragment
import com.galmebex.wj.contentvideo.DelayedActionTimer
import com.galmebex.wj.wAppApplication

// ============= NewsDateCheckListener.kt =============
class NewsDateCheckListener(val owner: DateSelectDialog) : RadioGroup.OnCheckedChangeListener{
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Each scanned button is stored in owner.radioButton, so inside the match branch it holds
        // the checked one.
        for (i in 0 until owner.radiosDateSelect.childCount) {
            val btn = owner.radiosDateSelect.getChildAt(i) as RadioButton
            owner.radioButton = btn

            if (btn.id == checkedId) {
                val date = owner.radioButton.text.toString()
                owner.presenter?.let { presenter ->
                    if (presenter.fragment.dateCache.toString() != date && presenter.fragment.cachedFlag == true) {
                        presenter.fragment.requireContext()
                        // Logging is wrapped so that an analytics failure is only printed and the
                        // load still runs. The screen view carries the fragment's previous
                        // paperDate, because paperDate is replaced only after this block, while
                        // the specific parameters carry the newly chosen date.
                        try {
                            val gaSpecificParameter = SpecificParameters(
                                "",
                                date,
                                "",
                                "",
                                ""
                            )
                            val gaArticleParameter = ArticleParameters(
                                1920,
                                "",
                                wAppApplication.Companion.toNewYorkDateTime(presenter.fragment.paperPageId),
                            )
                            val gaNewspaperAppNewspaperEvent = NewspaperAppNewspaperEvent(
                                presenter.fragment.paperCategory,
                                presenter.fragment.paperName,
                                presenter.fragment.pageId,
                                presenter.fragment.pageName
                            )
                            val gaNewspaperEvent = NewspaperEvent(
                                presenter.fragment.paperName,
                                presenter.fragment.paperDate,
                                presenter.fragment.pageId,
                                presenter.fragment.pageName
                            )
                            AnalyticsTracker.logEventWithPreviousPage(
                                context = presenter.fragment.requireContext(),
                                eventName = EventAction.click_paper_date,
                                eventCategory = EventCategory.newspaper_event,
                                screenView = gaNewspaperEvent,
                                appSection = AppSection.app_newspaper,
                                category = gaNewspaperAppNewspaperEvent,
                                specificParams = gaSpecificParameter,
                                articleParams = gaArticleParameter,
                                previousPage = null
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        try {
                            val listKey: ArrayList<String?> = ArrayList()
                            val listValue: ArrayList<String?>  = ArrayList()
                            listKey.add("event_category")
                            listValue.add("newspaper_event")
                            listKey.add("custom_page_url")
                            listValue.add(PaperViewPagerFragment.customPageUrl)
                            listKey.add("custom_previous_page")
                            listValue.add(AppState.previousPage)
                            listKey.add("term")
                            listValue.add("選擇日期_" + presenter.fragment.paperDate)
                            listKey.add("cat")
                            listValue.add("wjapp>app_newspaper>" + presenter.fragment.paperCategory + "," + presenter.fragment.paperName + ">" + presenter.fragment.pageId + "," + presenter.fragment.pageName)
                            listKey.add("cat_0")
                            listValue.add("wjapp")
                            listKey.add("cat_1")
                            listValue.add("app_newspaper")
                            listKey.add("cat_2")
                            listValue.add(presenter.fragment.paperCategory + "," + presenter.fragment.paperName)
                            listKey.add("cat_3")
                            listValue.add(presenter.fragment.pageId + "," + presenter.fragment.pageName)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        // Set before loadPaper is called, so the fragment already holds the new
                        // date when loading starts.
                        presenter.fragment.paperDate = date
                        // The !! throws if the menu entry at pendingPosition has no file name, and
                        // an out-of-range pendingPosition throws as well.
                        val fileName = presenter.fragment.menuList[presenter.fragment.pendingPosition].fileName!!
                        // The new name keeps the current name up to its first dash, then appends a
                        // dash, the date and a locale suffix. For fileName abc-x1.json and date d2
                        // it becomes abc-d2.json in the zh-Hant-TW or zh-TW locale and
                        // abc-d2_sc.json otherwise. A name without .json is still cut at its first
                        // dash. A name with no dash keeps its whole stem before the added dash.
                        presenter.fragment.paperViewModel.loadPaper(
                            fileName = fileName.substringBeforeLast(".json", fileName).substringBefore(
                                "-"
                            ) + "-" + date + if (AppState.locale == "zh-Hant-TW" || AppState.locale == "zh-TW") {
                                ".json"
                            } else {
                                "_sc.json"
                            }
                        )
                    }
                    // Runs whenever a presenter exists, even when no load happened.
                    presenter.fragment.currentPageName = date
                    presenter.fragment.binding.paperDate.setText(date)
                }
                DelayedActionTimer(owner).start()
            }
        }
    }

}
