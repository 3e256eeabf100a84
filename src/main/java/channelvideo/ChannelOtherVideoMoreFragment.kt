/*
 * Shows a channel's "other videos" list, first from a copy cached in SharedPreferences and then
 * from the network result. onCreateView reads the "code" and "name" arguments and inflates the
 * binding. onViewCreated then creates the ViewModel and preferences, builds the adapter, and wires
 * the item click and the close button. It calls bindContent and trackScreenView last, and that
 * order matters because bindContent needs the adapter. bindContent starts the fetch and registers
 * a kind-0 FragmentObserver, which uses this fragment's public prefs, gson, adapter, channelCode
 * and channelOtherVideoMoreList fields to render the response and cache it again.
 */
package channelvideo

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.IndexedFunction1
import app.binding.OtherVideoMoreBaseBinding
import app.channelvideo.ChannelVideoViewModel
import app.channelvideo.ChannelViewModelFactory
import app.constants.AppState
import app.coroutine.ChannelVideoRepository
import analytics.AnalyticsTracker
import analytics.AppSection
import analytics.ArticleParameters
import analytics.EventAction
import analytics.EventCategory
import analytics.SpecificParameters
import analytics.VideoEvent
import analytics.VideoSubCateParams
import channelvideo2.ChannelVideoAdapter
import com.google.gson.Gson
import com.galmebex.wj.MainActivity
import com.galmebex.wj.R
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChannelOtherVideoMoreFragment : Fragment() {

    lateinit var viewModel: ChannelVideoViewModel
    lateinit var dataBinding: OtherVideoMoreBaseBinding
    /**
     * onDestroyView sets this to null, and FragmentObserver skips writing the cache while it is
     * null.
     */
    var prefs: SharedPreferences? = null
    /**
     * Holds only the cached-render job, so that onDestroyView can cancel it.
     */
    var loadJob: Job? = null
    var channelCode: String? = null
    var channelName: String? = null
    lateinit var other_video_more_rv: RecyclerView
    lateinit var channelOtherVideoMoreAdapter: ChannelVideoAdapter
    /**
     * Set by the cached render or by the observer. If trackSubCategoryClick reads it before either
     * has run, it throws, and the catch there only prints the stack trace.
     */
    lateinit var channelOtherVideoMoreList: ChannelOtherVideoMoreData
    val gson = Gson()
    @JvmField var screenPath: String = ""

    fun trackSubCategoryClick(item: ChannelOtherVideoMoreData.Category.Item.SubCategoryItem) {
        try {
            // Reads the id and name of the first category item, not of the clicked item. An empty
            // item list throws IndexOutOfBoundsException here, the catch below swallows it, and no
            // event is logged.
            val code = channelOtherVideoMoreList.category?.item?.get(0)?.subCategoryId
            val name = channelOtherVideoMoreList.category?.item?.get(0)?.subCategoryName
            val title = item.title
            item.link

            // The label is "list_" plus the sub-category name, so a null name gives "list_null"
            // through string templating.
            val specificParams = SpecificParameters("list_$name", "", "", "", "")

            val articleParams = ArticleParameters(1792, title, "")

            AnalyticsTracker.logEventWithPreviousPage(
                context = requireContext(),
                eventName = EventAction.click_video,
                eventCategory = EventCategory.video_event,
                screenView = VideoEvent(name),
                appSection = AppSection.app_video,
                category = VideoSubCateParams(code, name),
                specificParams = specificParams,
                articleParams = articleParams
            )
        } catch (e: Exception) { e.printStackTrace() }
    }

    // --- 數據分析與渲染 ---

    fun trackScreenView() {
        try {
            // Logs only when the context is MainActivity. requireContext throws
            // IllegalStateException when the fragment is detached, and the catch absorbs it.
            if (requireContext() is MainActivity) {
                // For example, page title "Home", home title "Video" and channel "News" give
                // "Home/Video/News". A null part appears as "null".
                screenPath = AppState.pageTitle + "/" + AppState.homeTitle + "/" + channelName

                val specificParams = SpecificParameters("", "", "", "", "")

                val articleParams = ArticleParameters(1920, "", "")

                AnalyticsTracker.logEventWithPreviousPage(
                    context = requireContext(),
                    eventName = EventAction.screen_view,
                    eventCategory = EventCategory.video_event,
                    screenView = VideoEvent(channelName),
                    appSection = AppSection.app_video,
                    category = VideoSubCateParams(channelCode, channelName),
                    specificParams = specificParams,
                    articleParams = articleParams
                )
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    fun setupRecyclerView() {
        val prefs: SharedPreferences = requireContext().getSharedPreferences(requireContext().getString(R.string.sp_data), Context.MODE_PRIVATE)
        // Falls back to 1 when no text size has been saved.
        val textSize = prefs.getInt("setting_text_size", 1)
        channelOtherVideoMoreAdapter = ChannelVideoAdapter(requireContext(), textSize)
        dataBinding.otherVideoMoreRv.apply {
            adapter = channelOtherVideoMoreAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // With no item animator, list updates are not animated.
            itemAnimator = null
        }
    }

    fun bindContent() {
        dataBinding.fragmentChannelOtherVideoMoreTitle.text = channelName

        // 觸發網路抓取
        channelCode?.let { code ->
            viewModel.viewModelScope.launch {
                viewModel.fetchChannelVideo(code)
            }
        }

        // 先以快取資料顯示列表
        val preData = prefs?.getString("getChannelOtherVideoMoreList$channelCode", "")
        if (!preData.equals("", false)) {
            // Stored in loadJob so onDestroyView can cancel it before it touches a destroyed view.
            loadJob = GlobalScope.launch(Dispatchers.Main) {
                try {
                    // This render and the observer both wait 300 ms, so whichever submits last
                    // decides what the list shows.
                    delay(300)
                    // The TypeToken subclass carries the full generic type to Gson.
                    val itemType = ChannelVideoMoreTypeToken().type
                    channelOtherVideoMoreList = gson.fromJson(preData, itemType)
                    // Only the sub-items of the first category item are shown.
                    channelOtherVideoMoreAdapter.differ.submitList(channelOtherVideoMoreList.category?.item?.firstOrNull()?.subCategoryItem)
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel.videoData.observe(viewLifecycleOwner, FragmentObserver(this, 0))
    }

    // --- 生命週期 ---

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments leave both fields null, so the title is blank and bindContent starts
        // no fetch.
        channelCode = arguments?.getString("code")
        channelName = arguments?.getString("name")
        dataBinding = OtherVideoMoreBaseBinding.inflate(
            inflater,
            container,
            false
        )
        return dataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // These steps run in order. If one throws, for example because onViewCreated failed
            // before this lateinit field was set, the steps after it are skipped.
            other_video_more_rv.adapter = null
            prefs = null
            loadJob?.cancel()
            dataBinding.btnClose.setOnClickListener(null)
        } catch(e : Exception) { e.printStackTrace() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Scoped to this fragment, so the factory and its new repository are used only when no
            // ViewModel exists yet for it.
            viewModel = ViewModelProvider(
                this,
                ChannelViewModelFactory(ChannelVideoRepository())
            )[ChannelVideoViewModel::class.java]

            prefs = requireContext().getSharedPreferences(getString(R.string.sp_data), Context.MODE_PRIVATE)
            // The !! makes a layout without this id throw, which ends setup in the catch below.
            other_video_more_rv = view.findViewById<RecyclerView>(R.id.other_video_more_rv)!!

            // Must run before onItemClick is set and before bindContent, because both use the
            // adapter created here.
            setupRecyclerView()

            // 綁定點擊事件：專輯點擊埋點
            channelOtherVideoMoreAdapter.onItemClick = { subItem ->
                // 延遲 400ms 後開啟播放器
                GlobalScope.launch(Dispatchers.Main) {
                    // Runs on GlobalScope, so the delayed step still runs if the fragment closes
                    // within the 400 ms. After the delay, an item missing its link, sub-category
                    // id or keys is ignored.
                    subItem.run {
                        delay(timeMillis = 400)

                        // Index 8 tracks the click and opens the video pager on this video, with
                        // the sub-category's list.
                        if (link != null && subCategoryId != null && keys != null) {
                            IndexedFunction1(this@ChannelOtherVideoMoreFragment, 8).invoke(this)
                        }
                    }
                }
            }

            // Closing pops this fragment off the parent's back stack.
            dataBinding.btnClose.setOnClickListener { parentFragmentManager.popBackStack() }

            bindContent()
            trackScreenView()

        } catch (e: Exception) {
            // Any exception skips the remaining setup, so a failure before bindContent leaves the
            // list empty and unobserved.
            e.printStackTrace()
        }
    }
}
