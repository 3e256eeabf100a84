/*
 * Adapts several callback interfaces (article loading, content listening, menu loading, Google
 * Play Services task completion and Retrofit responses) onto one object that forwards each
 * callback to an untyped target. Each callback casts target to the type it needs, so a target that
 * does not match the invoked callback fails with ClassCastException. Only onContentUrl and
 * onResult read kind: 9 rebuilds a ContentEventListener's activity, and any other value updates an
 * ArticleFragment's views. The remaining callbacks ignore kind and go to a navigation activity, a
 * video activity, a DownloadCallback or a TokenFetcher.
 */
package app.dispatch

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Handler
import android.view.View
import app.article.ArticleFragment as ArticlePageFragment
import app.article.ContentEventListener
import app.article.ContentPagerAdapter
import app.article.DeferredAction
import app.constants.AppState
import app.feed.MenuCallback
import app.listener.ContentListener
import app.loader.ArticleCallback
import app.model.NewsArticle
import app.player.DownloadCallback
import app.token.TokenFetcher
import app.register.DeviceRegistration
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.galmebex.wj.R
import com.galmebex.wj.content.ContentActivity
import com.galmebex.wj.contentvideo.ContentVideoActivity
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.regex.Pattern

class MultiHandler : ArticleCallback, ContentListener, MenuCallback, OnCompleteListener<Any?>, Callback<Any?> {
    /**
     * Read only by onContentUrl and onResult: 9 selects the listener branch, and any other value
     * selects the fragment branch.
     */
    @JvmField val kind: Int
    /**
     * Untyped, so that one class can serve every interface; its real type is fixed by whichever
     * callback the caller wires it to.
     */
    @JvmField val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onContentUrl(s: String?) {
        when (kind) {
            9 -> {
                val b3 = target as ContentEventListener
                val a = b3.activity
                val a1 = a
                // A new adapter is built from the URL and the activity's article id, replacing any
                // earlier one; the pager is then reset to the first page.
                a.pagerAdapter = ContentPagerAdapter(a.supportFragmentManager, s, a1.articleId)
                a1.contentPager.adapter = a1.pagerAdapter
                a1.contentPager.currentItem = 0
            }
            else -> {
                val b3 = target as ArticlePageFragment
                // A detached fragment is left untouched, so no view of a removed page is animated
                // or loaded.
                if (b3.isAdded) {
                    b3.progressBarLayout.animate().alpha(0.0f).setDuration(500L).start()
                    b3.noBodyWebView.visibility = View.VISIBLE
                    // The article could not be fetched: with no connection, the offline page and its retry cover the web page.
                    b3.setOfflineVisible(!AppState.isNetworkAvailable(b3.activity))
                    // A null URL blanks the fallback web view instead of leaving earlier content
                    // in it.
                    if (s == null) {
                        b3.noBodyWebView.loadUrl("about:blank")
                    } else {
                        // Appends the platform parameter with the separator that keeps the query
                        // valid, e.g. "/a" becomes "/a?platform=Android" and "/a?id=3" becomes
                        // "/a?id=3&platform=Android".
                        val s1 = if (s.contains("?")) "$s&platform=Android" else "$s?platform=Android"
                        b3.noBodyWebView.loadUrl(s1)
                        val m = b3.article
                        if (m != null) {
                            val a = m.info
                            if (a != null) {
                                val b1 = b3.activity
                                if (b1 is ContentActivity) {
                                    // The favourite state is refreshed only when the article or
                                    // category id is nonzero; the id is read again through
                                    // b3.article.info.
                                    if (a.articleId != 0 || a.categoryId != 0) {
                                        (b3.activity as ContentActivity).updateFavoriteState(b3.article.info.articleId)
                                    }
                                    (b3.activity as ContentActivity).messageLayout.visibility = View.GONE
                                    val q2 = (b3.activity as ContentActivity).soundButton
                                    // The sound button may be null, hence the safe call.
                                    q2?.visibility = View.GONE
                                    (b3.activity as ContentActivity).setTextSettingVisible(false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onLoadStart() = Unit

    /**
     * The loaded array is ignored; loading and failure both lead to the home fragment.
     */
    override fun onLoaded(array: JSONArray?) {
        (target as Sub_NavigateActivity).showHomeFragment()
    }

    override fun onResult(m: NewsArticle?) {
        when (kind) {
            9 -> {
                val b3 = target as ContentEventListener
                // The list is replaced by a single article; m!! throws if the result is null in
                // this branch.
                b3.activity.articleList = ArrayList()
                b3.activity.articleList!!.add(m!!)
                val a = b3.activity
                a.selectArticle(a.articleId, a.pushUrl)
            }
            else -> {
                val b3 = target as ArticlePageFragment
                // A detached fragment, a null article or one without info all fall back to the
                // offline page.
                if (!b3.isAdded || m == null || m.info == null) {
                    b3.setOfflineVisible(true)
                } else {
                    b3.article = m
                    // Delay in milliseconds from the first meta refresh tag of the body, or -1.
                    val i1 = try {
                        if (m.entity != null) {
                            // Only the first match is used because of the break; this pattern has
                            // one group, so the groupCount check always passes.
                            val matcher = Pattern.compile("<meta http-equiv=\"refresh\" content=(.*?)>").matcher(m.entity.body)
                            var j = -1
                            while (matcher.find()) {
                                if (matcher.groupCount() > 0) {
                                    // group(0) is the whole tag, so stripping the prefix and the
                                    // closing quote leaves the number: content="30" gives "30",
                                    // then 30000 ms.
                                    val s = matcher.group(0)
                                        .replace("<meta http-equiv=\"refresh\" content=\"", "")
                                        .replace("\">", "")
                                    // A content value such as "30; url=x" does not parse, so the
                                    // exception lands in the catch and the result is -1.
                                    j = Integer.valueOf(s).toInt() * 1000
                                    break
                                }
                            }
                            j
                        } else {
                            -1
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                        -1
                    }
                    b3.autoRefreshDelay = i1
                    if (i1 != -1) {
                        // The Handler binds to the looper of the thread that delivers this
                        // callback.
                        val handler = Handler()
                        b3.handler = handler
                        val t = b3.autoRefreshDelay
                        b3.refreshTask = DeferredAction(b3, t, 0)
                        // The refresh action is scheduled once, after the parsed delay, and is
                        // kept on the fragment together with its handler.
                        handler.postDelayed(b3.refreshTask, t.toLong())
                    }
                    ArticlePageFragment.bindArticle(b3, m)
                    // The body goes into bodyWebView, while noBodyWebView, which serves the URL
                    // path, is hidden below.
                    ArticlePageFragment.loadBodyContent(b3, m, 3, b3.bodyWebView)
                    b3.progressBarLayout.animate().alpha(0.0f).setDuration(500L).start()
                    b3.noBodyWebView.visibility = View.GONE
                    b3.setOfflineVisible(false)
                    val b1 = b3.activity
                    if (b1 is ContentActivity) {
                        b1.messageLayout.visibility = View.GONE
                        (b3.activity as ContentActivity).setTextSettingVisible(true)
                        val b2 = b3.activity as ContentActivity
                        val t = m.entity?.headline
                        (b3.activity as ContentActivity).updateFavoriteState(m.info.articleId)
                        // Only the first matching source sends a list event: pageSource is checked
                        // for push and history, clickFrom for the rest; with no match, only the
                        // screen view event is sent.
                        if ((b3.activity as ContentActivity).pageSource == "push") {
                            b3.sendStoryListEvent(b3.activity, "list_push")
                        } else if ((b3.activity as ContentActivity).clickFrom == "list_更多推播") {
                            b3.sendStoryListEvent(b3.activity, "list_更多推播")
                        } else if ((b3.activity as ContentActivity).pageSource == "list_歷史推播") {
                            b3.sendStoryListEvent(b3.activity, "list_歷史推播")
                        } else if ((b3.activity as ContentActivity).clickFrom == "list_相關新聞") {
                            b3.sendStoryListEvent(b3.activity, "list_相關新聞")
                        } else if ((b3.activity as ContentActivity).clickFrom == "list_延伸閱讀") {
                            b3.sendStoryListEvent(b3.activity, "list_延伸閱讀")
                        } else if ((b3.activity as ContentActivity).clickFrom == "list_編輯設定") {
                            b3.sendStoryListEvent(b3.activity, "list_編輯設定")
                        }
                        b3.sendScreenViewEvent(b3.activity)
                    }
                }
            }
        }
    }

    override fun onContentReload() {
        // A reload request simply finishes the video activity through its static helper.
        ContentVideoActivity.finishWithResult(target as ContentVideoActivity)
    }

    override fun hideTopBanner() = Unit

    override fun onLoadFailed() {
        (target as Sub_NavigateActivity).showHomeFragment()
    }

    override fun onFailure(call: Call<Any?>, e1: Throwable) {
        val b3 = target as DownloadCallback
        val s = e1.toString()
        // Only the throwable's string form reaches the target, not the exception itself.
        b3.onFailure(s)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val b3 = target as DownloadCallback
        @Suppress("UNCHECKED_CAST")
        b3.onResponse(response as Response<ResponseBody>)
    }

    /**
     * A failed task is ignored; on success the token is stored globally, the device is registered
     * and the token is saved to preferences.
     */
    override fun onComplete(task: Task<Any?>) {
        val store = (target as TokenFetcher).store
        try {
            if (task.isSuccessful) {
                // The cast throws if the result is not a String, and the outer catch absorbs it
                // before any state changes.
                val result = task.result as String
                AppState.userToken = task.result as String
                val context = store.context as ContextWrapper
                // The preferences returned here are discarded; saving uses store.preferences
                // instead.
                context.getSharedPreferences(context.getString(R.string.sp_account_data), Context.MODE_PRIVATE)
                // The project id resource selects the registration flag and project name: 1 with
                // the production name, 0 with the test name.
                if ((store.context as ContextWrapper).getString(R.string.project_id) == "example-app-project") {
                    val bw = store.context as ContextWrapper
                    val n = AppState.userToken
                    val l = AppState.userToken
                    // The constructor is called only for its effects, and the token is passed in
                    // two argument positions.
                    DeviceRegistration(bw, 1, "example-app-project", n, l, "")
                } else {
                    val bw = store.context as ContextWrapper
                    val n = AppState.userToken
                    val l = AppState.userToken
                    DeviceRegistration(bw, 0, "example-test-project", n, l, "")
                }
                // By this point the token is set and the registration has been made, so a failed
                // save does not undo them.
                try {
                    (store.preferences as SharedPreferences).edit()
                        .putString((store.context as ContextWrapper).getString(R.string.firebase_deviceID), AppState.userToken)
                        .apply()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        } catch (e1: Exception) {
            // Every exception ends here without a retry, so a failure only shows in the log.
            e1.printStackTrace()
        }
    }
}
