/*
 * Shows a list of NewsPaperData as image tiles in a RecyclerView, outlines the row at one fixed
 * position and passes row taps to a callback. ListAdapter diffs each submitted list with the
 * shared PaperDiffCallback. onCreateViewHolder inflates the single data-bound row type, and
 * onBindViewHolder fills that binding, loads the image through Glide and sets the stroke and the
 * click listener.
 */
package app.paper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.PaperItemBinding
import app.newspaper.NewsPaperData
import com.bumptech.glide.Glide
import com.galmebex.wj.R

class PaperAdapter (
    val context: Context,
    val selectedPosition: Int,
    val listener: (NewsPaperData, Int) -> Unit
) :
    ListAdapter<NewsPaperData, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Always 0, so onCreateViewHolder only ever takes its 0 branch; its else branch throws for any
     * other view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PaperViewHolder -> {
                val model = getItem(position)
                with(holder) {
                    binding.model = model

                    binding.executePendingBindings()

                    // The image is decoded at a fixed 171 by 300 size with no fade, and og_image
                    // is shown while it loads and if loading fails.
                    Glide.with(binding.root)
                        .load(model.getImagePath())
                        .dontAnimate()
                        .override(171, 300)
                        .placeholder(R.mipmap.og_image)
                        .error(R.mipmap.og_image)
                        .into(binding.imageView)

                    val vStroke = holder.itemView.findViewById<View>(R.id.v_stroke)!!

                    // The listener looks up the item at the position captured when this row was
                    // bound.
                    holder.itemView.setOnClickListener {
                        listener(getItem(position), position)
                    }

                    // Both branches set the visibility because a recycled row keeps the stroke
                    // state from whatever it showed before.
                    if (position == selectedPosition) {
                        vStroke.visibility = View.VISIBLE
                    } else {
                        vStroke.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = PaperItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PaperViewHolder(binding.root).apply {
                    this.binding = binding
                }
            }
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    companion object {
        val diffCallback = PaperDiffCallback()
    }
}
