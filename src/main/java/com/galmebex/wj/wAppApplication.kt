/*
 * Application-wide holder of the text-to-speech player controller and of cached per-channel
 * article lists, which it turns into playlists for that controller. onCreate builds the
 * DataManager, creates the controller and wires its icons, listener and settings, and every
 * playback helper afterwards returns quietly while the controller is null. Play requests stop the
 * current playback, hand a list to the controller and select the matching article by its
 * articleId. The companion object holds static helpers that show a banner ad only after a consent
 * check, and that convert Taipei timestamps to New York time.
 */
package com.galmebex.wj

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ads.AdLoadListener
import app.article.ArticleItem
import app.browser.ui.PlaybackCallback
import app.cache.DataManager
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import app.consent.ConsentManager
import app.constants.AppState
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import app.player.PlayerHolder
import app.player.TtsPlayerController

class wAppApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate runs; each helper below checks it before use, so calls made earlier do
     * nothing or return false or null.
     */
    @JvmField var playbackManager: TtsPlayerController? = null
    lateinit var dataManager: DataManager
    /**
     * Set by playChannelItem to the key of the channel most recently asked to play, before the
     * lookup, so it changes even when the key has no cached list.
     */
    @JvmField var currentChannel: String? = null
    @JvmField var sessionClient: app.session.SessionClient? = null

    override fun onActivityResumed(activity: Activity) {
        val isBann = activity is MainActivity
    }

    /**
     * Stops playback and closes the service; if either call throws, it schedules itself again on
     * the main looper after 3000 ms, and keeps retrying until both calls succeed or
     * playbackManager is null.
     */
    fun retryPlayback() {
        if (playbackManager != null) {
            try {
                playbackManager!!.stopPlayback("")
                playbackManager!!.closeService()
            } catch (e: Exception) {
                e.toString()
                e.printStackTrace()
                Handler(Looper.getMainLooper()).postDelayed({ this.retryPlayback() }, 3000)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Maps a channel key to its article list; it is created in onCreate, and only non-empty lists
     * are stored, a repeated key replacing the earlier list.
     */
    var channelLists: HashMap<String?, ArrayList<ArticleItem>?>? = null

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)

        // The DataManager is built first because the controller comes from its createPlayer call;
        // isInitialized and appName are assigned before that call.
        dataManager = DataManager(baseContext)
        PlayerHolder.isInitialized = true
        DataManager.appName = "wjnews"
        playbackManager = dataManager!!.createPlayer()
        playbackManager!!.smallIcon = R.mipmap.icon_white
        val largeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher)
        playbackManager!!.largeIcon = largeIcon
        playbackManager!!.cachedApp = this
        playbackManager!!.listener = PlaybackCallback()
        playbackManager!!.appSettings = this
        channelLists = HashMap<String?, ArrayList<ArticleItem>?>()
        // Registers the app's Glide module components by hand on the shared Glide instance and its
        // registry.
        com.galmebex.wj.paper.MyAppGlideModule().registerComponents(this, com.bumptech.glide.Glide.get(this), com.bumptech.glide.Glide.get(this).registry)
    }

    /**
     * Null when there is no controller; otherwise it returns the controller's currentArticle, and
     * currentArticle() below is an alias for it.
     */
    val currentNewsItem: ArticleItem? get() {
        if (playbackManager != null) {
            return playbackManager!!.currentArticle!!
        }
        return null
    }

    fun currentArticle(): ArticleItem? = currentNewsItem

    fun getAppContext(): Context = applicationContext

    /**
     * Reports false both when there is no controller and when reading its isPlaying throws.
     */
    val isPlaying: Boolean
        get() {
            if (playbackManager != null) {
                try {
                    return playbackManager!!.isPlaying
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }

    /**
     * Pausing is skipped while the controller reports isDownloading; resumePlayback below follows
     * the same rule.
     */
    fun pausePlayback() {
        if (playbackManager != null) {
            if (!playbackManager!!.isDownloading) {
                playbackManager!!.pauseService()
            }
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
     * the "media_action_play" action.
     */
    fun sendPlayBroadcast() {
        val broadcastIntent = Intent()
        broadcastIntent.action = "media_action_play"
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
    }

    fun resumePlayback() {
        if (playbackManager != null) {
            if (!playbackManager!!.isDownloading) {
                playbackManager!!.resume()
            }
        }
    }

    /**
     * Nothing is stored when the controller is null or the list is null or empty, so passing an
     * empty list leaves any earlier entry for that key in place.
     */
    fun cacheChannelList(key: String?, newsList: ArrayList<ArticleItem>?) {
        if (playbackManager != null) {
            if (newsList != null) {
                if (!newsList.isEmpty()) {
                    channelLists!!.put(key, newsList)
                }
            }
        }
    }

    fun saveArticleList(key: String?, newsList: ArrayList<ArticleItem>?) = cacheChannelList(key, newsList)

    /**
     * Plays the first item in the given list whose articleId matches; all exceptions are caught
     * and only printed.
     */
    fun playItemFromList(articleId: String, list: ArrayList<ArticleItem>?) {
        try {
            if (playbackManager != null) {
                playbackManager!!.stopPlayback("")
                // The index is reset and the playlist assigned before the search, so when no item
                // matches, the controller keeps the new list with index -1.
                playbackManager!!.currentIndex = -1
                playbackManager!!.playlist = list
                if (list != null) {
                    // For ids [a, b, c] and articleId b the loop stops at i = 1 and calls
                    // setPlaylist(1, list).
                    for (i in list.indices) {
                        if (list.get(i).articleId == articleId) {
                            playbackManager!!.setPlaylist(i, list)
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when the cached list for the key holds the article; a missing key makes
     * list!! throw, which is caught, so it returns false just as for no match or no controller.
     */
    fun playChannelItem(key: String, articleId: String): Boolean {
        try {
            if (playbackManager != null) {
                playbackManager!!.stopPlayback("")
                currentChannel = key
                val list = channelLists!!.get(key)
                val size = list!!.size

                playbackManager!!.playlist = list
                playbackManager!!.currentIndex = -1

                // Unlike playItemFromList, the match is passed to setPlaylist with null as the
                // list, after the playlist field was already set above.
                for (i in 0..<list.size) {
                    val item = list.get(i)
                    if (item.articleId == articleId) {
                        playbackManager!!.setPlaylist(i, null)
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    companion object {
        /**
         * Shows a banner in mainLayout only when consent allows ad requests; AdLoadListener
         * receives the fallback layout and the unit id along with mainLayout.
         */
        @JvmStatic
        fun loadBannerAdWithFallback(
            activity: FragmentActivity?,
            mainLayout: RelativeLayout?,
            adUnitId: String?,
            adSize: AdSize?,
            fallbackLayout: RelativeLayout?
        ) {
            // A null activity or a failing consent check makes this return at once, leaving both
            // layouts untouched.
            val canShow = try {
                ConsentManager(activity!!).canRequestAds()
            } catch (ex: Exception) {
                ex.printStackTrace()
                return
            }
            if (canShow && mainLayout != null) {
                try {
                    val adView = AdView(activity!!)

                    // The request is built before removeAllViews, so a null unit id or size throws
                    // here, is caught below, and the current views stay in place.
                    val request = BannerAdRequest.Builder(adUnitId!!, adSize!!).build()
                    mainLayout.removeAllViews()
                    mainLayout.addView(adView)
                    adView.loadAd(
                        request,
                        AdLoadListener(
                            mainLayout,
                            fallbackLayout,
                            adUnitId
                        )
                    )
                } catch (ex: Exception) {
                    // Any failure while creating or loading the banner sets AppState.autoRotate to
                    // false.
                    ex.printStackTrace()
                    AppState.autoRotate = false
                }
            }
        }

        @JvmStatic
        fun loadAd(activity: Context?, mainLayout: RelativeLayout?, adUnitId: String?, adSize: AdSize?) = loadBannerAd(activity, mainLayout, adUnitId, adSize)

        /**
         * Same consent-gated banner flow without a fallback layout; formatDate-style alias loadAd
         * delegates here.
         */
        @JvmStatic
        fun loadBannerAd(activity: Context?, mainLayout: RelativeLayout?, adUnitId: String?, adSize: AdSize?) {
            try {
                // The context is cast to Activity, so a non-Activity context throws
                // ClassCastException, which is caught, and no banner is added.
                val canShow = ConsentManager((activity as Activity)).canRequestAds()
                if (canShow && mainLayout != null) {
                    val adView = AdView(activity)

                    val request = BannerAdRequest.Builder(adUnitId!!, adSize!!).build()
                    mainLayout.removeAllViews()
                    mainLayout.addView(adView)
                    adView.loadAd(request, AdLoadListener(25, adUnitId, mainLayout))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Both formats parse as Taipei time (Asia/Taipei), whatever the device's time zone.
         * Locale.TAIWAN sets only locale symbols. 20:00 becomes 08:00 New York daylight time
         * (UTC-4). Output always uses the dash form.
         */
        @JvmStatic
        fun formatDate(timeStr: String?): String = toNewYorkTimeFromTaiwan(timeStr)

        /**
         * Accepts either "yyyy/MM/dd HH:mm" or "yyyy-MM-dd HH:mm" and picks the parser by whether
         * the text contains a dash; an unparseable string gives "", while a null string throws
         * from the !! check, which the ParseException handler does not catch.
         */
        @JvmStatic
        fun toNewYorkTimeFromTaiwan(timeStr: String?): String {
            val inputFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN)
            val outputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.TAIWAN)
            inputFormat.timeZone = TimeZone.getTimeZone("Asia/Taipei")
            // The dash format both parses and formats, so it is set to Taipei time for parsing and
            // only switched to New York time afterwards.
            outputFormat.timeZone = inputFormat.timeZone
            try {
                // For example, 09:30 in Taipei (UTC+8) is 01:30 UTC, which formats as 21:30 on the
                // previous day under New York standard time (UTC-5).
                if (timeStr!!.contains("-")) {
                    val date = outputFormat.parse(timeStr)
                    // Convert to New York time
                    outputFormat.timeZone = TimeZone.getTimeZone("America/New_York")
                    return outputFormat.format(date)
                } else {
                    val date = inputFormat.parse(timeStr)
                    // Convert to New York time
                    outputFormat.timeZone = TimeZone.getTimeZone("America/New_York")
                    return outputFormat.format(date)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                return ""
            }
        }

        fun toNewYorkDateTime(timeStr: String?): String? {
            val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN)
            val outputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN)
            inputFormat.timeZone = TimeZone.getTimeZone("Asia/Taipei")
            try {
                // Parse the input string into a Date object
                val date = inputFormat.parse(timeStr)
                // Convert to New York time
                outputFormat.timeZone = TimeZone.getTimeZone("America/New_York")
                return outputFormat.format(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                return ""
            }
        }
    }
}
