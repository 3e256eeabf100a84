/*
 * Handles tab selection in the newspaper pager. It records the chosen position and title, and logs
 * a click_menu event unless a menu change is in progress. It then tells the fragment to select the
 * tab and clears the current page name. Finally it starts loading the paper file for that tab and
 * stores the tab's category code.
 */
package app.newspaper2

import analytics.AppSection
import analytics.ArticleParameters
import analytics.EventAction
import analytics.EventCategory
import analytics.NewspaperAppNewspaperEvent
import analytics.NewspaperEvent
import analytics.SpecificParameters
import com.google.android.material.tabs.TabLayout

class NewspaperTabListener(val fragment: PaperViewPagerFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {

        // fails early when the selected menu entry is missing
        fragment.menuList.get(tab.position).javaClass
        // The position and title are stored before logging, so the click_menu event carries the
        // new tab's title.
        fragment.pendingPosition = tab.position
        fragment.currentTitle = fragment.tabTitles[tab.position]

        // While menuChanged is set, no tab-click event is sent. The page change callback clears
        // the flag on the next page it logs.
        if(!fragment.menuChanged) {
            fragment.requireContext()
            try {
                val category = fragment.requireContext()

                val specific = SpecificParameters(
                    "",
                    fragment.currentTitle,
                    "",
                    "",
                    ""
                )
                val content = ArticleParameters(1920, "", "")

                analytics.AnalyticsTracker.logEventWithPreviousPage(
                    category,
                    EventAction.click_menu,
                    EventCategory.newspaper_event,
                    NewspaperEvent(
                        fragment.paperName,fragment.paperDate,fragment.pageId,fragment.pageName
                    ),
                    AppSection.app_newspaper,
                    NewspaperAppNewspaperEvent(
                        fragment.paperCategory,fragment.paperName,fragment.pageId,fragment.pageName
                    ),
                    specific,
                    content,
                    null
                )
            } catch (e: Exception) {
                // Analytics errors are printed and ignored, so the tab still switches.
                e.printStackTrace()
            }
        }

        // The current page name is reset before loading, and the load uses the menu entry's
        // fileName. paperCategory is updated only after the load call has been made.
        fragment.selectTab(tab.position,fragment.menuList)

        fragment.currentPageName = ""


        fragment.paperViewModel.loadPaper(fragment.menuList[tab.position].fileName)
        fragment.paperCategory = fragment.menuList[tab.position].code
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }
}
