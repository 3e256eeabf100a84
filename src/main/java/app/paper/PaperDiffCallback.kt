/*
 * Lets the list diff treat two items as the same only when they are the same object.
 */
package app.paper

import androidx.recyclerview.widget.DiffUtil
import app.newspaper.NewsPaperData

class PaperDiffCallback : DiffUtil.ItemCallback<NewsPaperData>() {
    override fun areItemsTheSame(oldItem: NewsPaperData, newItem: NewsPaperData): Boolean {
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: NewsPaperData, newItem: NewsPaperData): Boolean {
        // Contents count as unchanged when the ids match.
        return oldItem.id == newItem.id
    }
}
