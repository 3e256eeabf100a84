/*
 * Hosts the article reader and its text-to-speech player controls. onCreate handles one of four
 * intent branches to fill articleList, by parsing JSON extras, reading stored history or starting
 * a background task. selectArticle or switchArticle then build a new ContentPagerAdapter around
 * the article at currentIndex. onStart registers an EventReceiver for local "update_player"
 * broadcasts and onStop unregisters it. handlePlayerAction maps player action strings to icon,
 * seek bar and time updates and saves progress in AppState, which onResume reads to redraw the
 * mini player.
 */
package com.galmebex.wj.content

import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import app.db.ChannelDatabase
import app.json.TaskResultCallback
import app.action.BackPressCallback

import com.airbnb.lottie.LottieAnimationView
import action.InsetsListener
import com.galmebex.wj.R
import com.galmebex.wj.SplashActivity
import com.galmebex.wj.help.SwipeBackLayout
import com.galmebex.wj.wAppApplication

import app.article.ContentHost
import app.article.ContentPageChangeListener
import app.article.ContentPagerAdapter
import app.article.EventReceiver
import app.article.ContentClickListener
import app.article.ContentEventListener
import app.article.ContentActionListener
import app.article.TextSettingMenuListener

import app.model.NewsArticle
import app.model.Photo
import app.feed.ArticleTask
import app.feed.BreakingNewsTask
import app.constants.AppState
import app.home.HomeAdapter
import app.home.NewsListAdapter
import app.search.SearchController

import analytics.AnalyticsTracker
import analytics.AppSection
import analytics.ArticleParameters
import analytics.CateEvent
import analytics.EventAction
import analytics.EventCategory
import analytics.IndexTabEvent
import analytics.PlayerEventTts
import analytics.SpecificParameters

import app.article.ArticleItem
import app.swipe.DragEdge

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 新聞內頁：以 ViewPager 切換文章，並顯示 TTS 播放器。
 */
class ContentActivity : AppCompatActivity(), ContentHost {

    companion object {
        /**
         * Reset to false on every onResume; no other assignment to it appears in this class.
         */
        @JvmField
        var resumeFlag = false

        /** Build playable info JSONArray from available ttsItems */
        @JvmStatic
        fun buildInfoArray(): JSONArray {
            // Keeps entries that carry an "info" object, home items first and then news list
            // items, so an item present in both lists appears twice. The home list is flattened
            // one level, and every element of a nested array must be a JSONObject. Any other
            // element throws, and the catch returns the entries gathered so far.
            val result = JSONArray()
            try {
                val homeItems = HomeAdapter.ttsItems
                val newsListItems = NewsListAdapter.ttsItems

                // Home items (may include sub-arrays)
                for (i in 0 until homeItems.length()) {
                    val item = homeItems[i]
                    if (item is JSONArray) {
                        for (j in 0 until item.length()) {
                            val obj = item.getJSONObject(j)
                            if (obj.has("info")) result.put(obj)
                        }
                    } else if (item is JSONObject) {
                        if (item.has("info")) result.put(item)
                    }
                }

                // News list items
                for (i in 0 until newsListItems.length()) {
                    val obj = newsListItems.getJSONObject(i)
                    if (obj.has("info")) result.put(obj)
                }
            } catch (e: Exception) { e.printStackTrace() }
            return result
        }
    }

    // ===== Views =====
    lateinit var contentPager: ViewPager
    lateinit var swipeBackLayout: SwipeBackLayout
    lateinit var messageLayout: RelativeLayout
    lateinit var videoFrame: LinearLayout
    lateinit var backButton: ImageButton
    lateinit var shareButton: ImageButton
    lateinit var messageButton: ImageButton
    lateinit var collectionButton: ImageButton
    lateinit var moreButton: ImageButton
    lateinit var soundButton: ImageButton
    lateinit var contentTitle: TextView
    lateinit var progressTimeText: TextView
    lateinit var totalTimeText: TextView
    lateinit var seekBar: SeekBar
    lateinit var playerTitle: TextView
    lateinit var settingText: TextView
    lateinit var speedText: TextView
    lateinit var playerController: RelativeLayout
    lateinit var miniPlayer: RelativeLayout
    lateinit var playerClosedLayout: ConstraintLayout
    lateinit var playerContinueLayout: ConstraintLayout
    lateinit var playerSettingLayout: ConstraintLayout
    lateinit var previousButton: ImageView
    lateinit var nextButton: ImageView
    lateinit var expandedIcon: ImageView
    lateinit var collapsedIcon: ImageView
    lateinit var minifyButton: ImageView
    lateinit var biggerButton: ImageView
    lateinit var settingImage: ImageView
    lateinit var collapsedAnimation: LottieAnimationView
    lateinit var expandedAnimation: LottieAnimationView

    /**
     * Built once in onCreate from article_more_menu; setTextSettingVisible toggles its
     * text-setting item.
     */
    @JvmField var moreMenu: PopupMenu? = null
    @JvmField var moreMenuHelper: MenuPopupHelper? = null

    /**
     * Replaced by a new adapter each time selectArticle or switchArticle picks an article.
     * closeContent and onConfigurationChanged read its current fragment.
     */
    @JvmField var pagerAdapter: ContentPagerAdapter? = null
    @JvmField var searchController: SearchController? = null
    @JvmField var favoriteManager: ChannelDatabase? = null
    /**
     * Articles the pager steps through. It is filled by the onCreate branches and set to null in
     * onDestroy.
     */
    @JvmField var articleList: ArrayList<NewsArticle>? = ArrayList()
    /**
     * Index in articleList of the shown article. selectArticle sets it on a match and
     * switchArticle moves it by one; both use it to choose the adapter's position label.
     */
    @JvmField var currentIndex = 0
    /**
     * Last orientation seen; onConfigurationChanged acts only when a new value differs from it.
     */
    var currentOrientation = 0

