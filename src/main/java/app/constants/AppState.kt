package app.constants

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.net.ConnectivityManager
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.article.ArticleItem
import app.model.NewsArticle
import app.model.Photo
import app.newspaper.PaperCategory
import analytics.AnalyticsCategory
import analytics.AnalyticsTracker
import analytics.AppSection
import analytics.ArticleParameters
import analytics.EventAction
import analytics.EventCategory
import analytics.OtherEvent
import analytics.SpecificParameters
import com.galmebex.wj.R
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * Holds global application state together with helpers for bitmaps, analytics,
 * network checks, orientation and title text sizes.
 */
object AppState {
    @JvmField
    var pendingIntent: Intent? = null
    @JvmField
    var cachedArticles = JSONArray()
    @JvmField
    var screenSizeClass = 0
    @JvmField
    var pageTitle = "首頁"
    @JvmField
    var currentTab: String = "indexTab"
    @JvmField
    var pendingTabId: String = ""
    @JvmField
    var referrerPage = ""
    @JvmField
    var storedArticles = JSONArray()
    @JvmField
    var firstRun = true
    @JvmField
    var isFirstLoad = true
    @JvmField
    var isResumed = true
    var language = "zh-Hant-TW"
    /** The app's language tag ("zh-TW", "zh-CN", ...); feeds take their _sc variants unless it is Traditional. */
    @JvmField var locale = "zh-Hant-TW"
    @JvmField
    var searchQuery = ""
    /** The newspaper share URL template (Remote Config newspaper_share_url_reference). */
    val PaperShareUrl: String get() = searchQuery
    @JvmField
    var searchKeyword = ""
    @JvmField
    var tempName = ""
    @JvmField
    var previousPage = "entrance"
    @JvmField
    var selectedPublication: String = ""
    @JvmField
    var updatedUrl = ""
    @JvmField
    var menuVisible = false
    @JvmField
    var keepScreenOn = true
    @JvmField
    var offlineMode = false
    @JvmField
    var darkMode = false
    @JvmField
    val homeTitle = "主頁"
    @JvmField
    val newsHomeTitle = "新聞/主頁"
    @JvmField var orientationLocked: Boolean = false
    @JvmField
    var fromSearch = false
    @JvmField
    var tempArticleUrl = ""
    @JvmField
    var deepLink = false
    @JvmField
    var draggedIndex = 0
    @JvmField
    var savedScrollPosition = 0
    @JvmField
    val parsedArticles = ArrayList<ArticleItem>()
    @JvmField
    var channelVideoFileUrl = ""
    @JvmField
    var drawerVisible = false
    @JvmField
    var fromBackButton = false
    @JvmField
    val rawArticleArrays = JSONArray()
    /** The channel tabs (name, code, fileName, type) of the main screen, without indexTab. */
    @JvmField var feedCache: JSONArray? = null
    var channelItems: JSONArray? get() = feedCache; set(v) { feedCache = v }
    /** The indexTab entry that ChannelListTask keeps in cachedArticles. */
    val homeChannels: JSONArray get() = cachedArticles
    /** originalUrl of a resolved short link, opened by MainActivity.handlePushUrl. */
    @JvmField var sessionId = ""
    /** Last media_action_* event MainActivity re-broadcast. */
    @JvmField var mediaActionState = ""
    @JvmField var mediaBarShown = false
    @JvmField var autoRotate = true
    @JvmField var isLoading = false
    @JvmField var landscapeMode = false
    @JvmField var pendingRefresh = false
    @JvmField var showBottomAd = true
    /** Whether the bottom banners of ChannelFragment and ChannelMainFragment may show; their close buttons clear them. */
    @JvmField var notifyEnabled = true
    @JvmField var analyticsEnabled = true
    @JvmField var userToken = ""
    @JvmField var appVersion = ""
    @JvmField var firebase_user_pseudo_id = ""
    @JvmField var appSetId = ""
    @JvmField var menuList = ArrayList<PaperCategory>()
    /** Played and total seconds of the TTS player, and what it last did ("stop", "pause"). */
    var screenWidthClass = 0
    var pageIndex = 0
    var lastSource = ""
    var lastTitle = ""

    @JvmStatic fun init(activity: AppCompatActivity) = applyOrientationForScreen(activity)

    @JvmStatic fun extractArticleId(url: String) = extractLastPathSegment(url)

    /**
     * Applies a Gaussian blur to the given bitmap using RenderScript.
     *
     * @param context the application context used to create the RenderScript instance
     * @param source the bitmap to blur
     * @return the blurred bitmap, or the blank output bitmap on failure
     */
    @JvmStatic
    fun blurBitmap(context: Context, source: Bitmap): Bitmap {
        // Created before the try so a failed blur still returns a bitmap of the source size, left
        // blank.
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        var rs: RenderScript? = null
        try {
            rs = RenderScript.create(context)
            val intrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val input = Allocation.createFromBitmap(rs, source)
            val result = Allocation.createFromBitmap(rs, output)

            // ScriptIntrinsicBlur accepts radii above 0 up to 25; 15 is within that range.
            intrinsic.setRadius(15.0f)
            intrinsic.setInput(input)
            intrinsic.forEach(result)
            result.copyTo(output)
            input.destroy()
            result.destroy()
            intrinsic.destroy()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            rs?.destroy()
        }
        return output
    }

