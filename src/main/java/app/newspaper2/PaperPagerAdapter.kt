/*
 * Feeds a ViewPager2 with one newspaper page fragment per entry in papers. Each fragment is
 * created on demand and gets its entry in the arguments.
 */
package app.newspaper2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.newspaper.NewsPaperData
import paper.viewer.PaperFragment

/**
 * One PaperFragment per page, given its page as "newsPaperData"; onCreated gets every new fragment.
 */
class PaperPagerAdapter(
    activity: FragmentActivity,
    val papers: ArrayList<NewsPaperData?>,
    val onCreated: (Any?) -> Unit
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = papers.size

    override fun createFragment(position: Int): Fragment {
        val fragment = PaperFragment()
        fragment.arguments = Bundle().apply { putParcelable("newsPaperData", papers[position]) }
        // The callback runs before the pager attaches the fragment, so it receives a fragment that
        // has no view yet. A null entry in papers is stored as a null parcelable.
        onCreated(fragment)
        return fragment
    }
}