    lateinit var pageChangeListener: ContentPageChangeListener
    /**
     * Created once in onCreate. onStart registers it and onStop unregisters it, so it receives
     * broadcasts only between those calls.
     */
    var playerReceiver: EventReceiver? = null
    @JvmField var mediaSettings: SharedPreferences? = null

    // Push
    @JvmField var pushUrl: String? = null
    @JvmField var recId: String? = null
    /**
     * True only after the push_news branch of onCreate; closeContent then relaunches
     * SplashActivity instead of returning a result.
     */
    var pushNews: Boolean = false

    /**
     * Taken from the is_contentClick extra; when true, onCreate shows the close icon instead of
     * the back icon.
     */
    @JvmField var isContentClick: Boolean = false

    // Player related
    var playerProgress = 0
    /**
     * Origin label set by onCreate to "push", "list_歷史推播", "快訊" or "搜尋"; other entries leave it
     * empty.
     */
    @JvmField var pageSource = ""
    var isFirstLoad = true
    /**
     * playedSeconds and totalSeconds hold the latest media_action_progress position and length in
     * seconds. reportPlayerEvent sends totalSeconds as the duration.
     */
    @JvmField var playedSeconds = 0
    var totalSeconds = 0

    @JvmField val pendingMapQ = HashMap<Int, Any?>()
    @JvmField val readFinishedMap = HashMap<Int, Any?>()
    @JvmField val bottomReachedMap = HashMap<Int, Any?>()
    @JvmField val section47ArticleShare = HashMap<Int, Any?>()

    // ====== Page params ======
    @JvmField var subCategoryId = 0
    /**
     * Parsed from extras or from the URL. -1 marks a URL whose last segments did not parse, and
     * this id is the key passed to updateFavoriteState.
     */
    @JvmField var articleId = 0
    /**
     * cateName, channelCode and udnMobileType are set per entry branch in onCreate: push uses
     * fixed "push" labels, and the other branches take AppState values or extras.
     */
    @JvmField var cateName: String? = null
    @JvmField var contentUrl: String? = null
    @JvmField var channelCode: String? = null
    @JvmField var udnMobileType: String? = null
    /**
     * Non-empty only when channel_code is "search"; a non-empty value makes collectArticles parse
     * with the search flag.
     */
    @JvmField var searchWord = ""
    /**
     * Copied into AppState.lastTitle by closeContent.
     */
    var currentTitle = ""
    @JvmField var clickFrom: String? = ""
    @JvmField var category: String? = ""
    @JvmField var category0: String? = ""
    @JvmField var category1: String? = ""
    @JvmField var category2: String? = ""
    @JvmField var category3: String? = ""
    @JvmField var category4: String? = ""
    @JvmField var previousPageView: String? = ""
    @JvmField var preHeadline: String? = ""
    @JvmField var preUpperCategoryName: String? = ""
    @JvmField var preCategoryName: String? = ""
    @JvmField var preArticleId = 0
    @JvmField var preUpperCategoryId = 0
    @JvmField var preCategoryId = 0
    @JvmField var screenName = ""