    @JvmStatic
    fun extractLastPathSegment(url: String): String {
        val pattern = Pattern.compile("/([^/?]+)(?:\\?|$)")
        val matcher = pattern.matcher(url)
        return if (matcher.find()) matcher.group(1) else ""
    }

    /**
     * Tracks a screen view for analytics and returns the URL to open.
     *
     * @param activity the current activity context
     * @param screenUrl the URL of the page being viewed
     * @return the own site's URL with a platform parameter added, otherwise the URL unchanged
     */
    @JvmStatic
    fun trackPageView(activity: FragmentActivity?, screenUrl: String): String {
        // Own-site URLs are only tagged and are not tracked: ".../p" becomes
        // ".../p?platform=Android" and ".../p?id=3" becomes ".../p?id=3&platform=Android".
        if (screenUrl.contains("news-site.example")) {
            return if (screenUrl.contains("?")) {
                "$screenUrl&platform=Android"
            } else {
                "$screenUrl?platform=Android"
            }
        }

        try {
            previousPage = homeTitle
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // A logging failure is only printed, so the URL is still returned.
        try {
            val specificParams = SpecificParameters("", "", "", "", "")
            val articleParams = ArticleParameters("", "", "", "", "", "", "", "", "", "", "")
            AnalyticsTracker.logEvent(
                activity!!,
                EventAction.screen_view,
                EventCategory.other_event,
                OtherEvent(screenUrl),
                AppSection.app_other,
                AnalyticsCategory.in_app_browser,
                specificParams,
                articleParams
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            val paramKeys = ArrayList<String>()
            val paramValues = ArrayList<String>()
            val screenName = "Android_$screenUrl"

            paramKeys.add("screen_name")
            paramValues.add(screenName)
            paramKeys.add("custom_page_url")
            paramValues.add(screenName)
            paramKeys.add("custom_previous_page")
            paramValues.add(previousPage)
            paramKeys.add("cat")
            paramValues.add("wjapp>app_other>in App browser")
            paramKeys.add("cat_0")
            paramValues.add("wjapp")
            paramKeys.add("cat_1")
            paramValues.add("app_other")
            paramKeys.add("cat_2")
            paramValues.add("in App browser")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        previousPage = "Android_$screenUrl"
        return screenUrl
    }

    /**
     * Checks whether the device currently has an active network connection.
     *
     * @param context the application context
     * @return true if a network connection is available
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo != null
    }

    /**
     * Returns whether the device is currently in portrait orientation.
     *
     * @param context the application context
     * @return true if portrait
     */
    @JvmStatic
    fun isPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Checks whether a view's center point is currently visible within the screen bounds.
     *
     * @param view the view to check
     * @param activity the current activity for display metrics (may be null)
     * @return true if the view's center is within the visible screen area
     */
    @JvmStatic
    fun isViewVisible(view: View, activity: FragmentActivity?): Boolean {
        val bounds = Rect()
        if (view.getGlobalVisibleRect(bounds)) {
            val screenSize = Point()
            if (activity != null) {
                activity.windowManager.defaultDisplay.getSize(screenSize)
            }
            // Only the centre point is tested. Bounds with top 100 and height 200 give centerY
            // 200.
            val centerY = (bounds.height() * 0.5 + bounds.top).toInt()
            val centerX = (bounds.width() * 0.5 + bounds.left).toInt()
            // With a null activity screenSize stays (0, 0), so only a centre exactly at (0, 0)
            // counts as visible.
            if (centerY in 0..screenSize.y && centerX in 0..screenSize.x) {
                return true
            }
        }
        return false
    }

    /**
     * Converts a NewsArticle into an ArrayList of ArticleItem for use in the article list.
     *
     * @param sourceLabel the source label for the article
     * @param newsArticle the NewsArticle data object
     * @return a list containing one ArticleItem, or null if article info is missing
     */
    @JvmStatic
    fun toArticleList(sourceLabel: String, newsArticle: NewsArticle): ArrayList<ArticleItem>? {
        // Without info there is nothing to link to, so null is returned instead of an empty list.
        val articleInfo = newsArticle.info ?: return null

        val results = ArrayList<ArticleItem>()
        val item = ArticleItem()

        item.title = newsArticle.entity.headline
        item.sectionName = sourceLabel
        item.categoryId = articleInfo.categoryId.toString()
        item.articleId = articleInfo.articleId.toString()
        item.url = articleInfo.url
        item.sectionLabel = sourceLabel

        val photos = newsArticle.photoList
        // Only the first photo is used; a null or empty list leaves imageUrl unset.
        if (photos != null && photos.size != 0) {
            item.imageUrl = (photos[0] as Photo).fileName
        }

        results.add(item)
        return results
    }

    /**
     * Parses a JSONArray of articles into ArticleItem objects.
     * The raw array is recorded in [rawArticleArrays] and its items are returned in a new list.
     *
     * @param sourceLabel the source label for each article
     * @param jsonArray the JSONArray containing article objects
     * @return this array's items, or null if the array was null or empty
     */
    @Throws(JSONException::class)
    @JvmStatic
    fun parseArticles(sourceLabel: String, jsonArray: JSONArray?): ArrayList<ArticleItem>? {
        // Null and empty input both return null, and neither is recorded in rawArticleArrays.
        if (jsonArray == null || jsonArray.length() == 0) return null

        // Recorded before parsing, so it stays here even if a later element throws.
        rawArticleArrays.put(jsonArray)
        // A new list for each call, holding only the items of this array.
        val results = ArrayList<ArticleItem>()

        for (i in 0 until jsonArray.length()) {
            // Elements without "info" are skipped. A missing "entity", "headline", "categoryId",
            // "articleId" or "url" throws JSONException, and no list is returned.
            if (jsonArray.getJSONObject(i).has("info")) {
                val item = ArticleItem()
                item.title = jsonArray.getJSONObject(i).getJSONObject("entity").getString("headline")
                item.sectionName = sourceLabel
                item.categoryId = jsonArray.getJSONObject(i).getJSONObject("info").getInt("categoryId").toString()
                item.articleId = jsonArray.getJSONObject(i).getJSONObject("info").getInt("articleId").toString()
                item.url = jsonArray.getJSONObject(i).getJSONObject("info").getString("url")
                item.sectionLabel = sourceLabel

                if (jsonArray.getJSONObject(i).has("photoList") &&
                    jsonArray.getJSONObject(i).getJSONArray("photoList").length() != 0) {
                    item.imageUrl = jsonArray.getJSONObject(i)
                        .getJSONArray("photoList")
                        .getJSONObject(0)
                        .getString("fileName")
                }

                results.add(item)
            }
        }

        return results
    }

    /**
     * Adjusts the activity orientation based on the screen's smallest width.
     * Sets screenSizeClass; phones are locked to portrait, tablets follow the user's rotation.
     *
     * @param activity the activity to adjust orientation for
     */
    @JvmStatic
    fun applyOrientationForScreen(activity: AppCompatActivity) {
        try {
            val smallestWidth = activity.resources.configuration.smallestScreenWidthDp
            // smallestScreenWidthDp 720 and above gives class 2, 600 to 719 gives 1, and anything
            // smaller gives 0.
            if (smallestWidth >= 720) {
                screenSizeClass = 2
            } else if (smallestWidth >= 600) {
                screenSizeClass = 1
            } else {
                screenSizeClass = 0
            }

            // Class 0 is pinned to portrait; orientationLocked is true only for classes 1 and 2,
            // which follow the user's rotation.
            if (screenSizeClass == 0) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                orientationLocked = false
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                orientationLocked = true
            }
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Applies text size to a TextView based on the user's font size preference and orientation.
     * Supports both headline and cover_headline sizing modes with size levels 0-5.
     *
     * @param context the application context for resource access
     * @param textView the TextView to resize
     * @param sizeKey the style identifier ("headline" or "cover_headline")
     */
    @JvmStatic
    fun applyTitleTextSize(context: Context, textView: TextView, sizeKey: String) {
        // Mode 0 is Context.MODE_PRIVATE.
        val prefs = context.getSharedPreferences(context.getString(R.string.sp_data), 0)
        // Defaults to 1, which like any value outside 0, 2, 3, 4 and 5 lands in the else branch.
        val fontSizeIndex = prefs?.getInt("setting_text_size", 1) ?: 1

        when (fontSizeIndex) {
            // getDimension returns pixels, so COMPLEX_UNIT_PX applies them without a second
            // density scaling. A sizeKey other than "headline" or "cover_headline" leaves the size
            // unchanged.
            0 -> if (sizeKey == "headline") {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.small_title_xs))
            } else if (sizeKey == "cover_headline") {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.small_title_l))
            }

            2 -> if (sizeKey == "headline") {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.large_title_xs))
            } else if (sizeKey == "cover_headline") {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.large_title_l))
            }

            3 -> if (sizeKey == "headline") {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.bigger_title_xs))
            } else if (sizeKey == "cover_headline") {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.bigger_title_l))
            }

            4 -> if (sizeKey == "headline") {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.xlarge_title_xs))
            } else if (sizeKey == "cover_headline") {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.xlarge_title_l))
            }

            5 -> if (sizeKey == "headline") {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.maximum_title_xs))
            } else if (sizeKey == "cover_headline") {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.maximum_title_l))
            }

            else -> if (sizeKey == "headline") {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.title_xxs))
            } else if (sizeKey == "cover_headline") {
                // Only the default level makes cover_headline depend on orientation; the other
                // levels use one size for both.
                if (isPortrait(context)) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.title_s))
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.title_xs))
                }
            }
        }
    }
}
