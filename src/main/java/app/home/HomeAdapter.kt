/*
 * Drives a RecyclerView home or channel feed from a JSON array of sections, where each entry
 * usually carries a subCategoryId, a subCategoryName and a subCategoryItem array of articles.
 * getItemViewType maps each section to a numeric view type. While it does so, it stores that
 * section's array in a field and, only once per section, appends its entries to the shared flat
 * articles list. onCreateViewHolder inflates a layout per type, and onBindViewHolder fills each
 * row, usually by installing a nested adapter. Each nested adapter gets a starting offset: the
 * summed lengths of earlier sections, or the sizes stored in sectionSizes. That offset indexes
 * into articles, so a row's type must be computed before it is bound, which RecyclerView does. The
 * companion object holds a shared list of text-to-speech items and static helpers that log
 * analytics events and save or delete collection entries.
 */
package app.home

import analytics.AnalyticsCategory
import analytics.AnalyticsSite
import analytics.AnalyticsTracker
import analytics.AppSection
import analytics.ArticleParameters
import analytics.CateEvent
import analytics.CateEventAppNews
import analytics.ClickEventTts
import analytics.EventAction
import analytics.EventCategory
import analytics.SpecificParameters
import analytics.VideoEvent
import analytics.VideoEventAppVideo
import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.constants.AppState
import app.paper.TtsClickListener
import app.readonly.ImageUrlHelper
import app.viewholder.AdViewHolder
import app.viewholder.CarouselViewHolder
import app.viewholder.CommonRecyclerHolder
import app.viewholder.HotViewHolder
import app.viewholder.LaViewHolder
import app.viewholder.NiceViewHolder
import app.viewholder.NowViewHolder
import app.viewholder.NyViewHolder
import app.viewholder.OtherPadViewHolder
import app.viewholder.OtherVideoViewHolder
import app.viewholder.OtherViewHolder
import app.viewholder.PadAdViewHolder
import app.viewholder.PickerItemViewHolder
import app.viewholder.PushViewHolder
import app.viewholder.SfViewHolder
import app.viewholder.SlideViewHolder
import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.galmebex.wj.MainActivity
import com.galmebex.wj.R
import com.galmebex.wj.wAppApplication
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Adapter for one feed page. items is the page's section array, pageType selects the mode
 * ("indexTab", "video", "collection" or any other value), orientation is forwarded to setSpacing,
 * and hostActivity and mainActivity are passed on to the nested adapters built during binding.
 */
