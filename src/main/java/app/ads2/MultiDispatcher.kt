package app.ads2

import android.os.AsyncTask
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import ads.core.qc
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.common.io.BaseEncoding
import com.galmebex.wj.MainActivity
import com.galmebex.wj.R
import g4.c
import g4.f
import g4.n_2
import h6.e0_2
import h6.k0
import h6.m_2
import h6.r_2
import h6.s_2
import h6.u_2
import i4.i_2
import i6.h
import k6.x_2
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock
import org.json.JSONArray
import p4.u5_2
import s3.l1_2
import s7.d
import s7.e
import app.type.y_2
import app.channel.ChannelTabAdapter
import app.feed.ChannelListTask
import app.feed.LoadListener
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
    c<Any?>, f<Any?, Any?, Any?>, n_2<Any?, Any?>, e, OnCompleteListener<Any?>, AdLoadCallback<BannerAd>,
    BannerAdEventCallback, v7.n_2, k0, r_2<s_2>, LoadListener {

    /**
     * Each constructor fixes the kind, and that kind decides how target is cast later. Callers
     * must pair a kind with the matching target type.
     */
    constructor(kind: Int) : this(null, kind)

    constructor(packageFragment: u6.r_2) : this(packageFragment, 20)

    /**
     * The string list becomes an array, which the kind 14 branch of toString prints as name and
     * value pairs.
     */
    constructor(builder: k.c) : this((builder.b as ArrayList<String>).toTypedArray(), 14)

    constructor(source: m8.f, options: m8.b_2) : this(source, 6) {
        m8.d.a
        m8.e.a
    }

    constructor() : this(LinkedHashMap<Any?, Any?>(), 18)

    /**
     * The controller is held weakly, so this callback does not keep it alive. onLoadFailed skips
     * all work once it has been cleared.
     */
    constructor(searchController: SearchController) : this(WeakReference(searchController), 25)

    //builder style
    override fun a(list: List<*>): r_2<s_2> = this
    override fun d(type: y_2): r_2<s_2> = this
    override fun e(kind: Int): r_2<s_2> = this
    override fun f(owner: h6.e): r_2<s_2> = this
    override fun g(visibility: m_2): r_2<s_2> = this
    override fun h(): r_2<s_2> = this
    override fun i(): r_2<s_2> = this
    override fun j(): r_2<s_2> = this
    override fun k(): r_2<s_2> = this
    override fun l(modality: Int): r_2<s_2> = this
    override fun n(name: f7.f): r_2<s_2> = this
    override fun o(): r_2<s_2> = this
    override fun p(): r_2<s_2> = this
    override fun r(source: x_2?): r_2<s_2> = this
    override fun s(additionalAnnotations: h): r_2<s_2> = this
    override fun t(): r_2<s_2> = this

    override fun build(): s_2 {
        return this.target as y7.b_2
    }

    override fun accept(value: Any?) {
        val item = value as d4.b_2
        val parent = this.target as u5_2
        h4.b_2.e(parent, item)
    }

    /**
     * The state is passed through unchanged after the target has consumed it with the emitter.
     */
    override fun apply(state: Any?, emitter: Any?): Any? {
        val typedEmitter = emitter as b4.e
        (this.target as g4.b_2).accept(state, typedEmitter)
        return state
    }

    override fun apply(value: Any?): Any? {
        // The combiner always gets the single value wrapped in a one-element array.
        val result = (this.target as p4.u_2).c_2.apply(arrayOf<Any?>(value))
        i_2.b(result, "The combiner returned a null value")
        return result
    }

    /**
     * When a payload is given, it is Base64-encoded into the query string. For example, bytes
     * 1,2,3 give "/name?AQID", and q is set to true.
     */
    fun u(metadata: l1_2, payload: ByteArray?) {
        a4.b_2.c()
        try {
            val stream = this.target as u3.l_2
            var path = "/" + stream.j.b
            if (payload != null) {
                stream.q = true
                path = path + "?" + BaseEncoding.base64().encode(payload)
            }
            // The write runs while holding stream.n.w.
            synchronized(stream.n.w) {
                u3.k_2.j(stream.n, metadata, path)
            }
        } catch (e: Throwable) {
            // The trailing a4.b_2.a access also runs on failure. If it throws there, that error is
            // attached as suppressed so the original throwable still propagates.
            try {
                a4.b_2.a.javaClass
            } catch (suppressed: Throwable) {
                e.addSuppressed(suppressed)
            }
            throw e
        }
        a4.b_2.a.javaClass
    }

    override fun unlock() {
        (this.target as ReentrantLock).unlock()
    }

    override fun lock() {
        (this.target as ReentrantLock).lock()
    }

    override fun onLoadStart() {
        (this.target as ChannelMainFragment).progressLayout.visibility = View.VISIBLE
    }

    /**
     * Kind 22 targets a ChannelAdListener. Kind 23 wraps another dispatcher whose target is the
     * fragment. Kind 24 targets the fragment directly. Any other kind expects the weak
     * SearchController reference.
     */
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
                val searchController = (this.target as WeakReference<SearchController>).get()
                if (searchController != null) {
                    searchController.rootView.findViewById<View>(R.id.pbProgress).visibility = View.GONE
                    try {
                        // An empty adapter shows the not-found view, and any other count hides it.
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
                if (m.owner.isAdded) {
                    m.owner.progressBarLayout.visibility = View.GONE
                    try {
                        // This always builds from the first home channel. An empty channel array
                        // throws here, and the catch below swallows it.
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
                if ((delegate.target as ChannelMainFragment).isAdded) {
                    // The channel list is stored globally before the tabs and pager are rebuilt
                    // from it.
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
                        showWideLabels = true
                        b3.a_2.H(context)
                        try {
                            channels = mutableListOf()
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

                    fragment.gridLayoutManager = GridLayoutManager(fragment.context, 1)
                    fragment.gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    fragment.tabsRecyclerView.layoutManager = fragment.gridLayoutManager
                    // The previous selection is restored so a rebuild keeps the same tab
                    // highlighted.
                    fragment.tabAdapter.selectedPosition = fragment.currentIndex
                    fragment.tabAdapter.notifyDataSetChanged()
                    (fragment.context as MainActivity).setCurrentTab(fragment.currentIndex)
                    // Scrolling to the saved tab position happens only for the "sortBackChange"
                    // type.
                    if (fragment.type == "sortBackChange") {
                        fragment.scrollToTab(fragment.currentIndex, fragment.indexPos, fragment.type)
                    }

                    // The pager is created from the same channels the tabs were just built from,
                    // so both stay in step.
                    fragment.pagerAdapter = ChannelStatePagerAdapter(fragment.fragmentManager, fragment.channels)
                    fragment.viewPager.adapter = fragment.pagerAdapter

                    val isMainActivity = fragment.context is MainActivity
                }
            }
            else -> {
                val fragment = this.target as ChannelMainFragment
                fragment.channelArray = items
                val task = ChannelListTask(fragment.context, fragment.channelArray)
                // This dispatcher is wrapped in a kind 23 one, so the follow-up load reaches the
                // fragment through this.target.
                task.listener = MultiDispatcher(this, 23)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    override fun onAdClicked() {
        (this.target as n4.q_2).b_3
    }

    override fun onAdImpression() {
        (this.target as n4.q_2).b_3
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.toString()
        val layout = this.target as RelativeLayout
        // Visibility changes are posted to the layout instead of applied inline. Failure posts 0
        // and success posts 1.
        layout.post(VisibilityRunnable(layout, 0))
    }

    override fun onAdLoaded(ad: BannerAd) {
        // Event callbacks are attached only once an ad has actually loaded.
        ad.setAdEventCallback(qc(this))
        val layout = this.target as RelativeLayout
        layout.post(VisibilityRunnable(layout, 1))
    }

    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        val continuation = this.target as k8.m_2<Any?>
        if (exception == null) {
            // A cancelled task carries no exception, and reading its result would throw.
            // Cancellation is therefore reported through b(null) rather than resumeWith.
            if (task.isCanceled) {
                continuation.b(null)
                return
            }
            continuation.resumeWith(Result.success(task.result))
            return
        }
        continuation.resumeWith(Result.failure(exception))
    }

    /**
     * Returns data from the first t7.d fragment in the class's package that knows the class, or
     * null if none does.
     */
    override fun q(classId: f7.b_2): d? {
        val packageFqName: f7.c = classId.g()
        for (fragment in u_2.i(this.target as e0_2, packageFqName) as ArrayList<h6.b0_2>) {
            if (fragment is t7.d) {
                val classData = fragment.j.q(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    override fun toString(): String {
        return when (this.kind) {
            14 -> {
                val builder = StringBuilder()
                // Even indices hold names and odd indices hold values. ["a","1","b","2"] prints
                // "a: 1\nb: 2\n". A trailing odd element is dropped because count is size / 2, and
                // null entries print as "null".
                val pairs = this.target as Array<String?>
                val count = pairs.size / 2
                for (i in 0 until count) {
                    var index = i * 2
                    var value: String? = null
                    builder.append(if (index >= 0 && index < pairs.size) pairs[index] else null)
                    builder.append(": ")
                    if (++index >= 0 && index < pairs.size) {
                        value = pairs[index]
                    }
                    builder.append(value)
                    builder.append("\n")
                }
                builder.toString()
            }
            20 -> {
                val packageFragment = this.target as u6.r_2
                "$packageFragment: ${(y5.h0_2.w(packageFragment.j, u6.r_2.n[0]) as Map<*, *>).keys}"
            }
            else -> super.toString()
        }
    }

}
