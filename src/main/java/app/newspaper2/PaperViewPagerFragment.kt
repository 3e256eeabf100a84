/*
 * Shows one newspaper as swipeable pages, with a tab for each paper category and buttons for
 * sorting, sharing, date and page lists. Once the network observer in onViewCreated reports a
 * connection, observeViewModels loads categories into defaultMenuList. Their types set a flag
 * through dateCache, and that flag makes loadSortedTabs merge the categories with the order saved
 * in shared preferences, build the tabs and ask PaperViewModel for the first paper file. Each
 * papers emission installs a new PaperPagerAdapter, and updatePaperInfo copies the current page's
 * fields into the string state that the header, share text and both analytics methods read. Two
 * flags stop observers and the page-change callback from being added twice to one view, and
 * onDestroyView clears them so the next view registers again.
 */
package app.newspaper2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsTracker
import analytics.AppSection
import analytics.ArticleParameters
import analytics.EventAction
import analytics.EventCategory
import analytics.MenuEventParameters
import analytics.NewspaperAppNewspaperEvent
import analytics.NewspaperEvent
import analytics.SpecificParameters
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galmebex.wj.R
import com.galmebex.wj.wAppApplication
import app.constants.AppState
import app.binding.NewspaperBaseBinding
import app.dialog.ToastDialog
import network.NetworkStateLiveData
import network.NetworkStatus
import app.newspaper.DateItem
import app.newspaper.NewsPaperData
import app.newspaper.PaperCategory
import paper.viewer.PaperViewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections

class PaperViewPagerFragment : Fragment() {

    companion object {
        @JvmField
        var customPageUrl = ""
    }

    var menuList: ArrayList<PaperCategory> = ArrayList()
    var paperList: List<NewsPaperData?> = emptyList()
    lateinit var paperViewModel: PaperViewModel
    var paperDate = ""
    /**
     * Holds the page's publishTime as text, set by updatePaperInfo, and sendPaperEvent passes it
     * to wAppApplication.toNewYorkDateTime.
     */
    var paperPageId = ""
    var paperOrder = ""
    var pageName = ""
    var paperId = ""
    lateinit var binding: NewspaperBaseBinding
    var shareUrl = ""
    var shareText = ""
    var paperTime = ""
    var pageId = ""
    var paperName = ""
    var menuDataJson: String = ""
    lateinit var tab_layout: TabLayout
    /**
     * Index of the tab picked on the sort screen, read from the "clickPos" extra in
     * onActivityResult; it stays -1 until that result arrives.
     */
    var clickedPosition: Int = -1
    var isLoaded: Boolean = false
    var sortPreferences: SharedPreferences? = null
    var cachedFlag: Boolean? = null
    lateinit var paperAreaListViewModel: PaperCategoryViewModel
    lateinit var btn_paper_navigate_to_home: ImageView
    val defaultMenuList: ArrayList<PaperCategory> = ArrayList()
    val tabTitles = ArrayList<String>()
    var currentTitle: String = ""

    var sortedMenuList = ArrayList<PaperCategory>()
    var forLoop = 0
    var hasExpired = false
    /**
     * Set inside the categories observer before it observes this value, so the new observer gets
     * the latest value at once and loadSortedTabs runs in the same pass.
     */
    val dateCache = MutableLiveData<Boolean>()
    var menuChanged: Boolean = false
    var pageUrl = ""

    /**
     * Filled by loadDateRange through selectTab, which clears it first so each tab change starts
     * from an empty list.
     */
    val dateList = ArrayList<DateItem>()
    var paperCategory = ""
    var currentPageName: String = ""
    var forLoopCount = 0
    var pagePosition = 0
    var analyticsScreenName: String = "temp_FA_paper_pageView"
    var pendingPosition = 0
    var unusedCounter = 0
    var unusedIndex = 0
    var isPageSelected = false
    var barAnimationDisabled = false
    /**
     * Both flags live on the fragment, not the view, so onDestroyView must reset them or a
     * recreated view would never get its observers or page callback.
     */
    private var observersRegistered = false
    private var pageCallbackRegistered = false

