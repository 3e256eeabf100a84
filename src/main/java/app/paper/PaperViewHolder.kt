package app.paper

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.PaperItemBinding

/**
 * A row of the all-pages sheet; the adapter sets binding right after creating it.
 */
class PaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var binding: PaperItemBinding
}
