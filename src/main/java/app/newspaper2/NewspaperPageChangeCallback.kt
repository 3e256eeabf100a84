/*
 * Reacts to page changes in the newspaper pager. It resets zoom on the newly shown page and shows
 * the bars again, then refreshes the fragment's paper info. It records a screen view only when the
 * composed screen name differs from the last one. That path also updates the shared previous-page
 * and custom-page-url values that later events read. Analytics failures are printed and swallowed,
 * so page selection still completes.
 */
package app.newspaper2

import analytics.AppSection
import analytics.ArticleParameters
import analytics.EventAction
import analytics.EventCategory
import analytics.NewspaperAppNewspaperEvent
import analytics.NewspaperEvent
import analytics.SpecificParameters
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.galmebex.wj.wAppApplication
import paper.viewer.PaperFragment

class NewspaperPageChangeCallback(val fragment: PaperViewPagerFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {

        super.onPageScrollStateChanged(state)
        if(state==0) {
            val unusedCounter = fragment.unusedCounter
            val unusedIndex = fragment.unusedIndex
        }

    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        val pager = fragment.requireActivity() as AppCompatActivity
        // The page fragment is looked up by the tag "f" plus the position. If nothing is found, or
        // the fragment is not a PaperFragment, the zoom reset is skipped.
        val frag =
            pager.supportFragmentManager.findFragmentByTag("f" + position)
        if (frag != null && frag is PaperFragment) {
            // Sets scale back to 1 so the page opens unzoomed. When a zoom listener exists, the
            // bottom bar and content view are made visible again.
            frag.photoViewAttacher.scale = 1f
            frag.zoomListener?.apply {
                fragment.binding.bottomBar.visibility = View.VISIBLE
                fragment.binding.contentView.visibility=View.VISIBLE
            }
        }

        fragment.updatePaperInfo(position)

        fragment.isPageSelected = true
        fragment.unusedIndex=position
        // The screen name is built from the fragment's paper and page fields, read after
        // updatePaperInfo(position) has run. For example, paper A, date D, page 3, name N gives
        // "報紙新聞/A/D/3/N". Reselecting a page that yields the same name logs nothing.
        if (fragment.analyticsScreenName != "報紙新聞/" + fragment.paperName + "/" + fragment.paperDate + "/" + fragment.pageId + "/" + fragment.pageName) {
            fragment.analyticsScreenName = "報紙新聞/" + fragment.paperName + "/" + fragment.paperDate + "/" + fragment.pageId + "/" + fragment.pageName
            // The previous page becomes the last recorded custom URL, unless it is empty.
            if(PaperViewPagerFragment.customPageUrl!="") {
                app.constants.AppState.previousPage = PaperViewPagerFragment.customPageUrl
            }
            // After a menu change the previous page is forced to the my-newspaper path. The flag
            // is then cleared, so only the first page after the change gets this path.
            if(fragment.menuChanged) {
                app.constants.AppState.previousPage = "報紙新聞/我的報紙"
                fragment.menuChanged=false
            }
            // customPageUrl lives on the companion, so it carries over to the next selection and
            // becomes that selection's previous page.
            PaperViewPagerFragment.customPageUrl = "報紙新聞/" + fragment.paperName + "/" + fragment.paperDate + "/" + fragment.pageId + "/" + fragment.pageName
            fragment.requireContext()
            try {
                val category = fragment.requireContext()

                // Sends a screen_view event with empty specific parameters. The content parameters
                // carry the publication date derived from paperPageId.
                val specific = SpecificParameters("", "", "", "", "")
                val content = ArticleParameters(
                    1920,
                    "",
                    wAppApplication.toNewYorkDateTime(fragment.paperPageId)
                )

                analytics.AnalyticsTracker.logEventWithPreviousPage(
                    category,
                    EventAction.screen_view,
                    EventCategory.newspaper_event,
                    NewspaperEvent(
                        fragment.paperName, fragment.paperDate, fragment.pageId, fragment.pageName
                    ),
                    AppSection.app_newspaper,
                    NewspaperAppNewspaperEvent(
                        fragment.paperCategory,
                        fragment.paperName,
                        fragment.pageId,
                        fragment.pageName
                    ),
                    specific,
                    content,
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                // The two lists are filled in matching order, so the key at index i pairs with the
                // value at index i.
                var arguments43 = ArrayList<String>()
                var arguments44 = ArrayList<String?>()
                var cache = app.constants.AppState.cachedArticles;

                arguments43.add("screen_name")
                arguments44.add(PaperViewPagerFragment.customPageUrl)

                arguments43.add("event_category")
                arguments44.add("newspaper_event")

                arguments43.add("custom_page_url")
                arguments44.add(PaperViewPagerFragment.customPageUrl)

                arguments43.add("custom_previous_page")
                arguments44.add(app.constants.AppState.previousPage)

                arguments43.add("publication_date")
                arguments44.add(wAppApplication.toNewYorkDateTime(fragment.paperPageId))

                arguments43.add("cat")
                // Levels are joined with ">" and pairs with ",". For example, category C, paper P,
                // page 2, name X gives "wjapp>app_newspaper>C,P>2,X". The cat_0 to cat_3 keys then
                // hold each level on its own.
                arguments44.add("wjapp" + ">" + "app_newspaper" + ">" + fragment.paperCategory + "," + fragment.paperName + ">" + fragment.pageId + "," + fragment.pageName)
                arguments43.add("cat_0")
                arguments44.add("wjapp")
                arguments43.add("cat_1")
                arguments44.add("app_newspaper")
                arguments43.add("cat_2")
                arguments44.add(fragment.paperCategory+","+fragment.paperName )
                arguments43.add("cat_3")
                arguments44.add(fragment.pageId + "," + fragment.pageName)
            } catch(ex:Exception) {
                ex.printStackTrace()
            }
        }



    }

}
