package app.paper

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.constants.AppState
import app.home.HomeAdapter
import app.home.HomeArticleAdapter
import app.home.HomeNewsAdapter
import app.viewholder.CarouselViewHolder
import com.galmebex.wj.MainActivity
import com.galmebex.wj.wAppApplication
import org.json.JSONArray

/**
 * Mode 1: the focus carousel's next-page arrow (owner a CarouselViewHolder, value the page
 * count), stops on the last page. Modes 2 and 3: a home section row's listen button (owner a
 * HomeNewsAdapter or HomeArticleAdapter, value the row), which plays that article in the
 * section's page list and shows the player.
 */
class TtsClickListener(val owner: Any, val value: Int, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            1 -> {
                val pager = (owner as CarouselViewHolder).viewPager
                if (pager.currentItem + 1 < value) {
                    pager.setCurrentItem(pager.currentItem + 1, true)
                }
            }
            2 -> {
                val adapter = owner as HomeNewsAdapter
                play(adapter.activity, adapter.mainActivity, adapter.categoryName, adapter.items, adapter.channelCode)
            }
            else -> {
                val adapter = owner as HomeArticleAdapter
                play(adapter.activity, adapter.mainActivity, adapter.categoryName, adapter.items, adapter.channelCode)
            }
        }
    }

    private fun play(activity: FragmentActivity, mainActivity: MainActivity, key: String, items: JSONArray, storyList: String) {
        mainActivity.resetProgress()
        try {
            val item = items.getJSONObject(value)
            (activity.applicationContext as wAppApplication).playChannelItem(key, item.getJSONObject("info").getInt("articleId").toString())
            mainActivity.setPlayerVisible(true)
            (mainActivity.application as wAppApplication).sendPlayBroadcast()
            AppState.drawerVisible = true
            HomeAdapter.trackTtsClick(activity, item, storyList)
        } catch (e: org.json.JSONException) {
            e.printStackTrace()
        }
    }
}