class HomeAdapter @JvmOverloads constructor(
    @JvmField
    val hostActivity: androidx.fragment.app.FragmentActivity,
    @JvmField
    public val items: JSONArray,
    @JvmField
    public val pageType: String,
    orientation: Int,
    @JvmField
    val mainActivity: MainActivity
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.TAIWAN)
    private val slashDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN)
    private val dashDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.TAIWAN)
    private val usDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

    /**
     * This field and the section arrays after it start empty. getItemViewType replaces each one
     * with its section's subCategoryItem array whenever that section's type is computed.
     * onBindViewHolder sums their lengths to get the next section's offset into articles, so a
     * section whose type has not been computed yet counts as zero.
     */
    @JvmField
    public var pickerItems: JSONArray = JSONArray()
    @JvmField
    public var focusTabItems: JSONArray = JSONArray()
    @JvmField
    public var nowItems: JSONArray = JSONArray()
    @JvmField
    public var hotItems: JSONArray = JSONArray()
    @JvmField
    public var niceItems: JSONArray = JSONArray()
    @JvmField
    public var focusSlideItems: JSONArray = JSONArray()
    @JvmField
    public var pushItems: JSONArray = JSONArray()
    @JvmField
    public var nyItems: JSONArray = JSONArray()
    @JvmField
    public var laItems: JSONArray = JSONArray()
    @JvmField
    public var sfItems: JSONArray = JSONArray()
    /**
     * Holds the news_section array seen most recently. Offsets for news_section rows come from
     * sectionIndexes and sectionSizes rather than from this field.
     */
    @JvmField
    public var newsSectionItems: JSONArray = JSONArray()
    /**
     * Flat article list shared by reference with every nested adapter. Each section appends its
     * entries only once, in the order its type is first computed, so an entry's index here is the
     * section offset plus its index within the section.
     */
    @JvmField
    public val articles: JSONArray = JSONArray()
    /**
     * Filled in init with only the entries that carry an info object, taken from every eligible
     * section. It is shared with the nested adapters alongside articles.
     */
    @JvmField
    public val articlesWithInfo: JSONArray = JSONArray()
    /**
     * The array last used to build the collection row, compared by identity. It starts as a
     * separate empty array, so the first collection bind always builds the nested list.
     */
    @JvmField
    public var lastCollectionItems: JSONArray = JSONArray()
    /**
     * The array last used to build the video row, compared by identity in the same way as
     * lastCollectionItems.
     */
    @JvmField
    public var lastVideoItems: JSONArray = JSONArray()
    /**
     * This flag and the ones below guard addItems. getItemViewType can run many times for the same
     * position, and each section's entries must enter articles only once or every later offset
     * would shift.
     */
    @JvmField
    var pickerAdded = false
    @JvmField
    var focusTabAdded = false
    @JvmField
    var nowAdded = false
    @JvmField
    var hotAdded = false
    @JvmField
    var niceAdded = false
    @JvmField
    var focusSlideAdded = false
    @JvmField
    var pushAdded = false
    @JvmField
    var nyAdded = false
    @JvmField
    var laAdded = false
    @JvmField
    var sfAdded = false
    /**
     * Common has a flag but no stored array, so its length never enters any other section's
     * offset.
     */
    @JvmField
    var commonAdded = false
    /**
     * Assigned only when a collection row is built. It holds the most recent such adapter.
     */
    @JvmField
    var newsAdapter: NewsListAdapter2? = null

    /**
     * Positions of picker and news_section rows, in the order their types were first computed on
     * locked non-indexTab pages. Each position is added in the same step as its sectionSizes
     * entry, so every index listed here has a size.
     */
    @JvmField
    val sectionIndexes = ArrayList<Int>()
    /**
     * Maps a registered row position to the number of entries it contributed to articles.
     */
    @JvmField
    val sectionSizes = HashMap<Int, Int>()
    /**
     * Type returned for indexTab rows that match no known id. It has no bind case, so such a row
     * gets a home_other view with nothing bound into it.
     */
    @JvmField
    var defaultViewType = 999
    @JvmField
    var lastPosition = 0
    /**
     * Text size setting read from preferences, falling back to 1 when the key is absent.
     */
    @JvmField
    var textSize: Int
    /**
     * Store used to check whether an article has been read and to save or delete collection
     * entries.
     */
    @JvmField
    public val readHistory: app.db.ChannelDatabase
    @JvmField
    val prefs: android.content.SharedPreferences?

    init {
        // orientationLocked is tested before pageType, so a locked indexTab page takes this branch
        // too. The sections passed in must have a subCategoryId other than ad_section, and only
        // their entries with an info object are added to articlesWithInfo.
        if (AppState.orientationLocked) {
            for (i in 0 until items.length()) {
                try {
                    // A section without a subCategoryItem array throws here. The catch below skips
                    // only that section, and the loop carries on.
                    if (items.getJSONObject(i).has("subCategoryId") && items.getJSONObject(i).getString("subCategoryId") != "ad_section") {
                        addItems(items.getJSONObject(i).getJSONArray("subCategoryItem"), false)
                    }
                } catch (e: org.json.JSONException) {
                    e.printStackTrace()
                }

            }
        } else if (pageType == "indexTab") {

            for (i in 0 until items.length()) {
                try {

                    // On an unlocked indexTab page, every section with a subCategoryItem array is
                    // scanned, ad_section included.
                    if (items.getJSONObject(i).has("subCategoryItem")) {

                        addItems(items.getJSONObject(i).getJSONArray("subCategoryItem"), false)
                    }
                } catch (e: org.json.JSONException) {
                    e.printStackTrace()
                }

            }
        }

        // Preferences file named by a string resource, opened in mode 0, which is the private
        // mode.
        prefs = hostActivity.getSharedPreferences(hostActivity.getString(R.string.sp_data), 0)
        textSize = if (prefs != null) {
            prefs.getInt("setting_text_size", 1)
        } else {
            1
        }
        // Shared database instance, fetched before binding so the read-color helpers can query it.
        readHistory = app.db.ChannelDatabase.getInstance(hostActivity)
        setSpacing(AppState.screenSizeClass, orientation)

    }

    /**
     * Has two modes. With addToArticle set, every entry is appended to articles unchanged.
     * Otherwise only entries that have an info object go to articlesWithInfo. An empty array does
     * nothing, and an entry that is not an object throws, is skipped, and the loop continues.
     */
    fun addItems(addItem: JSONArray, addToArticle: Boolean) {
        if (addItem.length() > 0) {
            for (i in 0 until addItem.length()) {
                try {
                    if (addToArticle) {
                        articles.put(addItem.getJSONObject(i))
                    } else {
                        if (addItem.getJSONObject(i).has("info")) {
                            articlesWithInfo.put(addItem.getJSONObject(i))
                        }
                    }
                } catch (e: org.json.JSONException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * An indexTab page has one row per section, and so does a locked page. Any other unlocked
     * page, the video page included, has a single row that hosts a nested list of all items. For
     * example, five sections on an unlocked channel page give 1.
     */
    override fun getItemCount(): Int {
        var no = 0
        try {
            if (pageType == "indexTab") {

                no = items.length()
            } else {
                no = if (AppState.orientationLocked) {
                    items.length()
                } else {
                    1
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return no
    }

    /**
     * RecyclerView calls this before creating or binding a row. Besides returning the type code,
     * it stores the section array in its field and, the first time only, appends the section's
     * entries to articles. Binding relies on both side effects.
     */
    override fun getItemViewType(position: Int): Int {

        var viewType = defaultViewType
        if (pageType == "indexTab") {
            try {
                // A picker section gives 1000. Its array replaces pickerItems every time, but it
                // is appended to articles only while pickerAdded is false.
                if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "picker") {
                    pickerItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                    val pickerItemList = pickerItems
                    if (!pickerAdded) {
                        addItems(pickerItemList, true)
                        pickerAdded = true
                    }

                    return 1000
                } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "focus_tab") {
                    focusTabItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                    val focusTabItemList = focusTabItems
                    if (!focusTabAdded) {
                        addItems(focusTabItemList, true)
                        focusTabAdded = true
                    }
                    return 1001

                } else if (!items.getJSONObject(position).has("subCategoryId")) {

                    if (items.getJSONObject(position).has("udnMobileType") && items.getJSONObject(position).getString("udnMobileType") == "boxAd") {
                        viewType = 1002
                    }
                } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "Now") {
                    nowItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                    val nowItemList = nowItems
                    if (!nowAdded) {
                        addItems(nowItemList, true)
                        nowAdded = true
                    }
                    return 1003
                } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "Hot") {
                    hotItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                    val hotItemList = hotItems
                    if (!hotAdded) {
                        addItems(hotItemList, true)
                        hotAdded = true
                    }
                    return 1004
                } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "Nice") {
                    niceItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                    val niceItemList = niceItems
                    if (!niceAdded) {
                        addItems(niceItemList, true)
                        niceAdded = true
                    }
                    return 1005
                } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "focus_slide") {
                    focusSlideItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                    val focusSlideItemList = focusSlideItems
                    if (!focusSlideAdded) {
                        addItems(focusSlideItemList, true)
                        focusSlideAdded = true
                    }
                    return 1006
                } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "Push") {
                    pushItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                    val pushItemList = pushItems
                    if (!pushAdded) {
                        addItems(pushItemList, true)
                        pushAdded = true
                    }
                    return 1007
                } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "NY") {
                    nyItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                    val nyItemList = nyItems
                    if (!nyAdded) {
                        addItems(nyItemList, true)
                        nyAdded = true
                    }
                    return 1008
                } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "LA") {
                    laItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                    val laItemList = laItems
                    if (!laAdded) {
                        addItems(laItemList, true)
                        laAdded = true
                    }
                    return 1009
                } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "SF") {
                    sfItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                    val sfItemList = sfItems
                    if (!sfAdded) {
                        addItems(sfItemList, true)
                        sfAdded = true
                    }
                    return 1010
                } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "Common") {
                    // Common reads its array into a local only, which is why no later offset can
                    // include it.
                    val commonItemList = items.getJSONObject(position).getJSONArray("subCategoryItem")
                    if (!commonAdded) {
                        addItems(commonItemList, true)
                        commonAdded = true
                    }
                    return 1011
                } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "ad_section") {
                    // ad_section rows never add entries to articles, so they shift no offsets.
                    return 1014
                }

            } catch (e: org.json.JSONException) {
                e.printStackTrace()
            }

            return viewType

        } else if (pageType == "video") {

            // Every row of a video page is type 1015, whether or not orientation is locked.
            return 1015

        } else {

            try {
                if (AppState.orientationLocked) {
                    if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "picker") {
                        pickerItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val pickerItemList = pickerItems
                        if (!pickerAdded) {
                            addItems(pickerItemList, true)
                            pickerAdded = true
                            // This registration sits inside the pickerAdded guard, so only the
                            // first picker row reached gets a sectionSizes entry.
                            if (!sectionSizes.containsKey(position)) {
                                sectionIndexes.add(position)
                                sectionSizes[position] = pickerItems.length()
                            }
                        }
                        viewType = 1000
                    } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "news_section") {
                        newsSectionItems = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val newsSectionItemList = newsSectionItems

                        // Each news_section position is appended and registered once. For example,
                        // news sections first seen at positions 2 and 3 with 6 and 8 entries add
                        // [2, 3] to sectionIndexes and {2 to 6, 3 to 8} to sectionSizes.
                        if (!sectionSizes.containsKey(position)) {

                            addItems(newsSectionItemList, true)
                            sectionIndexes.add(position)
                            sectionSizes[position] = newsSectionItems.length()

                        }

                        viewType = 1013
                    } else if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "ad_section") {
                        // Ad rows on locked channel pages are not registered, so they add nothing
                        // to any news_section offset.
                        viewType = 1014
                    } else {
                        // Any other locked row is a collection row (1017) on the collection page,
                        // or a plain list row (1012) elsewhere.
                        if (pageType == "collection") {
                            viewType = 1017
                        } else {
                            viewType = 1012
                        }
                    }
                } else {
                    // An unlocked channel page has only its single row, which always hosts the
                    // full list.
                    viewType = 1012
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure while classifying falls back to the plain list type rather than the
                // default 999.
                viewType = 1012
            }


            return viewType

        }
    }

    /**
     * The read-status key is the articleId under info, turned into a string, or else the top-level
     * uid. The title is always set to either warm gray or black, so a recycled view cannot keep a
     * stale color. An entry with neither key is black.
     */
    fun setTitleColor(title: TextView, item: JSONObject) {

        if (item.has("info")) {
            if (readHistory.isRead(item.getJSONObject("info").getInt("articleId").toString() + "")) {

                title.setTextColor(ContextCompat.getColor(hostActivity, R.color.warm_Gray))
            } else {

                title.setTextColor(ContextCompat.getColor(hostActivity, R.color.black))
            }
        } else if (item.has("uid")) {
            if (readHistory.isRead(item.getString("uid"))) {

                title.setTextColor(ContextCompat.getColor(hostActivity, R.color.warm_Gray))
            } else {

                title.setTextColor(ContextCompat.getColor(hostActivity, R.color.black))
            }

        } else {
            title.setTextColor(ContextCompat.getColor(hostActivity, R.color.black))
        }
    }

    /**
     * Only ever turns the title gray. An unread or keyless entry keeps whatever color the view
     * already had, so the caller must set the default first.
     */
    fun setReadColor(title: TextView, item: JSONObject) {

        if (item.has("info")) {
            if (readHistory.isRead(item.getJSONObject("info").getInt("articleId").toString() + "")) {

                title.setTextColor(ContextCompat.getColor(hostActivity, R.color.warm_Gray))
            }
        } else if (item.has("uid")) {
            if (readHistory.isRead(item.getString("uid"))) {

                title.setTextColor(ContextCompat.getColor(hostActivity, R.color.warm_Gray))
            }

        }
    }

    /**
     * Fills a large-image headline from the first entry of the array, then makes the whole block
     * open that array at the given offset when tapped.
     */
    fun bindHeadline(
        j2: JSONArray, position: Int, padTopView: View,
        bigImageLayout: LinearLayout, bigImageView: ImageView,
        bigImageTitle: TextView, bigImageDate: TextView, channels: String
    ) {
        // An empty array throws at index 0 after both views are already visible. The exception is
        // caught, so no click listener is attached.
        try {
            bigImageLayout.visibility = View.VISIBLE
            padTopView.visibility = View.VISIBLE
            // If the first entry has no info, the title, date and image are left untouched, but
            // the block stays visible and still gets its click listener.
            if (j2.getJSONObject(0).has("info")) {

                setTitleColor(bigImageTitle, j2.getJSONObject(0))

                // The headline comes from the entity object and is trimmed before display.
                bigImageTitle.text = j2.getJSONObject(0).getJSONObject("entity").getString("headline").trim()

                AppState.applyTitleTextSize(hostActivity, bigImageTitle, "headline")
                if (AppState.orientationLocked) {
                    // The date is presentDate passed through toNewYorkTimeFromTaiwan.
                    bigImageDate.text = wAppApplication.toNewYorkTimeFromTaiwan(j2.getJSONObject(0).getJSONObject("info").getString("presentDate"))
                } else {
                    bigImageDate.text = wAppApplication.toNewYorkTimeFromTaiwan(j2.getJSONObject(0).getJSONObject("info").getString("presentDate"))
                }

                // The image is the first photoList fileName when present. Otherwise it is the
                // category image URL built from upperCategoryId. Without a network connection, the
                // og_image resource is set as the view's background instead of loading anything.
                if (j2.getJSONObject(0).has("photoList")) {
                    if (AppState.isNetworkAvailable(hostActivity)) {
                        Glide.with(hostActivity).load(j2.getJSONObject(0).getJSONArray("photoList").getJSONObject(0).getString("fileName")).centerCrop().dontAnimate().into(bigImageView)
                    } else {
                        bigImageView.setBackgroundResource(R.mipmap.og_image)
                    }
                } else {
                    if (AppState.isNetworkAvailable(hostActivity)) {
                        Glide.with(hostActivity).load(ImageUrlHelper.categoryImageUrl(j2.getJSONObject(0).getJSONObject("info").getString("upperCategoryId"))).centerCrop().dontAnimate().into(bigImageView)
                    } else {
                        bigImageView.setBackgroundResource(R.mipmap.og_image)
                    }

                }
            }
            bigImageLayout.setOnClickListener(ArticleClickListener2(this, position, j2, channels, bigImageTitle))
        } catch (e: org.json.JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Shows one alt text from the array at a time. Each cycle fades in over 3000 ms, waits, then
     * fades out from 6000 ms to 8500 ms, and when the cycle ends the method calls itself with the
     * next text.
     */
    fun animateFade(pickerText: TextView, j2: JSONArray) {


        val animationFadeIn = AlphaAnimation(0.0f, 1.0f)
        animationFadeIn.interpolator = DecelerateInterpolator()
        animationFadeIn.duration = 3000

        val animationFadeOut = AlphaAnimation(1.0f, 0.0f)
        animationFadeOut.interpolator = AccelerateInterpolator()
        animationFadeOut.startOffset = 6000
        animationFadeOut.duration = 2500

        // The false argument lets each child animation keep its own interpolator.
        val animFadeInOut = AnimationSet(false)
        animFadeInOut.addAnimation(animationFadeIn)
        animFadeInOut.addAnimation(animationFadeOut)
        animFadeInOut.repeatCount = 1
        // Clearing first means a rebind replaces the running cycle on this view rather than
        // stacking a second one.
        pickerText.clearAnimation()
        pickerText.animation = animFadeInOut

        animFadeInOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            // The text to show next is the entry after the one whose alt equals the current text,
            // wrapping to the first. For example, with three entries and index 2 shown, position
            // becomes 3, which is not below 3, so it resets to 0. If the current text matches no
            // alt, such as layout placeholder text, position stays 0 and the first entry is shown.
            override fun onAnimationEnd(animation: Animation) {
                try {
                    var position = 0
                    for (i in 0 until j2.length()) {

                        if (pickerText.text == j2.getJSONObject(i).getString("alt")) {

                            position = i + 1

                            break
                        }
                    }


                    if (position >= j2.length()) {
                        position = 0
                    }

                    pickerText.text = j2.getJSONObject(position).getString("alt")
                    // Chaining from onAnimationEnd keeps the rotation going for as long as the
                    // view keeps the animation. A JSON error stops the chain.
                    animateFade(pickerText, j2)
                } catch (e: org.json.JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onAnimationRepeat(animation: Animation) {}
        })


    }

    fun setSpacing(screenSizeClass: Int, orientation: Int) {
        val cellPadding: Float
        val headerPadding: Float

        if (screenSizeClass == 2) {
            cellPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, hostActivity.resources.displayMetrics)
            headerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, hostActivity.resources.displayMetrics)


        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                cellPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, hostActivity.resources.displayMetrics)
                headerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, hostActivity.resources.displayMetrics)

            } else {
                cellPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, hostActivity.resources.displayMetrics)
                headerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, hostActivity.resources.displayMetrics)
            }
        }
    }


    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {

        try {
            // On locked layouts every row spans the full width of the staggered grid.
            if (AppState.orientationLocked) {
                // Make this item span the whole width
                val params = holder.itemView.layoutParams as androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams
                params.setFullSpan(true)
            } else {
                // On unlocked layouts that are not portrait, the first two rows span both columns
                // and the rest take one column each. On unlocked portrait layouts the params are
                // left as they are.
                if (!AppState.isPortrait(hostActivity)) {
                    if (position == 0 || position == 1) {
                        val params = holder.itemView.layoutParams as androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams
                        params.setFullSpan(true)
                    } else {
                        val params = holder.itemView.layoutParams as androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams
                        params.setFullSpan(false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Each section case checks the row's subCategoryId again. A row whose data no longer
            // matches its holder type is left unbound.
            val type = holder.itemViewType
            when (type) {


                1000 ->

                    // picker
                    try {
                        // Restarts the text rotation from this row's subCategoryItem array.
                        if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "picker") {
                            val pickerItemViewHolder = holder as PickerItemViewHolder
                            animateFade(pickerItemViewHolder.pickerText, items.getJSONObject(position).getJSONArray("subCategoryItem"))
                            try {
                                // On locked layouts the picker height comes from a dimension
                                // resource. A layout params cast that fails is caught, so the
                                // rotation still runs.
                                if (AppState.orientationLocked) {
                                    val cellLayoutParams = pickerItemViewHolder.pickerLayout.layoutParams as androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams
                                    cellLayoutParams.height = hostActivity.resources.getDimensionPixelSize(R.dimen.channel_picker_pad_height)
                                    pickerItemViewHolder.pickerLayout.layoutParams = cellLayoutParams
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                1001 -> {

                    // focus_tab
                    if (AppState.orientationLocked) {
                        // Locked carousel: the page adapter, indicator callback and arrow actions
                        // are rebuilt on every bind.
                        if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "focus_tab") {
                            val newVP = holder as CarouselViewHolder


                            val vp2 = newVP.viewPager
                            // A new pre-draw listener is added to the pager on every bind.
                            vp2.viewTreeObserver.addOnPreDrawListener(DensityHeightPreDrawListener(this, newVP))
                            // The callback stored on the holder is removed before a new one is
                            // registered. Otherwise a recycled holder would keep reporting pages
                            // for the data it showed earlier.
                            newVP.pageChangeCallback?.let { old ->
                                try { vp2.unregisterOnPageChangeCallback(old) } catch (e: Exception) { e.printStackTrace() }
                                newVP.pageChangeCallback = null
                            }
                            if (hostActivity == null)
                                return
                            // The parsed carousel articles are cached under the "indexTab" key,
                            // whatever pageType is.
                            val j22 = items.getJSONObject(position).getJSONArray("subCategoryItem")
                            (hostActivity.applicationContext as wAppApplication).cacheChannelList("indexTab", AppState.parseArticles(AppState.pageTitle, j22))

                            vp2.adapter = ArticlePagerAdapter(hostActivity, j22, vp2, ArticleListActions(this))

                            // The page count given to the indicator callback and the right arrow
                            // is taken once here. It does not follow later changes to the array.
                            val size = items.getJSONObject(position).getJSONArray("subCategoryItem").length()
                            val callback = PageIndicatorListener(newVP, size)
                            newVP.pageChangeCallback = callback
                            vp2.registerOnPageChangeCallback(callback)


                            newVP.leftArrow.setOnClickListener(PrevPageClickListener(newVP, 0))
                            newVP.rightArrow.setOnClickListener(TtsClickListener(newVP, size, 1))

                        }
                    } else {
                        // Unlocked carousel: the id check and the pager data are read at
                        // bindingAdapterPosition, while the cached list and indicator use
                        // position. During a normal bind the two are the same.
                        if (items.getJSONObject(holder.bindingAdapterPosition).has("subCategoryId") && items.getJSONObject(holder.bindingAdapterPosition).getString("subCategoryId") == "focus_tab") {
                            val newVP = holder as CarouselViewHolder

                            val vp = newVP.viewPager
                            vp.viewTreeObserver.addOnPreDrawListener(AspectHeightListener(newVP))
                            newVP.pageChangeCallback?.let { old ->
                                try { vp.unregisterOnPageChangeCallback(old) } catch (e: Exception) { e.printStackTrace() }
                                newVP.pageChangeCallback = null
                            }
                            val j22 = items.getJSONObject(position).getJSONArray("subCategoryItem")

                            // Adds this carousel's text-to-speech entries to the shared companion
                            // list.
                            collectTtsItems(j22)

                            // The parsed list is cached only when the carousel has entries, so an
                            // empty carousel leaves the previous cache in place.
                            if (j22.length() > 0) {
                                val viewpagerItems = AppState.parseArticles(AppState.pageTitle, j22)
                                val tempMgr = hostActivity.applicationContext as wAppApplication
                                tempMgr.cacheChannelList("indexTab", viewpagerItems)
                            }

                            if (hostActivity == null)
                                return
                            val j2 = items.getJSONObject(holder.bindingAdapterPosition).getJSONArray("subCategoryItem")

                            // ListActionDelegate wraps this adapter, so the pager reaches its
                            // members through it.
                            vp.adapter = ArticlePagerAdapter(hostActivity, j2, vp, ListActionDelegate(this))

                            val callback = PagerIndicatorListener(newVP, j22)
                            newVP.pageChangeCallback = callback
                            vp.registerOnPageChangeCallback(callback)

                            newVP.leftArrow.setOnClickListener(PrevPageClickListener(newVP, 1))
                            // For example, with 5 pages and page 4 showing, nextPage is 5, which
                            // is not below 5, so the pager returns to page 0.
                            newVP.rightArrow.setOnClickListener {
                                // advance to the next page, wrapping to the first one
                                val nextPage = vp.currentItem + 1
                                vp.currentItem = if (nextPage >= j22.length()) 0 else nextPage
                            }

                        }
                    }
                }

                // Ad box rows load a 300 by 250 banner using the row's id. A missing id throws and
                // is caught by the outer handler.
                1002 ->

                    wAppApplication.loadBannerAd(hostActivity, (holder as AdViewHolder).adLayout, items.getJSONObject(position).getString("id"), AdSize(300, 250))


                1003 ->

                    // now
                    if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "Now") {
                        val nowViewHolder = holder as NowViewHolder

                        val now = nowViewHolder.nowRecyclerView
                        // The section title comes from subCategoryName.
                        nowViewHolder.titleView.text = items.getJSONObject(position).getString("subCategoryName")
                        nowViewHolder.titleView.viewTreeObserver.addOnGlobalLayoutListener(SlideWidthListener(nowViewHolder))

                        val nowPosition: Int
                        // Now follows picker and focus_tab in articles. For example, a 3-entry
                        // picker and a 5-entry carousel give an offset of 8.
                        nowPosition = pickerItems.length() + focusTabItems.length()

                        // Locked layouts show the section as two staggered columns. Unlocked
                        // layouts show it as one vertical list.
                        if (AppState.orientationLocked) {
                            now.layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(2, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL)
                        } else {
                            now.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(hostActivity)
                        }

                        val nowItemGet = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val sizeNow = nowItemGet.length()

                        collectTtsItems(nowItemGet)

                        // The parsed section is cached under the page's own type key, and only
                        // when the section is not empty.
                        if (nowItemGet.length() > 0) {
                            val worldItems = AppState.parseArticles(AppState.pageTitle, nowItemGet)
                            val tempMgr = hostActivity.applicationContext as wAppApplication
                            tempMgr.cacheChannelList(pageType, worldItems)
                        }


                        val nowItem = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        // The nested adapter gets its offset, a fixed list label, the page type,
                        // this section's entries, both shared article lists, and this adapter.
                        val now2RecyclerAdapter = HomeArticleAdapter(nowPosition, hostActivity, mainActivity, "list_即時 NOW", pageType, nowItem, articles, articlesWithInfo, this)
                        // Nested scrolling is off so the inner list scrolls as part of the outer
                        // feed.
                        now.setNestedScrollingEnabled(false)
                        now.adapter = now2RecyclerAdapter

                    }
                1004 ->

                    // hot
                    if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "Hot") {
                        val hotViewHolder = holder as HotViewHolder

                        val hot = hotViewHolder.hotRecyclerView
                        hotViewHolder.titleView.text = items.getJSONObject(position).getString("subCategoryName")
                        hotViewHolder.titleView.viewTreeObserver.addOnGlobalLayoutListener(ItemWidthListener(hotViewHolder))

                        val hotPosition: Int
                        // Hot comes after Now. For example, picker 3, focus_tab 5 and Now 10 give
                        // an offset of 18.
                        hotPosition = pickerItems.length() + focusTabItems.length() + nowItems.length()

                        if (AppState.orientationLocked) {
                            hot.layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(2, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL)
                        } else {
                            hot.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(hostActivity)
                        }

                        val hotItemGet = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val sizeHot = hotItemGet.length()

                        collectTtsItems(hotItemGet)

                        if (hotItemGet.length() > 0) {
                            val worldItems = AppState.parseArticles(AppState.pageTitle, hotItemGet)
                            val tempMgr = hostActivity.applicationContext as wAppApplication
                            tempMgr.cacheChannelList(pageType, worldItems)
                        }

                        val hotItem = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val hot2RecyclerAdapter = HomeArticleAdapter(hotPosition, hostActivity, mainActivity, "list_超人氣", pageType, hotItem, articles, articlesWithInfo, this)
                        hot.setNestedScrollingEnabled(false)
                        hot.adapter = hot2RecyclerAdapter

                    }
                1005 ->

                    // nice
                    if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "Nice") {
                        val niceViewHolder = holder as NiceViewHolder
                        val nice = niceViewHolder.niceRecyclerView
                        niceViewHolder.titleView.text = items.getJSONObject(position).getString("subCategoryName")
                        niceViewHolder.titleView.viewTreeObserver.addOnGlobalLayoutListener(HeaderWidthListener2(niceViewHolder))

                        val nicePosition: Int
                        // Nice adds Hot's length to the sum used for Hot.
                        nicePosition = pickerItems.length() + focusTabItems.length() + nowItems.length() + hotItems.length()

                        if (AppState.orientationLocked) {
                            nice.layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(2, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL)
                        } else {
                            nice.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(hostActivity)
                        }

                        val niceItemGet = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val sizeNice = niceItemGet.length()

                        collectTtsItems(niceItemGet)

                        if (niceItemGet.length() > 0) {
                            val worldItems = AppState.parseArticles(AppState.pageTitle, niceItemGet)
                            val tempMgr = hostActivity.applicationContext as wAppApplication
                            tempMgr.cacheChannelList(pageType, worldItems)
                        }

                        val hotItem = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val nice2RecyclerAdapter = HomeArticleAdapter(nicePosition, hostActivity, mainActivity, "list_新聞好好看", pageType, hotItem, articles, articlesWithInfo, this)
                        nice.setNestedScrollingEnabled(false)
                        nice.adapter = nice2RecyclerAdapter

                    }
                1006 ->

                    // slide
                    if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "focus_slide") {
                        val slideViewHolder = holder as SlideViewHolder
                        slideViewHolder.titleView.text = items.getJSONObject(position).getString("subCategoryName")
                        slideViewHolder.titleView.viewTreeObserver.addOnGlobalLayoutListener(WidthLayoutListener(slideViewHolder))

                        val slidePosition: Int
                        // focus_slide adds Nice's length. Its entries scroll horizontally in a
                        // SlideAdapter.
                        slidePosition = pickerItems.length() + focusTabItems.length() + nowItems.length() + hotItems.length() + niceItems.length()

                        val linearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(hostActivity, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)

                        slideViewHolder.slideRecyclerView.layoutManager = linearLayoutManager
                        val slideItem = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val slideRecyclerAdapter = SlideAdapter(slideItem, hostActivity, slidePosition, articles, articlesWithInfo, this)
                        slideViewHolder.slideRecyclerView.setNestedScrollingEnabled(false)
                        slideViewHolder.slideRecyclerView.adapter = slideRecyclerAdapter
                    }
                1007 ->

                    // push
                    if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "Push") {
                        val pushViewHolder = holder as PushViewHolder
                        val pushPosition: Int
                        // Push adds focus_slide's length and uses a horizontal HomePushAdapter
                        // with the label "Push".
                        pushPosition = pickerItems.length() + focusTabItems.length() + nowItems.length() + hotItems.length() + niceItems.length() + focusSlideItems.length()

                        val linearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(hostActivity, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
                        pushViewHolder.pushRecyclerView.layoutManager = linearLayoutManager
                        val pushItem = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val pushRecyclerAdapter = HomePushAdapter(pushItem, hostActivity, pushPosition, articles, articlesWithInfo, "Push", this)
                        pushViewHolder.pushRecyclerView.setNestedScrollingEnabled(false)
                        pushViewHolder.pushRecyclerView.adapter = pushRecyclerAdapter

                    }

                1008 ->

                    // NY
                    if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "NY") {

                        val nyHolder = holder as NyViewHolder

                        val nyPosition: Int

                        nyHolder.titleView.text = items.getJSONObject(position).getString("subCategoryName")
                        nyHolder.titleView.viewTreeObserver.addOnGlobalLayoutListener(HeaderWidthListener(nyHolder))

                        // NY adds Push's length, so its offset counts every section in the fixed
                        // order picker, focus_tab, Now, Hot, Nice, focus_slide, Push.
                        nyPosition = pickerItems.length() +
                            focusTabItems.length() +
                            nowItems.length() +
                            hotItems.length() +
                            niceItems.length() +
                            focusSlideItems.length() +
                            pushItems.length()
                        // Locked layouts also show the section's first entry as a large headline,
                        // and tapping it opens the section at nyPosition.
                        if (AppState.orientationLocked) {
                            // big image for NY
                            bindHeadline(items.getJSONObject(position).getJSONArray("subCategoryItem"), nyPosition, nyHolder.padTopView, nyHolder.bigImageLayout,
                                nyHolder.bigImageView, nyHolder.bigImageTitle, nyHolder.bigImageDate, "list_紐約")

                        }

                        // Unlike Now, Hot and Nice, this inner list is a single vertical column in
                        // both modes.
                        nyHolder.nyRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(hostActivity)


                        val nyItemGet = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val sizeNy = nyItemGet.length()

                        collectTtsItems(nyItemGet)

                        if (nyItemGet.length() > 0) {
                            val worldItems = AppState.parseArticles(AppState.pageTitle, nyItemGet)
                            val tempMgr = hostActivity.applicationContext as wAppApplication
                            tempMgr.cacheChannelList(pageType, worldItems)
                        }

                        val nyItem = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val nyRecyclerAdapter = HomeNewsAdapter(nyPosition, hostActivity, mainActivity, "list_紐約", pageType, nyItem, articles, articlesWithInfo, this)

                        nyHolder.nyRecyclerView.setNestedScrollingEnabled(false)
                        nyHolder.nyRecyclerView.adapter = nyRecyclerAdapter

                        val size = articles.length()


                    }
                1009 ->

                    // LA
                    if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "LA") {

                        val laHolder = holder as LaViewHolder

                        val laPosition: Int
                        laHolder.titleView.text = items.getJSONObject(position).getString("subCategoryName")
                        laHolder.titleView.viewTreeObserver.addOnGlobalLayoutListener(TabWidthListener(laHolder))

                        // LA adds NY's length to NY's offset.
                        laPosition = pickerItems.length() +
                            focusTabItems.length() +
                            nowItems.length() +
                            hotItems.length() +
                            niceItems.length() +
                            focusSlideItems.length() +
                            pushItems.length() +
                            nyItems.length()


                        // Locked layouts again show the first entry as a headline, under the LA
                        // list label.
                        if (AppState.orientationLocked) {
                            // big image for LA
                            bindHeadline(items.getJSONObject(position).getJSONArray("subCategoryItem"), laPosition, laHolder.padTopView, laHolder.bigImageLayout, laHolder.bigImageView, laHolder.bigImageTitle, laHolder.bigImageDate, "list_洛杉磯")
                        }

                        val laItemGet = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val sizeLa = laItemGet.length()
                        collectTtsItems(laItemGet)

                        if (laItemGet.length() > 0) {
                            val worldItems = AppState.parseArticles(AppState.pageTitle, laItemGet)
                            val tempMgr = hostActivity.applicationContext as wAppApplication
                            tempMgr.cacheChannelList(pageType, worldItems)
                        }

                        laHolder.laRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(hostActivity)

                        val laItem = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val laRecyclerAdapter = HomeNewsAdapter(laPosition, hostActivity, mainActivity, "list_洛杉磯", pageType, laItem, articles, articlesWithInfo, this)

                        laHolder.laRecyclerView.setNestedScrollingEnabled(false)
                        laHolder.laRecyclerView.adapter = laRecyclerAdapter
                        val size = articles.length()


                    }
                1010 ->

                    // SF
                    if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "SF") {

                        val sfHolder = holder as SfViewHolder

                        val sfPosition: Int
                        sfHolder.titleView.text = items.getJSONObject(position).getString("subCategoryName")
                        sfHolder.titleView.viewTreeObserver.addOnGlobalLayoutListener(WidthSyncListener(sfHolder))

                        // SF adds LA's length to LA's offset.
                        sfPosition = pickerItems.length() + focusTabItems.length() + nowItems.length() + hotItems.length() +
                            niceItems.length() + focusSlideItems.length() + pushItems.length() + nyItems.length() + laItems.length()

                        if (AppState.orientationLocked) {
                            // big image for SF
                            bindHeadline(items.getJSONObject(position).getJSONArray("subCategoryItem"), sfPosition, sfHolder.padTopView, sfHolder.bigImageLayout, sfHolder.bigImageView, sfHolder.bigImageTitle, sfHolder.bigImageDate, "list_舊金山")
                        }

                        val sfItemGet = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val sizeSf = sfItemGet.length()

                        collectTtsItems(sfItemGet)

                        if (sfItemGet.length() > 0) {
                            val worldItems = AppState.parseArticles(AppState.pageTitle, sfItemGet)
                            val tempMgr = hostActivity.applicationContext as wAppApplication
                            tempMgr.cacheChannelList(pageType, worldItems)
                        }


                        sfHolder.sfRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(hostActivity)

                        val sfItem = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val sfRecyclerAdapter = HomeNewsAdapter(sfPosition, hostActivity, mainActivity, "list_舊金山", pageType, sfItem, articles, articlesWithInfo, this)

                        sfHolder.sfRecyclerView.setNestedScrollingEnabled(false)
                        sfHolder.sfRecyclerView.adapter = sfRecyclerAdapter
                    }
                1011 ->

                    // Common
                    if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "Common") {
                        val commonRecyclerViewHolder = holder as CommonRecyclerHolder
                        val commonPosition: Int

                        // Common's offset sums all ten earlier stored arrays. Its HomePushAdapter
                        // gets an empty label instead of "Push".
                        commonPosition = pickerItems.length() + focusTabItems.length() + nowItems.length() + hotItems.length() + niceItems.length() +
                            focusSlideItems.length() + pushItems.length() + nyItems.length() + laItems.length() + sfItems.length()

                        val linearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(hostActivity, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
                        commonRecyclerViewHolder.commonRecyclerView.layoutManager = linearLayoutManager
                        val commonItem = items.getJSONObject(position).getJSONArray("subCategoryItem")
                        val commonRecyclerAdapter = HomePushAdapter(commonItem, hostActivity, commonPosition, articles, articlesWithInfo, "", this)
                        commonRecyclerViewHolder.commonRecyclerView.setNestedScrollingEnabled(false)
                        commonRecyclerViewHolder.commonRecyclerView.adapter = commonRecyclerAdapter
                    }

                1012 -> {

                    try {

                        val otherHolder = holder as OtherViewHolder
                        // The column choice reads the current resource configuration, not the
                        // orientation passed to the constructor.
                        if (hostActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                            otherHolder.otherRecyclerView.layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(2, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL)
                        } else {

                            otherHolder.otherRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(hostActivity)

                        }
                        val size = items.length()

                        // The inner adapter receives the whole items array of the page, not just
                        // this row's entry.
                        val newsAdapter = NewsListAdapter(items, hostActivity, mainActivity, pageType)
                        otherHolder.otherRecyclerView.setNestedScrollingEnabled(false)
                        otherHolder.otherRecyclerView.adapter = newsAdapter
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                1013 ->

                    // news_section
                    if (items.getJSONObject(position).has("subCategoryId") && items.getJSONObject(position).getString("subCategoryId") == "news_section") {

                        // The offset sums the sizes of the sections registered before this one in
                        // sectionIndexes order. For example, with [0, 2, 3] sized {4, 6, 8},
                        // position 3 gives 4 + 6 = 10. A row that was never registered gets 0.
                        var padHolder = holder as OtherPadViewHolder
                        var padPosition = 0
                        if (sectionIndexes.indexOf(position) != -1) {

                            for (i in 0 until sectionIndexes.indexOf(position)) {

                                padPosition = padPosition + sectionSizes[sectionIndexes[i]]!!
                            }
                        }

                        padHolder.otherPadRecyclerView.layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(2, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL)

                        var newsItemGet = items.getJSONObject(position).getJSONArray("subCategoryItem")

                        // NewsListAdapter2 gets this section's entries, the offset, both shared
                        // lists and the row position.
                        val newsAdapter = NewsListAdapter2(newsItemGet, hostActivity, padPosition, articles, articlesWithInfo, this, position, mainActivity)
                        padHolder.otherPadRecyclerView.setNestedScrollingEnabled(false)
                        padHolder.otherPadRecyclerView.adapter = newsAdapter

                        // Only the last row of the page shows the bottom padding view.
                        if (position == items.length() - 1) {

                            padHolder.bottomPadView.visibility = View.VISIBLE
                        } else {
                            padHolder.bottomPadView.visibility = View.GONE
                        }
                    }

                1014 -> {// ad_section

                    try {

                        var adHolder = holder as PadAdViewHolder

                        // Both ad containers are made visible before loading.
                        adHolder.padView1Layout.setVisibility(View.VISIBLE)
                        adHolder.padView2Layout.setVisibility(View.VISIBLE)
                        val displayMetrics = hostActivity.getResources().getDisplayMetrics()
                        // On displays 820 pixels wide or narrower, each container gets 40 dp top
                        // and bottom margins. A 1 dp gap sits between them, as padView1's right
                        // margin and padView2's left margin.
                        if (displayMetrics.widthPixels <= 820) {
                            val params1 = adHolder.padView1.getLayoutParams() as RelativeLayout.LayoutParams
                            params1.setMargins(ImageUrlHelper.dpToPx(0, hostActivity), ImageUrlHelper.dpToPx(40, hostActivity), Math.round(1 * hostActivity.getResources().getDisplayMetrics().density), Math.round(40 * hostActivity.getResources().getDisplayMetrics().density))
                            val params2 = adHolder.padView2.getLayoutParams() as RelativeLayout.LayoutParams
                            params2.setMargins(ImageUrlHelper.dpToPx(1, hostActivity), ImageUrlHelper.dpToPx(40, hostActivity), Math.round(0 * hostActivity.getResources().getDisplayMetrics().density), Math.round(40 * hostActivity.getResources().getDisplayMetrics().density))
                        }
                        // The two banners use the ids of the first and second subCategoryItem
                        // entries. With only one entry the second lookup throws after the first
                        // banner starts, and the exception is caught.
                        wAppApplication.loadBannerAd(hostActivity, adHolder.padView1, items.getJSONObject(position).getJSONArray("subCategoryItem").getJSONObject(0).getString("id"), AdSize(300, 250))
                        wAppApplication.loadBannerAd(hostActivity, adHolder.padView2, items.getJSONObject(position).getJSONArray("subCategoryItem").getJSONObject(1).getString("id"), AdSize(300, 250))

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                1015 -> {
                    // video list
                    val newsRecyclerView = (holder as OtherVideoViewHolder).otherVideoRecyclerView
                    // The list is rebuilt only when items is a different array from the one last
                    // used. Binding the same array again leaves the row as it was.
                    if (items !== lastVideoItems) {

                        if (hostActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            newsRecyclerView.layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(2, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL)
                        } else {
                            newsRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(hostActivity)
                        }
                        val newsAdapter = ChannelVideoAdapter(items, pageType, hostActivity, this)
                        newsRecyclerView.setNestedScrollingEnabled(false)
                        newsRecyclerView.adapter = newsAdapter
                        lastVideoItems = items
                    }
                }
                1017 -> {

                    // collection news_section items
                    var padHolder = holder as OtherPadViewHolder
                    var padPosition = 0
                    // The collection row uses the same identity check as the video row against
                    // lastCollectionItems. When the check fails, padPosition stays 0.
                    if (items !== lastCollectionItems) {


                        if (sectionIndexes.indexOf(position) != -1) {

                            for (i in 0 until sectionIndexes.indexOf(position)) {

                                padPosition = padPosition + sectionSizes[sectionIndexes[i]]!!
                            }
                        }

                        // The old adapter is detached before the layout manager is swapped, so the
                        // old adapter is never laid out by the new grid.
                        padHolder.otherPadRecyclerView.adapter = null
                        padHolder.otherPadRecyclerView.layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(2, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL)

                        // The page's whole items array is passed both as the list to show and as
                        // the article list, and the new adapter is kept in newsAdapter.
                        newsAdapter = NewsListAdapter2(items, hostActivity, padPosition, items, articlesWithInfo, this, position, mainActivity)

                        padHolder.otherPadRecyclerView.setNestedScrollingEnabled(false)
                        padHolder.otherPadRecyclerView.adapter = newsAdapter

                        // The collection row always shows its bottom padding.
                        padHolder.bottomPadView.visibility = View.VISIBLE


                        lastCollectionItems = items
                    }

                }
                else -> return

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each type code gets its own layout and holder. news_section (1013) and collection (1017)
     * share the same pad layout and holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val itemView: View

        if (viewType == 1000) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_picker, parent, false)
            return PickerItemViewHolder(itemView)
        } else if (viewType == 1001) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_focus_tab, parent, false)
            return CarouselViewHolder(itemView)
        } else if (viewType == 1002) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_banner_box_view, parent, false)
            return AdViewHolder(itemView)
        } else if (viewType == 1003) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_now, parent, false)
            return NowViewHolder(itemView)
        } else if (viewType == 1004) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_hot, parent, false)
            return HotViewHolder(itemView)
        } else if (viewType == 1005) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_nice, parent, false)
            return NiceViewHolder(itemView)
        } else if (viewType == 1006) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_slide, parent, false)
            return SlideViewHolder(itemView)
        } else if (viewType == 1007) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_push, parent, false)
            return PushViewHolder(itemView)
        } else if (viewType == 1008) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_ny, parent, false)
            return NyViewHolder(itemView)
        } else if (viewType == 1009) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_la, parent, false)
            return LaViewHolder(itemView)
        } else if (viewType == 1010) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_sf, parent, false)
            return SfViewHolder(itemView)
        } else if (viewType == 1011) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_common, parent, false)
            return CommonRecyclerHolder(itemView)
        } else if (viewType == 1012) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_other, parent, false)
            return OtherViewHolder(itemView)
        } else if (viewType == 1015) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_other_video, parent, false)
            return OtherVideoViewHolder(itemView)
        } else if (viewType == 1013) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_other_pad, parent, false)
            return OtherPadViewHolder(itemView)
        } else if (viewType == 1014) {
            itemView = ViewUtils.inflateView(parent, R.layout.ad_pad_view, parent, false)
            return PadAdViewHolder(itemView)
        } else if (viewType == 1017) {
            itemView = ViewUtils.inflateView(parent, R.layout.home_other_pad, parent, false)
            return OtherPadViewHolder(itemView)
        } else {

            // Unknown codes, including the default 999, get the plain list layout.
            // onBindViewHolder then returns without binding them.
            itemView = ViewUtils.inflateView(parent, R.layout.home_other, parent, false)
            return OtherViewHolder(itemView)
        }
    }

    companion object {

        /**
         * One list shared by every adapter instance. Each collectTtsItems call appends one inner
         * array, so the list holds arrays of entries, not entries, and keeps growing across binds.
         */
        @JvmField
        public val ttsItems = JSONArray()

        @JvmStatic
        public fun collectTtsItems(items: JSONArray) {
            val filtered = JSONArray()
            try {
                for (i in 0 until items.length()) {
                    val item = items.getJSONObject(i)
                    if (item.has("info") && item.getJSONObject("info").optInt("showTts", 0) == 1) {
                        filtered.put(item)
                    }
                }
                ttsItems.put(filtered)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        public fun trackTtsClick(activity: FragmentActivity, items: JSONObject, storyList: String) {
            try {
                val publicationDate: String
                val contentAuthor: String
                val contentTag: String
                // getString throws when presentDate is absent, so this reaches the catch instead
                // of the empty fallback.
                if (items.getJSONObject("info").getString("presentDate") != null) {
                    publicationDate = wAppApplication.toNewYorkTimeFromTaiwan(items.getJSONObject("info").getString("presentDate"))
                } else {
                    publicationDate = ""
                }
                if (items.getJSONObject("info").getString("reporter") != null) {
                    contentAuthor = items.getJSONObject("info").getString("reporter")
                } else {
                    contentAuthor = ""
                }
                // Tag names are joined with commas and no trailing comma. For example, tags A, B
                // and C give "A,B,C", and a single tag A gives "A".
                if (items.has("tagList") && items.getJSONArray("tagList") != null) {
                    var separator = ","
                    if (items.getJSONArray("tagList").length() == 1) {

                        separator = ""
                    }
                    contentTag = buildString {
                        for (i in 0 until items.getJSONArray("tagList").length()) {
                            if (i != items.getJSONArray("tagList").length() - 1) {
                                append(items.getJSONArray("tagList").getJSONObject(i).getString("tagName"))
                                append(separator)
                            } else {
                                append(items.getJSONArray("tagList").getJSONObject(i).getString("tagName"))
                            }
                        }
                    }
                } else {
                    contentTag = ""
                }

                val gParams = SpecificParameters("", "播放", "", "", "")
                // The audio file name is the articleId followed by a fixed suffix.
                val audioFileName = items.getJSONObject("info").getInt("articleId").toString() + "-TTS-rebecca.mp3"
                // The content id is categoryId and articleId joined by a slash. For example, 7 and
                // 12345 give "7/12345".
                val aParams = ArticleParameters("", audioFileName, "", "", "",
                    items.getJSONObject("entity").getString("headline"),
                    items.getJSONObject("info").getInt("categoryId").toString() + "/" + items.getJSONObject("info").getInt("articleId"),
                    publicationDate, contentAuthor, contentTag, "開放閱讀")

                // On the home tab a home event is logged. Otherwise a category event is logged,
                // and Integer.valueOf requires currentTab to be numeric. A non-numeric tab throws,
                // so no event is logged.
                if (AppState.currentTab == "indexTab") {
                    AnalyticsTracker.logEvent(activity, EventAction.click_item, EventCategory.home_event,
                        AnalyticsSite.index, AppSection.app_news, AnalyticsCategory.index, gParams, aParams)
                } else {
                    AnalyticsTracker.logEvent(activity, EventAction.click_item, EventCategory.cate_event,
                        CateEvent(AppState.pageTitle), AppSection.app_news,
                        ClickEventTts(Integer.valueOf(AppState.currentTab), AppState.pageTitle,
                            Integer.valueOf(AppState.currentTab), AppState.pageTitle,
                            Integer.valueOf(AppState.currentTab), AppState.pageTitle), gParams, aParams)
                }

                // On the home tab, pendingTabId becomes the text after the first "list_". For
                // example, "list_abc" gives "abc". A story list without "list_" is used whole.
                if (AppState.currentTab == "indexTab") {
                    if (storyList.indexOf("list_") != -1) {
                        AppState.pendingTabId = storyList.substring(storyList.indexOf("list_") + "list_".length, storyList.length)
                    } else {
                        AppState.pendingTabId = storyList
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        @JvmStatic
        public fun trackVideoClick(activity: FragmentActivity, position: Int, items: JSONObject) {
            try {
                val categoryId = items.getString("subCategoryId")
                val categoryName = items.getString("subCategoryName")

                val title = items.getJSONArray("subCategoryItem").getJSONObject(position).getString("title")
                val videoLink = items.getJSONArray("subCategoryItem").getJSONObject(position).getString("link")

                // The story list is "list_" followed by the section name.
                val storyList = "list_" + categoryName

                val gParams = SpecificParameters(storyList, "", "", "", "")
                val aParams = ArticleParameters(title, "", "", "", "", "", "", "", "", "", "開放閱讀")
                AnalyticsTracker.logEvent(activity, EventAction.click_video, EventCategory.video_event,
                    VideoEvent(), AppSection.app_video, VideoEventAppVideo("video", "影音"),
                    gParams, aParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }



        @JvmStatic
        public fun trackStoryClick(context: Context, items: JSONObject, storyList: String) {
            try {
                val publicationDate: String
                val contentAuthor: String
                val contentTag: String
                if (items.getJSONObject("info").getString("presentDate") != null) {
                    publicationDate = wAppApplication.toNewYorkTimeFromTaiwan(items.getJSONObject("info").getString("presentDate"))
                } else {
                    publicationDate = ""
                }
                if (items.getJSONObject("info").getString("reporter") != null) {
                    contentAuthor = items.getJSONObject("info").getString("reporter")
                } else {
                    contentAuthor = ""
                }
                if (items.has("tagList") && items.getJSONArray("tagList") != null) {
                    var separator = ","
                    if (items.getJSONArray("tagList").length() == 1) {

                        separator = ""
                    }
                    contentTag = buildString {
                        for (i in 0 until items.getJSONArray("tagList").length()) {
                            if (i != items.getJSONArray("tagList").length() - 1) {
                                append(items.getJSONArray("tagList").getJSONObject(i).getString("tagName"))
                                append(separator)
                            } else {
                                append(items.getJSONArray("tagList").getJSONObject(i).getString("tagName"))
                            }
                        }
                    }
                } else {
                    contentTag = ""
                }

                val gParams = SpecificParameters(storyList, "", "", "", "")
                val aParams = ArticleParameters("", "", "", "", "",
                    items.getJSONObject("entity").getString("headline"),
                    items.getJSONObject("info").getInt("categoryId").toString() + "/" + items.getJSONObject("info").getInt("articleId"),
                    publicationDate, contentAuthor, contentTag, "開放閱讀")

                // The event goes to the home category on the home tab, the video category on the
                // video tab, and the channel category on any other tab.
                if (AppState.currentTab == "indexTab") {

                    AnalyticsTracker.logEvent(context, EventAction.click_story, EventCategory.home_event,
                        AnalyticsSite.index, AppSection.app_index, AnalyticsCategory.index, gParams, aParams)
                } else {
                    if (AppState.currentTab == "video") {

                        AnalyticsTracker.logEvent(context, EventAction.click_story, EventCategory.video_event,
                            CateEvent(AppState.pageTitle), AppSection.app_video,
                            VideoEventAppVideo(AppState.currentTab, AppState.pageTitle), gParams, aParams)
                    } else {
                        AnalyticsTracker.logEvent(context, EventAction.click_story, EventCategory.cate_event,
                            CateEvent(AppState.pageTitle), AppSection.app_news,
                            CateEventAppNews(AppState.currentTab, AppState.pageTitle), gParams, aParams)
                    }
                }

                // Same pendingTabId rule as in trackTtsClick: on the home tab only, the text after
                // "list_" is kept.
                if (AppState.currentTab == "indexTab") {
                    if (storyList.indexOf("list_") != -1) {
                        AppState.pendingTabId = storyList.substring(storyList.indexOf("list_") + "list_".length, storyList.length)
                    } else {
                        AppState.pendingTabId = storyList
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val contentTag: String
                if (items.has("tagList") && items.getJSONArray("tagList") != null) {
                    var separator = ","
                    if (items.getJSONArray("tagList").length() == 1) {

                        separator = ""
                    }
                    contentTag = buildString {
                        for (i in 0 until items.getJSONArray("tagList").length()) {
                            if (i != items.getJSONArray("tagList").length() - 1) {
                                append(items.getJSONArray("tagList").getJSONObject(i).getString("tagName"))
                                append(separator)
                            } else {
                                append(items.getJSONArray("tagList").getJSONObject(i).getString("tagName"))
                            }
                        }
                    }
                } else {
                    contentTag = ""
                }

                val keys = ArrayList<String>()
                val values = ArrayList<String>()

                val subPageName: String
                val pageParam: String
                val linkClickParam: String

                if (AppState.currentTab == "indexTab") {
                    subPageName = AppState.pageTitle
                } else {
                    subPageName = AppState.newsHomeTitle + "/" + AppState.pageTitle
                }

                keys.add("screen_name")
                values.add(subPageName)

                keys.add("event_category")
                values.add(if (AppState.currentTab == "indexTab") "home_event" else "cate_event")

                keys.add("custom_page_url")
                values.add(subPageName)

                keys.add("custom_previous_page")
                values.add(AppState.previousPage)

                var pageParam2 = ""

                if (storyList != "") {
                    keys.add("story_list")
                    values.add(storyList)
                }

                if (items.getJSONObject("info").getString("presentDate") != null) {
                    keys.add("publication_date")
                    values.add(wAppApplication.toNewYorkTimeFromTaiwan(items.getJSONObject("info").getString("presentDate")))
                }
                if (items.getJSONObject("info").getString("reporter") != null) {
                    keys.add("content_author")
                    values.add(items.getJSONObject("info").getString("reporter"))
                }
                keys.add("content_tag")
                values.add(contentTag)

                keys.add("content_level")
                values.add("開放閱讀")

                keys.add("story_title")
                values.add(items.getJSONObject("entity").getString("headline"))

                keys.add("content_id")
                values.add(items.getJSONObject("info").getInt("categoryId").toString() + "/" + items.getJSONObject("info").getInt("articleId"))

                val pageParam3: String
                if (AppState.currentTab == "indexTab") {
                    pageParam = "app_index"
                    linkClickParam = "0,首頁"
                    pageParam3 = ""
                } else {
                    pageParam = "app_news"
                    linkClickParam = AppState.currentTab + "," + AppState.pageTitle
                    pageParam2 = ">" + AppState.currentTab + "," + AppState.pageTitle
                    pageParam3 = ">" + AppState.currentTab + "," + AppState.pageTitle
                }

                keys.add("cat")
                values.add("wjapp>" + pageParam + ">" + linkClickParam + pageParam2 + pageParam3)

                keys.add("cat_0")
                values.add("wjapp")
                keys.add("cat_1")
                values.add(pageParam)
                keys.add("cat_2")
                values.add(linkClickParam)

                if (AppState.currentTab != "indexTab") {
                    keys.add("cat_3")
                    values.add(AppState.currentTab + "," + AppState.pageTitle)

                    keys.add("cat_4")
                    values.add(AppState.currentTab + "," + AppState.pageTitle)

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        @JvmStatic
        public fun trackSaveClick(activity: FragmentActivity, items: JSONObject, storyList: String) {
            try {
                val publicationDate: String
                val contentAuthor: String
                val contentTag: String
                if (items.getJSONObject("info").getString("presentDate") != null) {
                    publicationDate = wAppApplication.toNewYorkTimeFromTaiwan(items.getJSONObject("info").getString("presentDate"))
                } else {
                    publicationDate = ""
                }
                if (items.getJSONObject("info").getString("reporter") != null) {
                    contentAuthor = items.getJSONObject("info").getString("reporter")
                } else {
                    contentAuthor = ""
                }
                if (items.has("tagList") && items.getJSONArray("tagList") != null) {
                    var separator = ","
                    if (items.getJSONArray("tagList").length() == 1) {

                        separator = ""
                    }
                    contentTag = buildString {
                        for (i in 0 until items.getJSONArray("tagList").length()) {
                            if (i != items.getJSONArray("tagList").length() - 1) {
                                append(items.getJSONArray("tagList").getJSONObject(i).getString("tagName"))
                                append(separator)
                            } else {
                                append(items.getJSONArray("tagList").getJSONObject(i).getString("tagName"))
                            }
                        }
                    }
                } else {
                    contentTag = ""
                }

                val gParams = SpecificParameters(storyList, "", "", "", "")
                val aParams = ArticleParameters("", "", "", "", "",
                    items.getJSONObject("entity").getString("headline"),
                    items.getJSONObject("info").getInt("categoryId").toString() + "/" + items.getJSONObject("info").getInt("articleId"),
                    publicationDate, contentAuthor, contentTag, "開放閱讀")

                // Home tab versus any other tab selects the home or channel category.
                // CateEventAppNews takes currentTab as a string, so no numeric conversion is
                // needed here.
                if (AppState.currentTab == "indexTab") {
                    AnalyticsTracker.logEvent(activity, EventAction.click_save_article, EventCategory.home_event,
                        AnalyticsSite.index, AppSection.app_index, AnalyticsCategory.index, gParams, aParams)
                } else {
                    AnalyticsTracker.logEvent(activity, EventAction.click_save_article, EventCategory.cate_event,
                        CateEvent(AppState.pageTitle), AppSection.app_news,
                        CateEventAppNews(AppState.currentTab, AppState.pageTitle), gParams, aParams)
                }

                if (AppState.currentTab == "indexTab") {
                    if (storyList.indexOf("list_") != -1) {
                        AppState.pendingTabId = storyList.substring(storyList.indexOf("list_") + "list_".length, storyList.length)
                    } else {
                        AppState.pendingTabId = storyList
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        @JvmStatic
        public fun recordRead(adapter: HomeAdapter, read: Boolean, item: JSONObject) {
            val readHistory = adapter.readHistory
            try {

                if (read) {
                    if (item.has("info")) {
                        if (item.has("udnMobileType")) {
                            readHistory.saveCollection(item.getJSONObject("info").getInt("articleId").toString(),
                                item.getString("udnMobileType"), item.toString())
                        } else {
                            readHistory.saveCollection(item.getJSONObject("info").getInt("articleId").toString(),
                                "news", item.toString())
                        }
                    } else if (item.has("uid")) {
                        if (item.has("udnMobileType")) {
                            readHistory.saveCollection(item.getString("uid"), item.getString("udnMobileType"), item.toString())
                        } else {
                            readHistory.saveCollection(item.getString("uid"), "news", item.toString())
                        }
                    }
                } else {
                    if (item.has("info")) {
                        readHistory.deleteCollection(item.getJSONObject("info").getInt("articleId").toString())
                    } else if (item.has("uid")) {
                        readHistory.deleteCollection(item.getString("uid"))
                    }
                }
            } catch (e: org.json.JSONException) {
                e.printStackTrace()
            }

        }

    }
}