    /**
     * Builds the newspaper click event from the fields updatePaperInfo last set, so it must run
     * after a page has been shown or the names and ids are still empty strings; any exception is
     * only printed.
     */
    fun trackPaperView(screentoSend: String) {
        try {
            val specificParameters = SpecificParameters(
                "",
                term = screentoSend,
                searchTerm = "",
                action = "",
                fontSize = ""
            )

            val articleParameters = ArticleParameters(
                channelType = 1920,
                videoTitle = "",
                audioDuration = ""
            )

            val newspaperEvent = NewspaperEvent(
                paperName = paperName,
                faPaperDate = paperDate,
                pageId = pageId,
                pageName = pageName
            )

            val appNewspaperEvent = NewspaperAppNewspaperEvent(
                faPaperCode = paperCategory,
                paperName = paperName,
                pageId = pageId,
                pageName = pageName
            )

            AnalyticsTracker.logEventWithPreviousPage(
                context = requireContext(),
                eventName = EventAction.click_item,
                eventCategory = EventCategory.newspaper_event,
                screenView = newspaperEvent,
                appSection = AppSection.app_newspaper,
                category = appNewspaperEvent,
                specificParams = specificParameters,
                articleParams = articleParameters,
                null
            )
        } catch (d: Exception) {
            d.printStackTrace()
        }


        // The two lists pair up by position, so each key at index i belongs to the value at the
        // same index, and they must be added in step.
        try {
            // 事件參數的鍵與對應的值
            val keys = ArrayList<String>()
            val values = ArrayList<String?>()
            keys.add("event_category")
            values.add("newspaper_event")
            keys.add("custom_page_url")
            values.add(customPageUrl)
            keys.add("custom_previous_page")
            values.add(AppState.previousPage)
            keys.add("term")
            values.add(screentoSend)
            keys.add("cat")
            // With paperCategory "A", paperName "B", pageId "3" and pageName "C", this gives
            // "wjapp>app_newspaper>A,B>3,C"; cat_2 and cat_3 repeat its last two segments.
            values.add("wjapp>app_newspaper>$paperCategory,$paperName>$pageId,$pageName")
            keys.add("cat_0")
            values.add("wjapp")
            keys.add("cat_1")
            values.add("app_newspaper")
            keys.add("cat_2")
            values.add("$paperCategory,$paperName")
            keys.add("cat_3")
            values.add("$pageId,$pageName")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same event as trackPaperView with param as the term, except that the article parameters
     * carry the converted publish time of the current page.
     */
    fun sendPaperEvent(param: String) {
        try {
            val specificParameters = SpecificParameters(
                "",
                term = param,
                searchTerm = "",
                action = "",
                fontSize = ""
            )

            val articleParameters = ArticleParameters(
                channelType = 1920,
                videoTitle = "",
                audioDuration = wAppApplication.toNewYorkDateTime(paperPageId)
            )

            val newspaperEvent = NewspaperEvent(
                paperName = paperName,
                faPaperDate = paperDate,
                pageId = pageId,
                pageName = pageName
            )

            val appNewspaperEvent = NewspaperAppNewspaperEvent(
                faPaperCode = paperCategory,
                paperName = paperName,
                pageId = pageId,
                pageName = pageName
            )

            AnalyticsTracker.logEventWithPreviousPage(
                context = requireContext(),
                eventName = EventAction.click_item,
                eventCategory = EventCategory.newspaper_event,
                screenView = newspaperEvent,
                appSection = AppSection.app_newspaper,
                category = appNewspaperEvent,
                specificParams = specificParameters,
                articleParams = articleParameters,
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Fills dateList with the paper date and six earlier dates, oldest first, and shows the newest
     * in textPaperDate. A true flag steps back one day at a time; false steps back seven, so the
     * list spans six weeks.
     */
    @SuppressLint("SetTextI18n")
    fun loadDateRange(paperDate: String, darkModeOn: Boolean) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val currentDateItem: DateItem
        try {
            // 將目前報紙的日期作為第一個項目加入
            currentDateItem = DateItem(paperDate)
            // The unparsed date goes in before parsing, so on a ParseException the list holds just
            // this one entry and the label is not updated.
            dateList.add(currentDateItem)

            // 建立以 paperDate 為基準的日曆
            val date = sdf.parse(paperDate)
            if (date != null) {
                val calendar: Calendar = Calendar.getInstance()
                calendar.time = date

                // Six steps, so the list always ends with seven items when parsing works; the
                // calendar keeps its moved value, and each step counts back from the previous one.
                val daysRange = 1..6
                for (day in daysRange) {
                    if (darkModeOn) {
                        calendar.add(Calendar.DATE, -1)
                    } else {
                        calendar.add(Calendar.DATE, -7)
                    }

                    val darkModeOff = calendar.time
                    val dateItem = DateItem(sdf.format(darkModeOff))
                    dateList.add(dateItem)
                }
            }

            // 因為我們是從新到舊加入，我們需要反轉列表使其從舊到新排列
            Collections.reverse(dateList)

            // After the reverse, the last item is the paper date itself, so the label shows the
            // date of the open paper.
            dateList.forEachIndexed { index, dateItem ->
                if (index == dateList.size - 1) {
                    binding.textPaperDate.text = dateItem.date
                }
            }
            for (element in dateList) {
                element.date
            }


        } catch (e: ParseException) {
            // Only a parse failure is caught; the dates already added stay in dateList.
            e.printStackTrace()
        }
    }

    /**
     * Takes the date part of the category's file name and rebuilds the date list; position must be
     * a valid index into list.
     */
    fun selectTab(position: Int, list: MutableList<PaperCategory>) {
        // Traditional Chinese locales use plain ".json" files, and every other locale uses the
        // "_sc.json" suffix, so the cut must match the locale's file name.
        val extension: String =
            if (AppState.locale == "zh-Hant-TW" || AppState.locale == "zh-TW") ".json" else "_sc.json"

        val fileNameWithoutExtension = list[position].fileName.substringBefore(extension)

        // Keeps the text after the first dash, so a file "name-stamp.json" gives "stamp"; a name
        // with no dash keeps the whole stem.
        paperDate = fileNameWithoutExtension.substringAfter("-")
        dateList.clear()
        // A category of type 0 gets daily steps, and every other type gets weekly steps.
        if (list[position].type == 0) {
            loadDateRange(paperDate, true)
        } else {
            loadDateRange(paperDate, false)
        }
    }

    /**
     * Copies the fields of the page at position into the fragment's state and header; an empty
     * paperList leaves everything unchanged.
     */
    fun updatePaperInfo(position: Int) {
        if (paperList.isNotEmpty()) {
            paperOrder = paperList[position]?.pageOrder.toString()
            pageName = paperList[position]?.pageName.toString()
            paperPageId = paperList[position]?.publishTime.toString()
            binding.textPaperPageName.text = String.format(
                resources.getString(R.string.paper_page_order_and_page_name),
                paperOrder, pageName
            )

            // The !! throws if the entry or its id is null; the part before the first underscore
            // becomes the share id.
            paperId = paperList[position]?.id!!.substringBefore("_")
            paperTime = paperList[position]?.presentDate.toString()
            pageId = paperList[position]?.pageId.toString()
            shareUrl = AppState.PaperShareUrl
            // The template is filled only when the template, id, time and page id are all
            // non-empty; otherwise shareUrl keeps the raw template text.
            if (shareUrl != "" && (paperId != "" && paperTime != "" && pageId != "")) {
                shareUrl = shareUrl.replace("{id}", paperId).replace("{time}", paperTime)
                    .replace("{page_id}", pageId)
            }
            paperName = paperList[position]?.paperName.toString()
            if (paperName != "" && (paperTime != "" && pageId != "")) {
                // Dashes become slashes only for the share text, after shareUrl has already used
                // the dashed form, so "a-b-c" appears as "a/b/c" in the text alone.
                paperTime = paperTime.replace("-", "/")
                shareText = "範例新聞 $paperName $paperTime $pageId"
            }

        }
    }

    fun observeViewModels() {
        tab_layout = binding.tabLayoutPaperTitleContainer

        // The network observer can fire on every reconnect. The categories and the page-change
        // callback are registered only once for each view.
        if (!observersRegistered) {
            // defaultMenuList outlives the view, so a recreated view reuses the categories it
            // already has and only observes them again.
            if (defaultMenuList.isEmpty()) paperAreaListViewModel.loadCategories()
            // A value that is not an ArrayList is skipped without changing AppState.menuList or
            // the tabs.
            paperAreaListViewModel.categories.observe(viewLifecycleOwner) { list ->
                AppState.menuList = list as? ArrayList<PaperCategory> ?: return@observe
                defaultMenuList.clear()
                defaultMenuList.addAll(list)
                forLoop = 0
                // Stops at the first category whose type is not 0. Types 0, 0, 2 set hasExpired at
                // index 2; all zeros leave it as it was.
                while (forLoop < defaultMenuList.size) {
                    if (defaultMenuList[forLoop].type != 0) {
                        hasExpired = true
                        break
                    }
                    ++forLoop
                }
                // setValue needs the main thread, which holds here because LiveData observers run
                // there.
                dateCache.setValue(hasExpired)
                dateCache.observe(viewLifecycleOwner) { hasExpired ->
                    cachedFlag = hasExpired as Boolean?
                    if (cachedFlag != null) {
                        loadSortedTabs()
                        selectTab(0, menuList)
                    }
                }
            }
        }
        // A later reconnect on the same view does not add another papers observer.
        if (observersRegistered) return
        observersRegistered = true

        // Empty or null emissions leave the current adapter and paper fields in place.
        paperViewModel.papers.observe(viewLifecycleOwner) { paper ->

            if (!paper.isNullOrEmpty()) {
                paperList = paper
                // A fresh adapter per emission replaces the old pages, and the callback gets code
                // 4 with this fragment.
                binding.viewPagerPaper.adapter = PaperPagerAdapter(requireActivity(), ArrayList(paper), PaperFragmentCallback(4, this))

                // 顯示第一頁
                binding.viewPagerPaper.currentItem = 0
                updatePaperInfo(0)
            }
        }
    }


    /**
     * Alias for observeViewModels, so it follows the same once-per-view guard.
     */
    fun setupViewModelObservers() = observeViewModels()

    /**
     * Alias for setupClickListeners; it sets every button, not only the back button.
     */
    fun setupBackButton() = setupClickListeners()

    fun setupClickListeners() {
        // Each button gives PaperClickListener its own code: 0 sort, 1 share, 2 date, 3 all pages,
        // 4 home.
        btn_paper_navigate_to_home.setOnClickListener(PaperClickListener(4, this))
        binding.btnPaperShare.setOnClickListener(PaperClickListener(1, this))
        setupSortButton()
        // ViewPager2 keeps every registered callback, so without this flag each reconnect would
        // add one more and page changes would be handled several times; setOnClickListener
        // replaces the old listener, so the buttons need no flag.
        if (!pageCallbackRegistered) {
            pageCallbackRegistered = true
            // observe viewpager2 swipe event
            binding.viewPagerPaper.registerOnPageChangeCallback(NewspaperPageChangeCallback(this))
        }
        binding.btnPaperSelectTime.setOnClickListener(PaperClickListener(2, this))
        binding.btnPaperButton.setOnClickListener(PaperClickListener(3, this))
    }

    /**
     * Called on every disconnected emission, so each drop in the network shows another dialog.
     */
    fun showNetworkError() {
        val toastDialog = ToastDialog.newInstance(
            R.mipmap.icon_alert,
            getString(R.string.subscription_networkError)
        )
        // Requires the host context to be an AppCompatActivity; any other context makes the cast
        // throw.
        toastDialog.show((requireContext() as AppCompatActivity).supportFragmentManager, "Dialog")
        return
    }

    /**
     * Builds the tabs from the category order saved under "menuDatas", or from the default order
     * when nothing is saved, then opens the first category. menuList must end up non-empty,
     * because index 0 is read without a check.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadSortedTabs() {
        // 首次設定 TabLayout
        sortPreferences =
            requireActivity().getSharedPreferences(getString(R.string.sp_paper_sort_data), Context.MODE_PRIVATE)
        // sortPreferences is kept in a field so onActivityResult can read the updated order from
        // the same file later.
        sortPreferences?.let {
            menuDataJson = it.getString("menuDatas", "").toString()
            if (menuDataJson != "") {
                val gson = Gson()
                val listType = object : TypeToken<ArrayList<PaperCategory>>() {}.type
                val savedList: ArrayList<PaperCategory>? = gson.fromJson(menuDataJson, listType)
                // A JSON value of "null" makes Gson return null, which becomes an empty list here.
                sortedMenuList = savedList ?: ArrayList()
                var sortedCategories = ArrayList<PaperCategory>()

                // 依使用者儲存的順序取出預設列表中的項目，並沿用儲存的 weight
                for (i in 0 until sortedMenuList.size) {
                    // Saved entries are matched to current categories by code; saved codes that no
                    // longer exist are dropped, and each match is copied so the saved weight does
                    // not change the default entry.
                    val matched = defaultMenuList.firstOrNull { category ->
                        category.code == sortedMenuList[i].code
                    }
                    if (matched != null) {
                        sortedCategories.add(matched.copy())
                        sortedCategories[sortedCategories.size - 1].weight = sortedMenuList[i].weight
                    }
                }

                if (defaultMenuList.isNotEmpty()) {
                    // The count decides which way to reconcile: more defaults means new categories
                    // to append, and more sorted items means entries to drop. When the counts are
                    // equal, nothing is added or removed.
                    if (defaultMenuList.size > sortedCategories.size) {
                        // 找出預設列表中有但排序列表沒有的項目
                        val missingItems = HashSet<PaperCategory>()
                        for (defaultCategory in defaultMenuList) {
                            if (sortedCategories.none { it.code == defaultCategory.code }) {
                                missingItems.add(defaultCategory)
                            }
                        }
                        for (element in missingItems) {
                            element.code
                        }
                        // Appended items keep their default weight, so the weight sort below, not
                        // the set's order, decides where they land.
                        sortedCategories.addAll(missingItems)
                        sortedCategories.size
                        for (i in sortedCategories.indices) {
                            sortedCategories[i].code
                        }
                    } else if (sortedCategories.size > defaultMenuList.size) {
                        // 找出排序列表中有但預設列表沒有的項目，並將其移除
                        val extraItems = HashSet<PaperCategory>()
                        for (customCategory in sortedCategories) {
                            if (defaultMenuList.none { it.code == customCategory.code }) {
                                extraItems.add(customCategory)
                            }
                        }
                        // Keeps the user's order while leaving out every code found in extraItems.
                        val keptItems = ArrayList<PaperCategory>()
                        for (customCategory in sortedCategories) {
                            if (extraItems.none { it.code == customCategory.code }) {
                                keptItems.add(customCategory)
                            }
                        }
                        keptItems.size
                        for (i in keptItems.indices) {
                            keptItems[i].code
                        }
                        sortedCategories = keptItems
                    }
                    for (element in sortedCategories) {
                        element.code
                    }
                    // The sort is stable, so items with equal weight keep their merged order; the
                    // result then becomes menuList.
                    sortedCategories.sortWith(compareBy { category -> category.weight })

                    for (element in sortedCategories) {
                        element.code
                    }
                    menuList = sortedCategories
                }
            } else {
                // With nothing saved, menuList is the same list object as defaultMenuList, so a
                // later clear and refill of the defaults also changes menuList.
                menuList = defaultMenuList
            }
        }
        // The first category in the final order is the one whose paper loads first and whose code
        // goes into the analytics events.
        paperCategory = menuList[0].code

        for (i in menuList.indices) {
            tab_layout.addTab(tab_layout.newTab().setText(menuList[i].name))
            tabTitles.add(menuList[i].name) // Initial sorted title
        }
        selectTab(0, menuList)
        // Selecting tab 0 rebuilds the dates, and loading its file triggers the papers observer
        // that builds the pager.
        paperViewModel.loadPaper(menuList[0].fileName)
        // The tab listener is added after the tabs, so building them does not send selection
        // events to it.
        tab_layout.addOnTabSelectedListener(NewspaperTabListener(this))
    }

    fun setupSortButton() {
        try {
            binding.btnPaperSort.setOnClickListener(PaperClickListener(0, this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the return from the sort screen under request code 1111 by renaming the tabs in the
     * saved order, selecting the clicked one and logging a menu event.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1111 && data != null) {
            val extras = data.extras
            clickedPosition = extras?.getInt("clickPos") ?: 0
            // The saved list replaces menuList as it is, without the reconciliation loadSortedTabs
            // does; if sortPreferences is null or empty, menuList stays as before.
            sortPreferences?.let {
                menuDataJson = it.getString("menuDatas", "").toString()
                if (menuDataJson != "") {
                    val listType = object : TypeToken<ArrayList<PaperCategory>>() {}.type
                    val savedList: ArrayList<PaperCategory>? = Gson().fromJson(menuDataJson, listType)
                    sortedMenuList = savedList ?: ArrayList()
                    menuList = sortedMenuList
                }
            }
            // The existing tabs are renamed in place rather than rebuilt, so the tab count stays
            // the same as when loadSortedTabs built them.
            for (i in 0 until menuList.size) {
                tab_layout.getTabAt(i)?.text = sortedMenuList[i].name
            }
            menuChanged = true
            // Selecting the tab goes through NewspaperTabListener; menuChanged is set first so
            // that listener can tell the change came from a reorder.
            tab_layout.getTabAt(clickedPosition)?.select()
            requireContext()
            // clickedPosition falls back to 0 when the extras are missing, and it must be a valid
            // index into menuList.
            val categoryCode = menuList[clickedPosition].code
            val categoryName = menuList[clickedPosition].name
            try {
                val specificParameters = SpecificParameters(
                    "",
                    term = categoryName,
                    searchTerm = "",
                    action = "",
                    fontSize = ""
                )

                val articleParameters = ArticleParameters(
                    channelType = 1920,
                    videoTitle = "",
                    audioDuration = ""
                )

                AnalyticsTracker.logEventWithPreviousPage(
                    context = requireContext(),
                    eventName = EventAction.click_channel,
                    eventCategory = EventCategory.menu_event,
                    screenView = MenuEventParameters,
                    appSection = AppSection.app_newspaper,
                    category = NewspaperAppNewspaperEvent(
                        faPaperCode = categoryCode,
                        paperName = categoryName,
                        pageId = pageId,
                        pageName = pageName
                    ),
                    specificParams = specificParameters,
                    articleParams = articleParameters,
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val keys = ArrayList<String>()
                val values = ArrayList<String?>()
                keys.add("event_category")
                values.add("menu_event")
                keys.add("custom_page_url")
                values.add(pageUrl)
                keys.add("custom_previous_page")
                values.add(AppState.previousPage)
                keys.add("term")
                values.add(categoryName)
                keys.add("cat")
                values.add("wjapp>app_newspaper>$categoryCode,$categoryName>$pageId,$pageName")
                keys.add("cat_0")
                values.add("wjapp")
                keys.add("cat_1")
                values.add("app_newspaper")
                keys.add("cat_2")
                values.add("$categoryCode,$categoryName")
                keys.add("cat_3")
                values.add("$pageId,$pageName")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // previousPage gets a default only when it is empty, so a value set elsewhere is kept.
            if (AppState.previousPage == "") {
                AppState.previousPage = "報紙新聞/我的報紙"
            }
        }
    }

    /**
     * Both view models are scoped to this fragment, so they and their loaded data survive view
     * recreation, while the binding and the home button belong to the new view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NewspaperBaseBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        btn_paper_navigate_to_home = binding.btnPaperNavigateToHome
        paperAreaListViewModel = ViewModelProvider(this).get(PaperCategoryViewModel::class.java)
        paperViewModel = ViewModelProvider(this).get(PaperViewModel::class.java)
        return binding.root
    }

    /**
     * Listeners are cleared to drop their references to this fragment; the try covers a binding
     * that was never set up.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        observersRegistered = false
        pageCallbackRegistered = false
        try {
            btn_paper_navigate_to_home.setOnClickListener(null)
            binding.btnPaperShare.setOnClickListener(null)
            binding.btnPaperSort.setOnClickListener(null)
            binding.btnPaperSelectTime.setOnClickListener(null)
            binding.btnPaperButton.setOnClickListener(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // A new PaperResumeThread starts on every resume, with this fragment and 0.
        PaperResumeThread(this, 0).start()
    }

    /**
     * Each connected emission re-runs both setup methods; their flags stop duplicate observers and
     * callbacks, while the click listeners are simply set again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The network LiveData is bound to viewLifecycleOwner, so it stops with the view and a new
        // one is made for each view.
        val networkState: LiveData<NetworkStatus> = NetworkStateLiveData(requireContext())
        networkState.observe(viewLifecycleOwner) { isConnected ->
            // 有網路時載入資料並設定按鈕，否則顯示錯誤
            if (isConnected.connected) {
                observeViewModels()
                setupClickListeners()
            } else {
                showNetworkError()
            }
        }
    }
}
