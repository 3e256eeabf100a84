/*
 * Loads the past pushes each time the view is created and passes the outcome to an observer
 * through historyData. onCreateView inflates the layout, attaches the adapter and opens the
 * preferences. It registers the observer before it starts the coroutine that calls the repository.
 * The adapter reads its rows from an AsyncListDiffer, so nothing shows until a list is submitted
 * to listAdapter.
 */
package history

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.IndexedFunction1
import app.binding.HistoryPushBinding
import app.binding.HistoryPushRecyclerBinding
import app.coroutine.ChannelVideoRepository
import channelvideo.FragmentObserver
import com.galmebex.wj.R
import com.galmebex.wj.api.ApiError
import com.galmebex.wj.api.ApiResult
import com.galmebex.wj.api.ApiSuccess
import com.galmebex.wj.api.model.HistoryPushData
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * The drawer's push history page: the past pushes from push_data.json, newest first as the server
 * lists them. FragmentObserver kind 1 shows them and keeps them as historyPushDataList, which
 * ContentActivity's history_push mode pages through; a row opens its article (IndexedFunction1 10).
 */
class HistoryPushFragment : Fragment() {

    val historyItems = ArrayList<Any?>()
    val historyPushAdapter = HistoryPushAdapter()
    val gson = Gson()
    var prefs: SharedPreferences? = null
    /**
     * Typed with a star projection so that both ApiSuccess and ApiError fit. The coroutine that
     * sets it runs on the main thread, as setValue requires.
     */
    val historyData = MutableLiveData<ApiResult<*>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_historypush, container, false)
        val binding = HistoryPushRecyclerBinding(null, root, root.findViewById(R.id.historyPush_rv))
        binding.historyPushRv.layoutManager = LinearLayoutManager(requireContext())
        binding.historyPushRv.adapter = historyPushAdapter
        prefs = requireContext().getSharedPreferences(getString(R.string.sp_data), Context.MODE_PRIVATE)
        // Tied to the view lifecycle, so this observer is removed when the view is destroyed and a
        // new one is added on the next onCreateView.
        historyData.observe(viewLifecycleOwner, FragmentObserver(this, 1))
        viewLifecycleOwner.lifecycleScope.launch {
            // A successful response wraps its body, which may itself be null. A non-2xx response
            // becomes ApiError with the HTTP status message. Any exception, including the
            // NullPointerException that !! throws when the call returns null, becomes ApiError
            // with the exception's text.
            historyData.value = try {
                val response = ChannelVideoRepository().api.getHistoryPush()!!
                if (response.isSuccessful) ApiSuccess(response.body()) else ApiError(response.message())
            } catch (e: Exception) {
                ApiError(e.toString())
            }
        }
        return root
    }

    inner class HistoryPushAdapter : RecyclerView.Adapter<HistoryPushAdapter.Holder>() {
        /**
         * Diffs on a background thread and uses equals for both checks. Because HistoryPushData is
         * a data class, two pushes with identical fields count as the same unchanged row.
         */
        val listAdapter = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Any?>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        })

        inner class Holder(val binding: HistoryPushBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * The count is zero until a list is submitted to listAdapter.
         */
        override fun getItemCount() = listAdapter.currentList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_historypush, parent, false)
            return Holder(HistoryPushBinding(view, null))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Assumes that every submitted element is a HistoryPushData. Any other type throws
            // ClassCastException here.
            val item = listAdapter.currentList[position] as HistoryPushData
            holder.binding.setItem(item)
            // The title shows the send time exactly as the server sent it, unformatted.
            holder.binding.setTitle(item.sendTime)
            // Applies the bindings now, so the row has its content before it is measured rather
            // than on a later frame.
            holder.binding.executePendingBindings()
            // A new listener is set on each bind so that it captures this position's item, not an
            // item from the holder's earlier use.
            holder.itemView.setOnClickListener { IndexedFunction1(this@HistoryPushFragment, 10).invoke(item) }
        }
    }
}
