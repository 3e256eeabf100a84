/*
 * Applies API results to one of two fragments, choosing the branch by kind. For kind 0, a
 * successful channel payload is rendered into the adapter of ChannelOtherVideoMoreFragment after a
 * short delay. It is then saved as JSON under a per-channel key, the same entry bindContent reads
 * to show cached data next time. For any other kind, a successful history list immediately
 * replaces the items of HistoryPushFragment and is saved under one fixed key. Both branches write
 * through the fragment's prefs and skip caching while prefs is null.
 */
package channelvideo

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import history.HistoryPushFragment
import com.galmebex.wj.api.ApiError
import com.galmebex.wj.api.ApiResult
import com.galmebex.wj.api.ApiSuccess
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * kind 0 expects a ChannelOtherVideoMoreFragment; any other kind expects a HistoryPushFragment. A
 * mismatched fragment, or a value that is not an ApiResult, throws here, outside the try blocks.
 */
class FragmentObserver(private val fragment: Fragment, private val kind: Int) : Observer<Any?> {

    /**
     * The fragment and kind are fixed at construction, so each instance serves one screen for its
     * whole life.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val moreFragment = fragment as ChannelOtherVideoMoreFragment
                val result = value as ApiResult<*>
                when (result) {
                    is ApiSuccess -> {
                        // A null payload is ignored, which keeps whatever list is already shown.
                        val moreData = result.data as ChannelOtherVideoMoreData?

                        moreData?.let { data ->
                            try {
                                // Uses the same 300 ms delay as the cached render in bindContent,
                                // and runs on the main thread. This job is not stored in loadJob,
                                // so onDestroyView does not cancel it; after the delay it does nothing
                                // once the view is gone.
                                GlobalScope.launch(Dispatchers.Main) {
                                    try {
                                        delay(300)
                                        if (moreFragment.view == null) return@launch
                                        // Stored on the fragment so that trackSubCategoryClick can
                                        // later read the first category item.
                                        moreFragment.channelOtherVideoMoreList = data
                                        val moreAdapter = moreFragment.channelOtherVideoMoreAdapter
                                        val differ = moreAdapter.differ
                                        // Only the first category item's sub-items are shown. An
                                        // empty item list shows an empty list.
                                        differ.submitList(data.category?.item?.firstOrNull()?.subCategoryItem)

                                        // Serialized with the fragment's own Gson instance, the
                                        // same one bindContent uses to parse the cache.
                                        val json = moreFragment.gson.toJson(data)

                                        val sharedPreferences = moreFragment.prefs
                                        if (sharedPreferences != null) {
                                            val editor = sharedPreferences.edit()
                                            if (editor != null) {
                                                // For channel code "A1" the key is
                                                // "getChannelOtherVideoMoreListA1", and a null code
                                                // gives "getChannelOtherVideoMoreListnull".
                                                val updatedEditor = editor.putString("getChannelOtherVideoMoreList" + moreFragment.channelCode, json)
                                                // apply writes asynchronously, so the call returns
                                                // before the preferences file is saved.
                                                updatedEditor?.apply()
                                            }
                                        }

                                    } catch (e: Exception) { e.printStackTrace() }
                                }
                            } catch (e: Exception) { e.printStackTrace() }

                        }
                    }
                    is ApiError -> {
                        val message = result.error
                    }
                }
            }
            else -> {
                val historyFragment = fragment as HistoryPushFragment
                val result = value as ApiResult<*>
                when (result) {
                    is ApiSuccess -> {
                        val historyData = result.data
                        (historyData as List<Any?>?)?.let { list ->
                            try {
                                // Clearing before addAll makes the result replace the history
                                // instead of appending to it. Unlike kind 0, this branch has no
                                // delay and no view check.
                                historyFragment.historyItems.clear()

                                historyFragment.historyItems.addAll(list)

                                // A copy is submitted because the list differ ignores a list
                                // identical to the one it already holds, so passing historyItems
                                // itself would hide later changes.
                                historyFragment.historyPushAdapter.listAdapter.submitList(historyFragment.historyItems.toList())

                                val gson = historyFragment.gson
                                val json = gson.toJson(historyFragment.historyItems)

                                val sharedPreferences = historyFragment.prefs
                                if (sharedPreferences != null) {
                                    val editor = sharedPreferences.edit()
                                    if (editor != null) {
                                        // Unlike kind 0, the history cache uses one fixed key for
                                        // every result.
                                        val updatedEditor = editor.putString("historyPushDataList", json)
                                        updatedEditor?.apply()
                                    }
                                }

                            } catch (e: Exception) { e.printStackTrace() }
                        }
                    }
                    is ApiError -> {
                        val message = result.error
                    }
                }
            }
        }
    }
}
