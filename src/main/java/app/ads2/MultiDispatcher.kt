/*
 * Routes asynchronous results to UI objects, with kind choosing how the untyped target is cast and
 * updated. Kind 24 stores channel data on a ChannelMainFragment and starts a ChannelListTask whose
 * listener is a new kind-23 dispatcher wrapping the kind-24 one, so the second result reaches the
 * same fragment through delegate.target. Kind 22 swaps in a ChannelListFragment, kind 25 updates a
 * weakly held SearchController, and banner ad callbacks expect a RelativeLayout target. The target
 * passed in must match the type each branch casts to for the kind used.
 */
package app.ads2

import android.os.AsyncTask
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.galmebex.wj.MainActivity
import com.galmebex.wj.R
import java.lang.ref.WeakReference
import org.json.JSONArray
import app.channel.ChannelTabAdapter
import app.feed.ChannelListTask
import app.feed.MenuCallback
import app.search.SearchController
import app.home.ChannelListFragment
import app.home.ChannelMainFragment
import app.home.ChannelStatePagerAdapter
import app.home.ChannelAdListener
import app.constants.AppState
import app.constants.VisibilityRunnable

/**
 * Shared callback object; [kind] selects which role it plays and [target] holds the object it works on.
 */
open class MultiDispatcher(@JvmField var target: Any?, @JvmField val kind: Int) :
    AdLoadCallback<BannerAd>, BannerAdEventCallback, MenuCallback {

    constructor(kind: Int) : this(null, kind)

    /**
     * Holding the controller through a WeakReference lets it be collected while a load is pending;
     * kind 25 is handled by the else branches.
     */
    constructor(searchController: SearchController) : this(WeakReference(searchController), 25)

    /**
     * Shows the fragment's progress layout when a load begins, so the target must be a
     * ChannelMainFragment here.
     */
    override fun onLoadStart() {
        (this.target as ChannelMainFragment).progressLayout.visibility = View.VISIBLE
    }

    override fun onLoadFailed() {
        when (this.kind) {
            22 -> {
                val m = this.target as ChannelAdListener
                if (m.owner.isAdded) {
                    val isMainActivity = m.owner.context is MainActivity
                }
            }
            23 -> {
                val delegate = this.target as MultiDispatcher
                if ((delegate.target as ChannelMainFragment).isAdded) {
                    val isMainActivity = (delegate.target as ChannelMainFragment).context is MainActivity
                }
            }
            24 -> {
                val isMainActivity = (this.target as ChannelMainFragment).context is MainActivity
            }
            else -> {
                // The reference is empty once the controller has been collected, and then nothing
                // is updated.
                val searchController = (this.target as WeakReference<SearchController>).get()
                if (searchController != null) {
                    searchController.rootView.findViewById<View>(R.id.pbProgress)!!.visibility = View.GONE
                    try {
                        // With no results the not-found view is shown, otherwise hidden;
                        // exceptions thrown here are printed and ignored.
                        if (searchController.adapter.itemCount == 0) {
                            searchController.setNotFoundVisibility(View.VISIBLE)
                        } else {
                            searchController.setNotFoundVisibility(View.GONE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onLoaded(items: JSONArray) {
        when (this.kind) {
            22 -> {
                val m = this.target as ChannelAdListener
                // Skipping when the fragment is not added avoids using its fragment manager and
                // views after detachment.
                if (m.owner.isAdded) {
                    m.owner.progressBarLayout.visibility = View.GONE
                    try {
                        // Builds the list fragment from the first home channel's fileName, name,
                        // code and type; if homeChannels is empty or a key is missing, the JSON
                        // exception lands in the catch and no fragment is committed.
                        m.owner.adCallback = ChannelListFragment.newInstance(AppState.homeChannels.getJSONObject(0).getString("fileName"), AppState.homeChannels.getJSONObject(0).getString("name"),
                            AppState.homeChannels.getJSONObject(0).getString("code"), AppState.homeChannels.getJSONObject(0).getInt("type"))
                        val transaction = m.owner.fragmentManager!!.beginTransaction()
                        transaction.replace(R.id.home_channel_Layout, m.owner.adCallback!!)
                        transaction.commit()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            23 -> {
                val delegate = this.target as MultiDispatcher
                // The kind-23 target is the kind-24 dispatcher, so the fragment is reached one
                // level down.
                if ((delegate.target as ChannelMainFragment).isAdded) {
                    AppState.channelItems = items
                    val fragment = delegate.target as ChannelMainFragment
                    val activity = fragment.context as MainActivity
                    if (activity.intent != null) {
                        activity.handlePushUrl()
                    }
                    fragment.progressLayout.visibility = View.GONE
                    fragment.channels = items
                    val context = fragment.context
                    fragment.tabAdapter = ChannelTabAdapter().apply {
                        this.context = context
                        selectedPosition = 0
                        wideLabels = true
                        try {
                            // Copies each JSON object in order, so adapter positions match indexes
                            // in items.
                            channels = ArrayList<Any?>()
                            var i = 0
                            while (i < items.length()) {
                                channels.add(items.getJSONObject(i++))
                            }
                            AppState.homeChannels
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        updateOrientation()
                    }
                    fragment.tabsRecyclerView.adapter = fragment.tabAdapter

                    // A one-span grid turned horizontal lays the tabs out as a single scrolling
                    // row.
                    fragment.gridLayoutManager = GridLayoutManager(fragment.context, 1)
                    fragment.gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    fragment.tabsRecyclerView.layoutManager = fragment.gridLayoutManager
                    // Selection is set after the adapter is attached, then refreshed, so the saved
                    // currentIndex replaces the 0 set during construction.
                    fragment.tabAdapter.selectedPosition = fragment.currentIndex
                    fragment.tabAdapter.notifyDataSetChanged()
                    // Only the sortBackChange type scrolls the tab strip back to currentIndex at
                    // indexPos.
                    if (fragment.type == "sortBackChange") {
                        fragment.scrollToTab(fragment.currentIndex, fragment.indexPos, fragment.type)
                    }

                    // The pager uses the same items array the tabs were filled from, so page and
                    // tab positions line up.
                    fragment.pagerAdapter = ChannelStatePagerAdapter(fragment.fragmentManager, fragment.channels)
                    fragment.viewPager.adapter = fragment.pagerAdapter
                    (fragment.context as MainActivity).setCurrentTab(fragment.currentIndex)

                    val isMainActivity = fragment.context is MainActivity
                }
            }
            else -> {
                // Any kind other than 22 and 23 lands here and needs a ChannelMainFragment target.
                val fragment = this.target as ChannelMainFragment
                fragment.channelArray = items
                val task = ChannelListTask(fragment.context, fragment.channelArray)
                // The new dispatcher wraps this one as its target, so the task's result returns
                // through the kind-23 branch to the same fragment.
                task.listener = MultiDispatcher(this, 23)
                // THREAD_POOL_EXECUTOR runs this task in parallel with other AsyncTasks instead of
                // queuing on the default serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.toString()
        // Posting the VisibilityRunnable with flag 0 defers the change to the layout's UI thread
        // queue.
        val layout = this.target as RelativeLayout
        layout.post(VisibilityRunnable(layout, 0))
    }

    override fun onAdLoaded(ad: BannerAd) {
        // Registering this object as the event callback makes later banner events arrive at the
        // same dispatcher before the layout gets a VisibilityRunnable with flag 1.
        ad.setAdEventCallback(this)
        val layout = this.target as RelativeLayout
        layout.post(VisibilityRunnable(layout, 1))
    }
}
