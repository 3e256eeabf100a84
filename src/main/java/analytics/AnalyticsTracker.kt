/*
 * Sends Firebase Analytics events: both logEvent overloads end in logEventWithPreviousPage. It
 * stores the FirebaseAnalytics instance in the shared field, sets user properties, builds a bundle
 * of date, device, page and category-path values, and installs it as default event parameters. It
 * then logs the event with the specific and article parameters merged. The category helpers and
 * getScreenName map inputs to text by identity or type, so branch order decides the label. Each
 * step catches exceptions and only prints them, so a failure drops data silently.
 */
package analytics

import android.content.Context
import android.os.Bundle
import app.constants.AppState
import com.bumptech.glide.c
import com.bumptech.glide.d
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object AnalyticsTracker {
    /**
     * Null until logEventWithPreviousPage assigns it; until then every safe call on it does
     * nothing.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    // ==================== Cat 路徑建構 ====================

    /**
     * 格式：demoapp > {cat_1} > {cat_2} 或 demoapp > {cat_1} > {cat_2} > {cat_3}
     */
    private fun buildCategoryPath(
        appSection: AppSection,
        category: d
    ): String {
        val cat2 = getCat2(category)
        val cat3 = getCat3(category)
        // Only the seven listed types get a fourth segment. For example, a section named X with
        // CateEventAppNews("5","Sports") gives "demoapp > X > 5,Sports > 5,Sports", because cat2
        // and cat3 hold the same pair for that type. ClickEventTts and PlayerEventTts fall to else
        // and get three segments even though getCat3 has a value for them. An unmatched category
        // gives "demoapp > X > " with an empty last segment.
        return when (category) {
            is CateEventAppNews,
            is VideoEventAppVideo,
            is VideoSubCateParams,
            is StoryEventAppNews,
            is StoryEventAppOther,
            is PushEventAppNews,
            is NewspaperAppNewspaperEvent -> "demoapp > ${appSection.name} > $cat2 > $cat3"
            else -> "demoapp > ${appSection.name} > $cat2"
        }
    }

    /**
     * Branches are tried top to bottom: AnalyticsCategory entries match by equality and the
     * classes by type. Null fields print as the text null, so both missing gives "null,null".
     * Anything unmatched yields "" rather than null, so cat_2 is always a string.
     */
    private fun getCat2(category: d): String = when (category) {
        AnalyticsCategory.HOME -> "0,首頁"
        AnalyticsCategory.OTHER -> "0,其他"
        is CateEventAppNews -> "${category.cateId},${category.cateName}"
        is VideoEventAppVideo -> "${category.cateId},${category.cateName}"
        is VideoSubCateParams -> "video,影音"
        AnalyticsCategory.SEARCH -> "0,搜尋"
        is StoryEventAppNews -> "${category.upperCategoryId},${category.upperCategoryName}"
        is ClickEventTts -> "${category.upperCategoryId},${category.upperCategoryName}"
        is ClickTtsCollectionEvent -> "${category.upperCategoryId},${category.upperCategoryName}"
        is PlayerEventTts -> "${category.upperCategoryId},${category.upperCategoryName}"
        is StoryEventAppOther -> "${category.upperCategoryId},${category.upperCategoryName}"
        is PushEventAppNews -> "${category.upperCategoryId},${category.upperCategoryName}"
        is NewspaperAppNewspaperEvent -> "${category.faPaperCode},${category.paperName}"
        AnalyticsCategory.SETTINGS -> "0,設定"
        AnalyticsCategory.IN_APP_BROWSER -> "in App browser"
        else -> ""
    }

    /**
     * Returns null for the AnalyticsCategory constants and any unlisted type, so cat_3 is stored
     * as null for them. For the story, push and TTS types, cat_2 holds the upper category and this
     * the category itself.
     */
    private fun getCat3(category: d): String? = when (category) {
        is CateEventAppNews -> "${category.cateId},${category.cateName}"
        is VideoEventAppVideo -> "${category.cateId},${category.cateName}"
        is VideoSubCateParams -> "video,影音"
        is StoryEventAppNews -> "${category.categoryId},${category.categoryName}"
        is ClickEventTts -> "${category.categoryId},${category.categoryName}"
        is ClickTtsCollectionEvent -> "${category.categoryId},${category.categoryName}"
        is PlayerEventTts -> "${category.categoryId},${category.categoryName}"
        is StoryEventAppOther -> "${category.categoryId},${category.categoryName}"
        is PushEventAppNews -> "${category.categoryId},${category.categoryName}"
        is NewspaperAppNewspaperEvent -> "${category.pageId},${category.pageName}"
        else -> null
    }

    /**
     * Video 用 cateId/cateName，VideoSub 用 subCateId/subCateName
     */
    private fun getCat4(category: d): String? = when (category) {
        is VideoEventAppVideo -> "${category.cateId},${category.cateName}"
        is VideoSubCateParams -> "${category.subCateId},${category.subCateName}"
        is StoryEventAppOther -> "${category.categoryId},${category.categoryName}"
        is PushEventAppNews -> "${category.categoryId},${category.categoryName}"
        is ClickEventTts -> "${category.categoryId},${category.categoryName}"
        is ClickTtsCollectionEvent -> "${category.categoryId},${category.categoryName}"
        else -> null
    }

    // ==================== Screen Name ====================

    @JvmStatic fun getScreenName(screenView: c): String = when (screenView) {
        // Constant and type branches share one when, and the first match wins. The result feeds
        // both custom_page_url and, on screen_view events, screen_name.
        AnalyticsSite.HOME -> "首頁"
        AnalyticsSite.MY_CHANNEL -> "我的頻道"
        is CateEvent -> "新聞/主頁/${screenView.cateName}"
        is VideoEvent -> {
            // cateName wins whenever it is set; otherwise newsId and newsTitle must both be
            // non-null. For example, (null, "12", "T") gives "影音/內文/12 - T", while (null, "12",
            // null) falls back to "影音/主頁".
            val category = when {
                screenView.cateName != null -> "/主頁/${screenView.cateName}"
                screenView.newsId != null && screenView.newsTitle != null ->
                    "/內文/${screenView.newsId} - ${screenView.newsTitle}"
                else -> "/主頁"
            }
            "影音$category"
        }
        AnalyticsSite.SEARCH -> "搜尋/搜尋結果主頁"
        is StoryEvent -> {
            // preFromePage is non-null, so it always starts the path: ("首頁", 7, "H") gives
            // "首頁/文章/7 - H", and a null headline prints as null.
            val previousPage = screenView.preFromePage
            "$previousPage/文章/${screenView.articleId} - ${screenView.headline}"
        }
        is AnalyticsDimensionParams -> "Android_https://www.facebook.com/plugins/feedback.php"
        is NewspaperEvent -> "報紙新聞/${screenView.paperName}/${screenView.faPaperDate}/${screenView.pageId}/${screenView.pageName}"
        AnalyticsSite.MY_NEWSPAPER -> "報紙新聞/我的報紙"
        AnalyticsSite.DRAWER_HOME -> "drawer/主頁"
        AnalyticsSite.DRAWER_FONT_SIZE -> "drawer/字級大小"
        AnalyticsSite.DRAWER_LANGUAGE -> "drawer/語系選擇"
        AnalyticsSite.DRAWER_ABOUT_US -> "drawer/關於我們"
        is OtherEvent -> "Android_${screenView.url}"
        else -> ""
    }

    // ==================== 日期參數 ====================

    private fun addDateParams(bundle: Bundle) {
        // An exception leaves the bundle with only the keys already put.
        try {
            // The date and time formats use the default locale and time zone, while the weekday is
            // forced to English, so custom_day_of_week reads the same on any device language.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val calendar = Calendar.getInstance()
            val date = calendar.time
            // Week numbering follows the default locale's calendar rules and is sent as, e.g.,
            // "week 7".
            val week_of_year = calendar.get(Calendar.WEEK_OF_YEAR)
            val day_of_week = SimpleDateFormat("EEEE", Locale("en")).format(date)
            var parts_of_day = ""
            // The four ranges cover hours 0–23 without gaps: 5–11 Morning, 12–17 Afternoon, 18–21
            // Evening, 22–4 Night. For example, 17:30 gives Afternoon and custom_hour "17".
            if (5 <= date.hours && date.hours < 12) {
                parts_of_day = "Morning"
            } else if (12 <= date.hours && date.hours < 18) {
                parts_of_day = "Afternoon"
            } else if (18 <= date.hours && date.hours < 22) {
                parts_of_day = "Evening"
            } else if (date.hours >= 22 || date.hours <= 4) {
                parts_of_day = "Night"
            }
            val timeFormat = SimpleDateFormat("HH:mm:ss")
            bundle.putString("custom_date", dateFormat.format(date))
            bundle.putString("custom_week_of_year", "week " + week_of_year)
            bundle.putString("custom_day_of_week", day_of_week)
            bundle.putString("custom_parts_of_day", parts_of_day)
            bundle.putString("custom_time", timeFormat.format(date))
            // Not zero-padded: 9 a.m. gives "9", while custom_time gives "09:…".
            bundle.putString("custom_hour", date.hours.toString())
            bundle.putString("custom_timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ==================== User Properties ====================

    private fun setUserProperties(appInstanceId: String) {
        try {
            // An empty referrer becomes null, so custom_vendor_id is removed instead of being set
            // to an empty value; Firebase treats a null user-property value as a removal.
            var referrerPage: String? = AppState.referrerPage

            if (referrerPage == "") {
                referrerPage = null
            }
            firebaseAnalytics?.setUserProperty("custom_app_instance_id", appInstanceId)
            // Fixed not-logged-in label, matching login_method "notlogin" in the event defaults.
            firebaseAnalytics?.setUserProperty("auth_type", "未登入")
            firebaseAnalytics?.setUserProperty("custom_vendor_id", referrerPage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ==================== 核心事件記錄 ====================

    fun logEvent(
        context: Context,
        eventName: EventAction,
        eventCategory: EventCategory,
        screenView: c,
        appSection: AppSection,
        category: d,
        specificParams: SpecificParameters?,
        articleParams: ArticleParameters?,
    ) {

        // With no previous page passed, custom_previous_page comes only from
        // AppState.previousPage.
        this.logEventWithPreviousPage(
            context,
            eventName,
            eventCategory,
            screenView,
            appSection,
            category,
            specificParams,
            articleParams,
            null
        )
    }

    /** The same with the previous page as a ninth argument, as logEventWithPreviousPage takes it. */
    fun logEvent(
        context: Context, eventName: EventAction, eventCategory: EventCategory, screenView: c, appSection: AppSection,
        category: d, specificParams: SpecificParameters?, articleParams: ArticleParameters?, previousPage: String?,
    ) = logEventWithPreviousPage(context, eventName, eventCategory, screenView, appSection, category, specificParams, articleParams, previousPage)

    fun logEventWithPreviousPage(
        context: Context,
        eventName: EventAction,
        eventCategory: EventCategory,
        screenView: c,
        appSection: AppSection,
        category: d,
        specificParams: SpecificParameters?,
        articleParams: ArticleParameters?,
        previousPage: String? = null,
    ) {
        try {
            // Must be assigned before setUserProperties, which reaches Firebase only through this
            // field.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val sideParams = Bundle()
            // 把需要的參數都打進 sideParams

            addDateParams(sideParams)

            // Has its own try, so a failure here still lets user properties and the remaining
            // parameters be set.
            try {
                sideParams.putString("device_id", AppState.userToken)
                sideParams.putString("login_method", "notlogin")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            setUserProperties(AppState.firebase_user_pseudo_id)

            // ==========Side Parameter==========
            // ==========普通自定參数==========
            sideParams.putString("event_category", eventCategory.name)
            sideParams.putString("custom_page_url", this.getScreenName(screenView))
            sideParams.putString("custom_previous_page", AppState.previousPage)
            // A non-null argument overwrites the AppState value under the same key.
            if (previousPage != null) {
                sideParams.putString("custom_previous_page", previousPage)
            }

            // Category (cat 系列)
            sideParams.putString(
                "cat",
                this.buildCategoryPath(appSection,category).toString()
            )
            // cat_0 to cat_3 repeat the segments of cat one by one, and cat_4 is an extra level
            // that cat never shows. cat_3 and cat_4 are null for types the helpers don't list.
            sideParams.putString("cat_0", "demoapp")
            sideParams.putString("cat_1", appSection.name)
            sideParams.putString("cat_2", this.getCat2(category))
            sideParams.putString("cat_3", this.getCat3(category))
            sideParams.putString("cat_4", this.getCat4(category))

            // 處理 content_group
            sideParams.putString("content_group", "範例新聞_channel_Android")

            // Default parameters attach to events logged after this call, so it must run before
            // logEvent below; they also stay in place for later events.
            firebaseAnalytics?.setDefaultEventParameters(sideParams)
            // ==========Side Parameter==========

            // ==========Logic Parameter==========
            // 把需要的參數都打進 logicParams
            val logicParams: Bundle = Bundle()
            // Specific parameters go in first, so an article parameter with the same key
            // overwrites them through putAll.
            specificParams?.let {
                logicParams.putAll(it.toBundle())
            }
            articleParams?.let {
                //需要塞進去的其他參数处理
                logicParams.putAll(it.toBundle())
            }

            // 在這邊做一些特別邏輯的處理
            val eventName = eventName.value

            // Only screen_view events get screen_name; every event already carries the same path
            // in custom_page_url.
            if (eventName == EventAction.screen_view.value) {
                logicParams.putString("screen_name", this.getScreenName(screenView))
            }

            // Sends the EventAction's string value; Firebase adds the default parameters set
            // above.
            firebaseAnalytics?.logEvent(eventName, logicParams)
            // ==========Logic Parameter==========

            // 讀回已設定的參數（結果未使用）
            sideParams.getString("event_category")
            sideParams.getString("custom_page_url")
            sideParams.getString("custom_previous_page")
            sideParams.getString("cat")
            sideParams.getString("cat_0")
            sideParams.getString("cat_1")
            sideParams.getString("cat_2")
            sideParams.getString("cat_3")
            sideParams.getString("cat_4")
            sideParams.getString("login_method")
            sideParams.getString("device_id")
            sideParams.getString("custom_app_instance_id")
            sideParams.getString("auth_type")

            logicParams.getString("story_list")
            logicParams.getString("term")
            logicParams.getString("search_term")
            logicParams.getString("vote_name")
            logicParams.getString("action")
            logicParams.getString("font_size")
            logicParams.getString("video_title")
            logicParams.getString("audio_title")
            logicParams.getString("audio_value")
            logicParams.getString("audio_duration")
            logicParams.getString("push_id")
            logicParams.getString("story_title")
            logicParams.getString("content_id")
            logicParams.getString("publication_date")
            logicParams.getString("content_author")
            logicParams.getString("content_tag")
            logicParams.getString("content_level")
        } catch (e: Exception) {
            // Callers never see an exception, so an event that fails here goes unsent without
            // notice.
            e.printStackTrace()
        }
    }
}