    /** Report player event (for TTS play/pause/stop/skip) */
    fun reportPlayerEvent(action: EventAction, label: String, value: String, screenName: String, usesMediaType: Boolean) {
        // Finds the playable entry whose info.articleId matches the application's current news
        // item. When nothing matches, currentArticle stays an empty object and the getJSONArray
        // call below throws. The outer catch then returns without logging, and it does the same
        // when any required key is missing.
        try {
            val currentArticleId = (application as wAppApplication).currentNewsItem?.articleId
            val allPlayable = buildInfoArray()
            var currentArticle = JSONObject()

            // Find current article in the playable list
            try {
                for (i in 0 until allPlayable.length()) {
                    val obj = allPlayable.getJSONObject(i)
                    if (obj.getJSONObject("info").getString("articleId") == currentArticleId) {
                        currentArticle = obj
                        break
                    }
                }
            } catch (e: Exception) { e.printStackTrace() }

            // Build tags
            val tagsArray = currentArticle.getJSONArray("tagList")
            // Joins tag names with commas, e.g. tags A, B, C give "A,B,C". With an empty tagList,
            // tagString stays null and is passed as null.
            val tagsBuilder = StringBuilder()
            var tagString: String? = null
            for (i in 0 until tagsArray.length()) {
                tagsBuilder.append(tagsArray.getJSONObject(i).getString("tagName"))
                if (i < tagsArray.length() - 1) tagsBuilder.append(",")
                tagString = tagsBuilder.toString()
            }

            val presentDate = wAppApplication.toNewYorkTimeFromTaiwan(currentArticle.getJSONObject("info").getString("presentDate"))
            val reporter = currentArticle.getJSONObject("info").getString("reporter")
            // The media detail is the article id followed by a fixed TTS suffix. The duration is
            // filled only when usesMediaType is true, from totalSeconds of the last progress
            // broadcast, e.g. "180".
            val mediaTypeDetail = "${currentArticleId}-TTS-rebecca.mp3"
            val duration = if (usesMediaType) totalSeconds.toString() else ""

            // Only the label and value slots of the specific parameters are filled; the other
            // slots are empty strings.
            val specificParams = SpecificParameters("", label, "", value, "")
            // One article field combines category and article id as "categoryId/articleId", e.g.
            // "7/1234".
            val articleParams = ArticleParameters(
                "", mediaTypeDetail, "", duration, "",
                currentArticle.getJSONObject("entity").getString("headline"),
                currentArticle.getJSONObject("info").getString("categoryId") + "/" + currentArticleId,
                presentDate, reporter, tagString, "開放閱讀"
            )

            currentArticle.optJSONObject("info")

            // The index tab reports with IndexTabEvent, and every other tab wraps
            // AppState.pageTitle in a CateEvent. Both branches send the same category fields from
            // the matched info object.
            if (AppState.currentTab == "indexTab") {
                AnalyticsTracker.logEvent(this, action, EventCategory.player_event,
                    IndexTabEvent, AppSection.app_player,
                    PlayerEventTts(
                        currentArticle.getJSONObject("info").getInt("upperCategoryId"),
                        currentArticle.getJSONObject("info").getString("upperCategoryName"),
                        currentArticle.getJSONObject("info").getInt("categoryId"),
                        currentArticle.getJSONObject("info").getString("categoryName")
                    ), specificParams, articleParams)
            } else {
                val cateEvent = CateEvent(AppState.pageTitle)
                AnalyticsTracker.logEvent(this, action, EventCategory.player_event,
                    cateEvent, AppSection.app_player,
                    PlayerEventTts(
                        currentArticle.getJSONObject("info").getInt("upperCategoryId"),
                        currentArticle.getJSONObject("info").getString("upperCategoryName"),
                        currentArticle.getJSONObject("info").getInt("categoryId"),
                        currentArticle.getJSONObject("info").getString("categoryName")
                    ), specificParams, articleParams)
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /** Switch between continuous playback and single-article playback. */
    fun updateRepeatMode(autoPlay: Boolean) {
        // autoPlay true means continuous playback, so singlePlay is set to its negation. With no
        // playback manager, only the icon and text change.
        val playback = (application as wAppApplication).playbackManager
        if (playback != null) {
            playback.singlePlay = !autoPlay
        }
        settingImage.background = null
        if (autoPlay) {
            settingImage.setImageResource(R.mipmap.icon_playercontinue)
            settingText.text = getString(R.string.tts_auto_play)
            return
        }
        settingImage.setImageResource(R.mipmap.icon_playersingle)
        settingText.text = getString(R.string.tts_setting_no_repeat)
    }

    fun closeContent() {
        val adapter = pagerAdapter
        // Saves the title of the page being left into AppState.lastTitle, only when a current
        // fragment exists.
        if (adapter != null && adapter.getCurrentFragment() != null) {
            AppState.lastTitle = currentTitle
            adapter.getCurrentFragment()?.article
        }
        if (pushNews) {
            // Opened from a push notification: restart the app from the splash screen
            val intent = Intent(this, SplashActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing SplashActivity in the
            // task. enterType "push" is passed to it, and this activity finishes with the app's
            // own fade animations.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("enterType", "push")
            startActivity(intent)
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            return
        }
        // A normal exit returns RESULT_OK to the caller and uses the platform fade animations.
        setResult(RESULT_OK)
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun switchArticle(direction: String) {
        val adapter = pagerAdapter
        if (adapter != null) adapter.getCurrentFragment()
        // Only "left" and "right" move the index; any other direction rebuilds the pager at the
        // current index.
        if (direction == "left") {
            currentIndex--
        } else if (direction == "right") {
            currentIndex++
        }

        val articles = articleList
        // A new adapter is built on every switch. Label and pager page go together: index 0 gives
        // "first" on page 0, the last index gives "last" on page 2, and any index between gives
        // "center" on page 1. A one-article list takes the "first" case. An index at or past the
        // list size leaves the pager unchanged.
        if (currentIndex < articles!!.size) {
            if (currentIndex == 0) {
                pagerAdapter = ContentPagerAdapter(supportFragmentManager, this, articles[currentIndex], "first")
                contentPager.adapter = pagerAdapter
                contentPager.currentItem = 0
            } else if (currentIndex == articles.size - 1) {
                pagerAdapter = ContentPagerAdapter(supportFragmentManager, this, articles[currentIndex], "last")
                contentPager.adapter = pagerAdapter
                contentPager.currentItem = 2
            } else {
                pagerAdapter = ContentPagerAdapter(supportFragmentManager, this, articles[currentIndex], "center")
                contentPager.adapter = pagerAdapter
                contentPager.currentItem = 1
            }
        }
    }

    /** Show or hide the player controller and the mini player. */
    fun showMiniPlayer(visible: Boolean) {
        // Records the request in AppState.pendingRefresh, which onResume checks before restoring
        // the mini player. Visibility changes only when playerController.isShown differs from the
        // request, and both panels are switched together.
        if (visible) {
            AppState.pendingRefresh = true
            if (!playerController.isShown) {
                miniPlayer.visibility = View.VISIBLE
                playerController.visibility = View.VISIBLE
            }
        } else {
            AppState.pendingRefresh = false
            if (playerController.isShown) {
                miniPlayer.visibility = View.GONE
                playerController.visibility = View.GONE
            }
        }
    }

    /** Add articles from nested JSONArray to article list. */
    fun collectArticles(items: JSONArray, isSearch: Boolean) {
        // Appends rather than replaces, so callers clear articleList first when needed. Nested
        // arrays are walked recursively to any depth and other element types are ignored. An
        // object that fails to parse is skipped without stopping the rest.
        for (i in 0 until items.length()) {
            val obj = items.opt(i)
            if (obj is JSONObject) {
                try {
                    articleList!!.add(NewsArticle.parse(obj.toString(), isSearch))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (obj is JSONArray) {
                collectArticles(obj, isSearch)
            }
        }
    }

    override fun showSearch(search_text: String) {
        // Shows the search layout and then builds a fresh SearchController on each call, with
        // tracking turned off. It puts search_text into the input and submits it at once.
        val view: View = findViewById(R.id.search_layout)!!
        view.visibility = View.VISIBLE

        searchController = SearchController(this, findViewById(R.id.search_layout))
        searchController!!.bindListeners()
        searchController!!.openSearch()
        val controller = searchController!!
        controller.trackEnabled = false
        val editText = controller.searchInput
        editText.setText(search_text)
        controller.submitSearch(editText)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Acts only on an orientation change. currentOrientation is updated before the early
        // returns, so a change that arrives with no adapter or fragment is still recorded and its
        // margins are not reapplied later.
        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation
            val adapter = pagerAdapter ?: return
            val fragment = adapter.getCurrentFragment() ?: return
            fragment.applyMargins(fragment.categoryName, currentOrientation)
            fragment.applyMargins(fragment.headlineName, currentOrientation)
            if (videoFrame.isShown) {
                // Landscape removes the top padding and portrait uses 24dp, e.g. 72 px at a
                // density of 3. The padding is applied only while the video frame is shown.
                val padding = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    0
                } else {
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
                }
                videoFrame.setPadding(0, padding, 0, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = window
        // Draws edge to edge behind white bars. The insets listener and light-appearance flags
        // below give dark bar icons on the white background.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white)

        setContentView(R.layout.activity_content)

        // 設定系統 bar 圖示顏色（白底深色圖示）
        val swipeBackRoot = findViewById<View>(R.id.SwipeBackLayout)!!
        ViewCompat.setOnApplyWindowInsetsListener(swipeBackRoot, InsetsListener(12))
        val insetsController = WindowInsetsControllerCompat(window, swipeBackRoot)
        insetsController.isAppearanceLightStatusBars = true
        insetsController.isAppearanceLightNavigationBars = true

        // ===== Find Views =====
        contentPager = findViewById(R.id.content_viewPager)!!
        swipeBackLayout = findViewById(R.id.SwipeBackLayout)!!
        videoFrame = findViewById(R.id.content_videoFrame)!!
        val containerLayout: LinearLayout = findViewById(R.id.layout_container)!!
        val toolBarLayout: LinearLayout = findViewById(R.id.toolBarLayout)!!
        val contentToolBarLayout: RelativeLayout = findViewById(R.id.contentToolBarLayout)!!
        contentTitle = findViewById(R.id.content_title)!!
        soundButton = findViewById(R.id.icon_sound)!!
        backButton = findViewById(R.id.icon_back)!!
        shareButton = findViewById(R.id.icon_share)!!
        messageLayout = findViewById(R.id.icon_messageLayout)!!
        messageButton = findViewById(R.id.icon_message)!!
        moreButton = findViewById(R.id.icon_more)!!
        collectionButton = findViewById(R.id.icon_collection)!!
        playerController = findViewById(R.id.player_controller)!!
        // Brought to front so the player controller draws above its sibling views.
        playerController.bringToFront()
        miniPlayer = findViewById(R.id.mini_player_controller)!!
        playerClosedLayout = findViewById(R.id.player_closed_layout)!!
        playerSettingLayout = findViewById(R.id.player_setting_layout)!!
        playerContinueLayout = findViewById(R.id.player_continue_layout)!!
        previousButton = findViewById(R.id.btn_previous)!!
        nextButton = findViewById(R.id.btn_next)!!
        expandedIcon = findViewById(R.id.media_icon_btn_expanded)!!
        collapsedIcon = findViewById(R.id.media_icon_btn_collapsed)!!
        playerTitle = findViewById(R.id.player_title)!!
        progressTimeText = findViewById(R.id.player_progress_time)!!
        totalTimeText = findViewById(R.id.player_total_time)!!
        minifyButton = findViewById(R.id.btn_minify)!!
        biggerButton = findViewById(R.id.btn_player_bigger)!!
        collapsedAnimation = findViewById(R.id.media_control_button_collapsed)!!
        expandedAnimation = findViewById(R.id.media_control_button_expanded)!!
        seekBar = findViewById(R.id.player_progress_bar)!!
        settingImage = findViewById(R.id.media_image_setting)!!
        settingText = findViewById(R.id.media_textView_setting)!!
        speedText = findViewById(R.id.tv_speed)!!

        // PageChangeListener
        pageChangeListener = ContentPageChangeListener(this)
        contentPager.addOnPageChangeListener(pageChangeListener)

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        swipeBackLayout.setDragEdge(DragEdge.LEFT)
        // Swipe-back starts from the left edge and is limited to a sixth of the screen width, e.g.
        // 180 px on a 1080 px wide screen.
        swipeBackLayout.setDragLeftLimitRange(metrics.widthPixels / 6)
        swipeBackLayout.setOnSwipeBackListener(ContentEventListener(this))

        // ===== Listeners =====
        backButton.setOnClickListener(ContentClickListener(this, 2))
        shareButton.setOnClickListener(ContentClickListener(this, 3))
        messageButton.setOnClickListener(ContentClickListener(this, 4))
        // The popup menu is anchored to the more button and inflated once here.
        val menu = PopupMenu(this, moreButton, 0)
        moreMenu = menu
        menu.menuInflater.inflate(R.menu.article_more_menu, menu.menu)
        menu.setOnMenuItemClickListener(TextSettingMenuListener(this))
        moreButton.setOnClickListener(ContentClickListener(this, 0))
        collectionButton.setOnClickListener(ContentActionListener(this, 2))
        soundButton.setOnClickListener(ContentClickListener(this, 1))
        minifyButton.setOnClickListener(ContentActionListener(this, 4))
        biggerButton.setOnClickListener(ContentActionListener(this, 5))
        playerTitle.setOnClickListener(ContentActionListener(this, 6))
        playerClosedLayout.setOnClickListener(ContentActionListener(this, 7))
        expandedAnimation.setOnClickListener(ContentActionListener(this, 8))
        collapsedAnimation.setOnClickListener(ContentActionListener(this, 9))
        previousButton.setOnClickListener(ContentActionListener(this, 10))
        nextButton.setOnClickListener(ContentActionListener(this, 0))
        playerContinueLayout.setOnClickListener(ContentActionListener(this, 1))
        playerSettingLayout.setOnClickListener(ContentActionListener(this, 3))
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 3))

        // Apply screen orientation
        currentOrientation = resources.configuration.orientation
        // currentOrientation is seeded before the screen's orientation rule is applied, so
        // onConfigurationChanged compares against this starting value.
        AppState.applyOrientationForScreen(this)

        favoriteManager = ChannelDatabase.getInstance(this)

        // Parse intent data
        val bundle = intent.extras
        // Branches are tested in order: push_news, then form_more or form_udn, then history_push,
        // and otherwise a list launch. Only the first true flag is handled.
        if (bundle != null) {
            when {
              bundle.getBoolean("push_news") -> {
                pageSource = "push"
                // Push entry: fixed push labels are set, and the ids come from the last two URL
                // segments. BreakingNewsTask then loads the article and reports to
                // ContentEventListener. A null push_url throws at the split, and the catch below
                // skips the task, leaving both ids at 0.
                try {
                    pushUrl = bundle.getString("push_url")
                    bundle.getString("push_id")
                    bundle.getString("push_title")
                    pushNews = bundle.getBoolean("push_news")
                    recId = bundle.getString("rec_id")
                    cateName = "push"
                    channelCode = "push"
                    udnMobileType = "news"
                    pageSource = "push"
                    // Parse URL segments: [.../subCatId/articleId] (at least 2 segments)
                    val parts = pushUrl!!.split("/").dropLastWhile { it.isEmpty() }
                    if (parts.size >= 2) {
                        try {
                            subCategoryId = parts[parts.size - 2].toInt()
                            articleId = parts[parts.size - 1].toInt()
                        } catch (nfe: NumberFormatException) {
                            subCategoryId = -1
                            articleId = -1
                            nfe.printStackTrace()
                        }
                    } else {
                        subCategoryId = -1
                        articleId = -1
                    }
                    updateFavoriteState(articleId)
                    val pushTask = BreakingNewsTask(this, articleId, pushUrl)
                    pushTask.callback = ContentEventListener(this)
                    pushTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } catch (e2: Exception) { e2.printStackTrace() }
              }

              bundle.getBoolean("form_more") || bundle.getBoolean("form_udn") -> {
                // These two extras must be present as numeric strings. They are read outside any
                // try, so a missing or non-numeric value throws out of onCreate.
                subCategoryId = bundle.getString("push_subcategory_id")!!.toInt()
                articleId = bundle.getString("push_art_id")!!.toInt()
                contentUrl = bundle.getString("push_url")
                clickFrom = bundle.getString("clickFrom")
                category = bundle.getString("cat")
                category0 = bundle.getString("cat_0")
                category1 = bundle.getString("cat_1")
                category2 = bundle.getString("cat_2")
                category3 = bundle.getString("cat_3")
                category4 = bundle.getString("cat_4")
                // The pre_ extras are read in order. The first failure, such as a missing
                // pre_UpperCategoryId, skips the reads after it but keeps those already done.
                try {
                    preArticleId = bundle.getInt("pre_ArticleId")
                    preHeadline = bundle.getString("pre_Headline")
                    preUpperCategoryId = bundle.getString("pre_UpperCategoryId")!!.toInt()
                    preUpperCategoryName = bundle.getString("pre_UpperCategoryName")
                    preCategoryId = bundle.getString("pre_CategoryId")!!.toInt()
                    preCategoryName = bundle.getString("pre_CategoryName")
                    previousPageView = bundle.getString("pre_previousPageView")
                } catch (e: Exception) { e.printStackTrace() }

                isContentClick = bundle.getBoolean("is_contentClick")
                if (isContentClick) {
                    backButton.setImageResource(R.mipmap.icon_close)
                } else {
                    backButton.setImageResource(R.mipmap.icon_back_default)
                }
                // Labels come from the current AppState tab and title. The article is loaded by
                // ArticleTask, whose listener is given this activity with the id and URL.
                cateName = AppState.pageTitle
                channelCode = AppState.currentTab
                udnMobileType = "news"
                updateFavoriteState(articleId)
                val articleTask = ArticleTask(this, subCategoryId.toString(), articleId.toString(), contentUrl)
                articleTask.listener = TaskResultCallback(this, articleId, contentUrl)
                articleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
              }

              bundle.getBoolean("history_push") -> {  // History push data
                // History entry: both ids default to -1 and are replaced from the last two URL
                // segments when they parse. If only the category segment parses, articleId stays
                // -1.
                try {
                    contentUrl = bundle.getString("extend1")
                    subCategoryId = -1
                    articleId = -1
                    // Parse URL segments (at least 2)
                    if (contentUrl != null) {
                        val urlParts = contentUrl!!.split("/").dropLastWhile { it.isEmpty() }
                        if (urlParts.size >= 2) {
                            try {
                                subCategoryId = urlParts[urlParts.size - 2].toInt()
                                articleId = urlParts[urlParts.size - 1].toInt()
                            } catch (e: Exception) { e.printStackTrace() }
                        }
                    }

                    // Read JSONArray from SharedPreferences
                    val prefs = getSharedPreferences(getString(R.string.sp_data), MODE_PRIVATE)
                    val dataJson = prefs.getString("historyPushDataList", "")
                    val pushDataList = JSONArray(dataJson)
                    for (i in 0 until pushDataList.length()) {
                        articleList!!.add(NewsArticle.parseExtend(pushDataList.getJSONObject(i)))
                    }

                    backButton.setImageResource(R.mipmap.icon_back_default)
                    udnMobileType = "news"
                    cateName = AppState.pageTitle
                    channelCode = AppState.currentTab
                    pageSource = "list_歷史推播"
                    previousPageView = bundle.getString("pre_previousPageView")
                    updateFavoriteState(articleId)
                    // selectArticle matches by URL only when articleId is 0. Otherwise it matches
                    // by id, so with articleId -1 only an article whose id is -1 would be
                    // selected.
                    selectArticle(articleId, contentUrl)  // Setup pager with selected article
                } catch (e: JSONException) { e.printStackTrace() }
              }

              else -> {
                // List entry: ids, labels and the article list come from extras. The category
                // names "快訊" and "搜尋" also set pageSource.
                subCategoryId = bundle.getInt("cateId")
                articleId = bundle.getInt("articleId")
                cateName = bundle.getString("cateName")
                if (cateName != null && cateName == "快訊") {
                    pageSource = "快訊"
                    bundle.getInt("channel_MainType")
                } else if (cateName != null && cateName == "搜尋") {
                    pageSource = "搜尋"
                    bundle.getInt("channel_MainType")
                }
                // Only this branch puts the category name into the toolbar title.
                contentTitle.text = cateName
                contentUrl = bundle.getString("content_url")
                channelCode = bundle.getString("channel_code")
                // search_word must be present when channel_code is "search".
                if (channelCode != null && channelCode == "search") {
                    searchWord = bundle.getString("search_word")!!
                }

                try {
                    // channel_list, when present, replaces the list. Otherwise the home items and
                    // then the news list items are copied into one array and flattened. A
                    // malformed channel_list throws before clear and leaves the list untouched.
                    if (bundle.getString("channel_list") != null) {
                        val channelList = JSONArray(bundle.getString("channel_list"))
                        articleList?.clear()
                        collectArticles(channelList, searchWord != "")
                    } else {
                        // Fall back to the home and news list items
                        val fallbackItems = JSONArray()
                        val adItems = HomeAdapter.ttsItems
                        for (i in 0 until adItems.length()) fallbackItems.put(adItems.get(i))
                        val listItems = NewsListAdapter.ttsItems
                        for (i in 0 until listItems.length()) fallbackItems.put(listItems.get(i))
                        articleList?.clear()
                        collectArticles(fallbackItems, searchWord != "")
                    }
                } catch (e3: JSONException) { e3.printStackTrace() }

                udnMobileType = bundle.getString("udnMobileType")
                updateFavoriteState(articleId)
                selectArticle(articleId, contentUrl)

                // This is null when selectArticle left currentIndex past the end of the list, and
                // the sound button is then hidden.
                val currentArticle = articleList?.takeIf { it.size > currentIndex }?.get(currentIndex)
                // The sound button shows only when the selected article's info.showTts is 1; a
                // missing article or info hides it.
                val mediaType = currentArticle?.info?.showTts
                soundButton.visibility = if (mediaType == 1) View.VISIBLE else View.GONE
                val wApp = application as wAppApplication
                val code = channelCode
                val articles = articleList
                // Builds an ArticleItem for every article that has info, for the application's
                // per-channel cache, and takes the image URL from the first photo when there is
                // one. An empty article list passes null rather than an empty list.
                var cacheList: ArrayList<ArticleItem>? = null
                if (articles!!.size > 0) {
                    cacheList = ArrayList()
                    for (article in articles) {
                        if (article.info != null) {
                            val mediaItem = ArticleItem()
                            mediaItem.title = article.entity.headline
                            mediaItem.subtitle = article.entity.headline
                            mediaItem.categoryId = article.info.categoryId.toString()
                            mediaItem.articleId = article.info.articleId.toString()
                            mediaItem.url = article.info.url
                            mediaItem.description = article.entity.summary
                            val images = article.photoList
                            if (images != null && images.size != 0) {
                                mediaItem.imageUrl = (images[0] as Photo).fileName
                            }
                            cacheList.add(mediaItem)
                        }
                    }
                }
                // Cache the channel's article list in the application
                wApp.cacheChannelList(code, cacheList)
              }
            }
        }

        mediaSettings = getSharedPreferences("media_settings", MODE_PRIVATE)

        if (playerReceiver == null) {
            playerReceiver = EventReceiver(this, 0)
        }
        // The receiver is created once and reused if it already exists. onStart registers it,
        // listening only for "update_player".
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the unregister in onStop; both use the same receiver instance.
        if (playerReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver!!, IntentFilter("update_player"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The isInitialized checks keep teardown from throwing when onCreate ended before those
        // views were assigned. Listeners are detached, and articleList and favoriteManager are
        // dropped.
        try {
            if (this::contentPager.isInitialized) {
                contentPager.removeOnPageChangeListener(pageChangeListener)
            }
            articleList = null
            if (this::swipeBackLayout.isInitialized) {
                swipeBackLayout.setOnSwipeBackListener(null)
            }

            if (favoriteManager != null) {
                favoriteManager = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        resumeFlag = false
        // Restores the player only when AppState.pendingRefresh is set (showMiniPlayer(true) sets
        // it) and the mini player is not already visible. Any AppState.pendingIntent is replayed
        // through handlePlayerAction first. Icons then follow the play state: playing shows pause
        // icons, a last source other than "pause" hides both panels, and "pause" keeps the mini
        // player with play icons.
        if (AppState.pendingRefresh && miniPlayer.visibility != View.VISIBLE) {
            (applicationContext as wAppApplication).isPlaying
            playerController.visibility = View.GONE
            miniPlayer.visibility = View.VISIBLE
            AppState.drawerVisible = false
            AppState.pendingIntent?.let { handlePlayerAction(it.action, it) }
            layoutPlayerTitle()
            if ((applicationContext as wAppApplication).isPlaying) {
                collapsedIcon.setImageResource(R.mipmap.icon_btn_pausing_s)
                expandedIcon.setImageResource(R.mipmap.icon_btn_pausing)
            } else if (AppState.lastSource != "pause") {
                collapsedIcon.setImageResource(R.mipmap.icon_btn_playing_s)
                expandedIcon.setImageResource(R.mipmap.icon_btn_playing)
                miniPlayer.visibility = View.GONE
                playerController.visibility = View.GONE
            } else if (AppState.lastSource == "pause") {
                miniPlayer.visibility = View.VISIBLE
                collapsedIcon.setImageResource(R.mipmap.icon_btn_playing_s)
                expandedIcon.setImageResource(R.mipmap.icon_btn_playing)
            }
            // handlePlayerAction stores the last progress and duration in seconds in
            // AppState.screenWidthClass and pageIndex, so their ratio is the played fraction, e.g.
            // 30 of 120 gives 0.25.
            collapsedAnimation.progress = AppState.screenWidthClass.toFloat() / AppState.pageIndex
            expandedAnimation.progress = AppState.screenWidthClass.toFloat() / AppState.pageIndex
            progressTimeText.text = formatTime(AppState.screenWidthClass)
            totalTimeText.text = formatTime(AppState.pageIndex)
            try {
                (application as wAppApplication).dataManager.bindSeekBar(seekBar)
                // The fraction is rounded to two decimals and scaled to 0 to 1000, e.g. 30/120
                // gives 0.25 and 250, and 1/3 gives 0.33 and 330. Any failure, such as a missing
                // playback manager, is caught and leaves the bar as it was.
                playerProgress = (Math.round(AppState.screenWidthClass.toDouble() / AppState.pageIndex * 100.0) / 100.0 * 1000.0).toInt()
                val playback = (application as wAppApplication).playbackManager
                val progressBar = playback!!.seekBar
                if (progressBar != null) {
                    progressBar.progress = playerProgress
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    private fun layoutPlayerTitle() {
        // Shows the title of the application's current news item, or empty text when there is
        // none.
        playerTitle.text = (application as wAppApplication).currentNewsItem?.title
    }

    override fun onStop() {
        super.onStop()
        if (playerReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver!!)
        }
    }

    fun updateFavoriteState(articleId: Int) {
        // Selected exactly when the database holds a collection entry for the id as a string; with
        // no database, the button is unselected.
        val manager = favoriteManager
        if (manager != null && manager.hasCollection(articleId.toString())) {
            collectionButton.isSelected = true
            return
        }
        collectionButton.isSelected = false
    }

    fun selectArticle(autoId: Int, articleUrl: String?) {
        val articles = articleList
        // Scans in list order and stops at the first match. A non-zero autoId is matched against
        // info.articleId, while autoId 0 matches info.url against articleUrl; articles without
        // info are skipped. With no match, or a null or empty list, currentIndex and the pager
        // keep their previous state. The label and page pairing is the same as in switchArticle.
        if (articles != null && articles.isNotEmpty()) {
            for (i in articles.indices) {
                if (autoId != 0) {
                    if (articles[i].info != null && articles[i].info.articleId == autoId) {
                        currentIndex = i
                        if (i == 0) {
                            pagerAdapter = ContentPagerAdapter(supportFragmentManager, this, articles[i], "first")
                            contentPager.adapter = pagerAdapter
                            contentPager.currentItem = 0
                            return
                        } else if (i == articles.size - 1) {
                            pagerAdapter = ContentPagerAdapter(supportFragmentManager, this, articles[i], "last")
                            contentPager.adapter = pagerAdapter
                            contentPager.currentItem = 2
                            return
                        } else {
                            pagerAdapter = ContentPagerAdapter(supportFragmentManager, this, articles[i], "center")
                            contentPager.adapter = pagerAdapter
                            contentPager.currentItem = 1
                            return
                        }
                    }
                } else if (articles[i].info != null && articles[i].info.url == articleUrl) {
                    currentIndex = i
                    if (i == 0) {
                        pagerAdapter = ContentPagerAdapter(supportFragmentManager, this, articles[i], "first")
                        contentPager.adapter = pagerAdapter
                        contentPager.currentItem = 0
                        return
                    } else if (i == articles.size - 1) {
                        pagerAdapter = ContentPagerAdapter(supportFragmentManager, this, articles[i], "last")
                        contentPager.adapter = pagerAdapter
                        contentPager.currentItem = 2
                        return
                    } else {
                        pagerAdapter = ContentPagerAdapter(supportFragmentManager, this, articles[i], "center")
                        contentPager.adapter = pagerAdapter
                        contentPager.currentItem = 1
                        return
                    }
                }
            }
        }
    }

    override fun setTextSettingVisible(isVisible: Boolean) {
        val menu = moreMenu
        // Does nothing when the menu is absent or has no items.
        if (menu != null && menu.menu.size() != 0) {
            menu.menu.findItem(R.id.menu_textSetting).isVisible = isVisible
        }
    }

    /** Format seconds as mm:ss (hours are not shown). */
    fun formatTime(value: Int): String {
        // Up to 3600 the value is split into minutes and seconds, so 125 gives "02:05" and 3600
        // gives "60:00". Above 3600, whole hours are dropped first: 3661 leaves 61, giving
        // "01:01", and 3630 leaves 30, giving "00:30". Both parts are zero-padded to two digits.
        var seconds = value % 3600
        var minutes = 0
        if (value > 3600) {
            if (seconds >= 60) {
                minutes = seconds / 60
                seconds %= 60
            }
        } else {
            minutes = value / 60
            seconds = value % 60
            if (seconds == 0) {
                seconds = 0
            }
        }
        val minutesStr = if (minutes < 10) "0$minutes" else minutes.toString()
        val secondsStr = if (seconds < 10) "0$seconds" else seconds.toString()
        return "$minutesStr:$secondsStr"
    }

    /** Handle player action broadcasts (play/pause/stop/progress/prev/next). */
    fun handlePlayerAction(action: String?, intent: Intent) {
        // Each action string updates only the views it concerns, and unknown actions do nothing.
        // Stop and pause record AppState.lastSource, which onResume uses to choose between hiding
        // the player and keeping it paused.
        when (action) {
            "media_action_load_success" -> {
                playerTitle.text = (application as wAppApplication).currentNewsItem?.title
                (application as wAppApplication).dataManager.bindSeekBar(seekBar)
            }
            "media_action_next" -> {
                playerTitle.text = (application as wAppApplication).currentNewsItem?.title
            }
            "media_action_play" -> {
                // Re-sets the collapsed animation's progress and copies it to the expanded one, so
                // both show the same point.
                collapsedAnimation.progress = collapsedAnimation.progress
                expandedAnimation.progress = collapsedAnimation.progress
                collapsedIcon.setImageResource(R.mipmap.icon_btn_pausing_s)
                expandedIcon.setImageResource(R.mipmap.icon_btn_pausing)
                playerTitle.text = (application as wAppApplication).currentNewsItem?.title
                (application as wAppApplication).dataManager.bindSeekBar(seekBar)
                (application as wAppApplication).isPlaying
            }
            "media_action_stop" -> {
                showMiniPlayer(false)
                AppState.lastSource = "stop"
            }
            "media_action_previous" -> {
                playerTitle.text = (application as wAppApplication).currentNewsItem?.title
            }
            "media_action_progress" -> {
                // The broadcast carries milliseconds inside a "media_bundles" bundle. For progress
                // 45000 and duration 180000, 45 and 180 seconds are stored in AppState for
                // onResume, and the animations get 0.25. A seek bar with max 100 gets 25, and the
                // texts read "00:45" and "03:00". The seek bar update is skipped when the duration
                // is zero.
                if (intent.extras != null && intent.extras!!.getBundle("media_bundles") != null) {
                    val progress = intent.extras!!.getBundle("media_bundles")!!.getInt("media_bundle_progress")
                    val duration = intent.extras!!.getBundle("media_bundles")!!.getInt("media_bundle_duration")
                    val progressSec = progress / 1000
                    AppState.screenWidthClass = progressSec
                    val durationSec = duration / 1000
                    AppState.pageIndex = durationSec
                    val ratio = progress.toFloat() / duration.toFloat()
                    collapsedAnimation.progress = ratio
                    expandedAnimation.progress = ratio
                    // Update the seek bar
                    if (duration > 0) {
                        seekBar.progress = (progress.toFloat() * 1f / duration.toFloat() * seekBar.max).toInt()
                    }
                    progressTimeText.text = formatTime(progressSec)
                    totalTimeText.text = formatTime(durationSec)
                    playedSeconds = progressSec
                    totalSeconds = durationSec
                }
            }
            "media_action_stop_before" -> {
                try {
                    if (AppState.screenWidthClass > 10) {
                        val item = (application as wAppApplication).currentNewsItem
                        if (item != null) item.title
                    }
                } catch (e2: Exception) { e2.printStackTrace() }
            }
            "media_action_pause" -> {
                collapsedAnimation.progress = collapsedAnimation.progress
                expandedAnimation.progress = collapsedAnimation.progress
                collapsedIcon.setImageResource(R.mipmap.icon_btn_playing_s)
                expandedIcon.setImageResource(R.mipmap.icon_btn_playing)
                AppState.lastSource = "pause"
            }
            "media_action_start" -> {
                // Start switches to pause icons and shows the player through showMiniPlayer, which
                // also sets AppState.pendingRefresh.
                collapsedIcon.setImageResource(R.mipmap.icon_btn_pausing_s)
                expandedIcon.setImageResource(R.mipmap.icon_btn_pausing)
                showMiniPlayer(true)
            }
        }
    }
}
