package history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.HistoryPushBinding
import app.binding.HistoryPushRecyclerBinding
import com.galmebex.wj.R
import com.galmebex.wj.api.interfaces.HistoricalPushAPI
import com.galmebex.wj.api.model.HistoryPushData
import com.galmebex.wj.content.ContentActivity
import com.google.gson.Gson
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The drawer's push history page: the past pushes from push_data.json, newest first as the server
 * lists them. A row opens its article in ContentActivity's history_push mode, which pages through
 * this same list (saved as historyPushDataList).
 */
class HistoryPushFragment : Fragment() {

    private var pushes: List<HistoryPushData> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_historypush, container, false)
        val binding = HistoryPushRecyclerBinding(null, root, root.findViewById(R.id.historyPush_rv))
        binding.historyPushRv.layoutManager = LinearLayoutManager(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val api = Retrofit.Builder().baseUrl("https://www.news.example/datafeed/")
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(HistoricalPushAPI::class.java)
                val response = api.getHistoryPush()
                if (response.isSuccessful) {
                    pushes = response.body() ?: emptyList()
                    binding.historyPushRv.adapter = PushAdapter()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return root
    }

    private fun open(position: Int) {
        val context = requireContext()
        context.getSharedPreferences(getString(R.string.sp_data), Context.MODE_PRIVATE).edit()
            .putString("historyPushDataList", Gson().toJson(pushes)).apply()
        val intent = Intent(context, ContentActivity::class.java)
        intent.putExtra("history_push", true)
        intent.putExtra("extend1", pushes[position].extend1)
        intent.putExtra("pre_previousPageView", "歷史推播")
        startActivity(intent)
    }

    private inner class PushAdapter : RecyclerView.Adapter<PushAdapter.Holder>() {
        inner class Holder(val binding: HistoryPushBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = pushes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_historypush, parent, false)
            return Holder(HistoryPushBinding(view, null))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.setItem(pushes[position])
            holder.binding.setTitle(pushes[position].sendTime)
            holder.binding.executePendingBindings()
            holder.itemView.setOnClickListener { open(holder.bindingAdapterPosition) }
        }
    }
}
