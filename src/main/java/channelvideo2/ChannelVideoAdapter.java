/*
 * Video rows live in an AsyncListDiffer, which compares each submitted list with the current one
 * off the main thread and posts only the changes to this adapter. textSize is fixed at
 * construction, so onCreateViewHolder builds every row with one of the two binding layouts.
 * onBindViewHolder sends either binding's views through the shared bind method. It then attaches a
 * SubCategoryClickListener carrying the item and a flag for the row type.
 */
package channelvideo2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.OtherVideoItemBaseBinding;
import app.binding.VideoItemBaseBinding;

import com.bumptech.glide.Glide;
import com.galmebex.wj.R;
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData.Category.Item.SubCategoryItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The videos of one sub-category on the more-videos page. Text-size modes 0 and 1 use the regular
 * row (CategoryViewHolder), any other mode the size-change row (SubCategoryViewHolder); a tap goes
 * to onItemClick.
 */
public final class ChannelVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final int textSize;
    public Function1<SubCategoryItem, Unit> onItemClick;
    /**
     * Rows are the differ's current list; the adapter keeps no list of its own.
     */
    public final AsyncListDiffer<SubCategoryItem> differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<SubCategoryItem>() {
        @Override
        public boolean areItemsTheSame(SubCategoryItem oldItem, SubCategoryItem newItem) {
            // Items match by link. String.valueOf turns a null old link into "null" instead of
            // throwing. A null new link never matches, so that row is removed and inserted rather
            // than updated.
            return String.valueOf(oldItem.getLink()).equals(newItem.getLink());
        }

        @Override
        public boolean areContentsTheSame(SubCategoryItem oldItem, SubCategoryItem newItem) {
            // Same link but unequal models means the row is rebound in place.
            return oldItem.equals(newItem);
        }
    });

    public ChannelVideoAdapter(Context context, int textSize) {
        this.context = context;
        this.textSize = textSize;
    }

    @Override
    public int getItemCount() {
        // Zero until a list is submitted to differ, since AsyncListDiffer starts with an empty
        // list.
        return differ.getCurrentList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType is not overridden, so every row shares one view type and the layout
        // depends only on textSize: 0 and 1 give the regular row, 2 gives the size-change row.
        if (textSize != 1 && textSize != 0) {
            OtherVideoItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.home_other_video_small_adapter_size_change, parent, false);
            SubCategoryViewHolder holder = new SubCategoryViewHolder(binding.getRoot());
            // The binding is kept on the holder so each bind reaches its views without
            // findViewById.
            holder.binding = binding;
            return holder;
        }
        VideoItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.home_other_video_small_adapter, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(binding.getRoot());
        holder.binding = binding;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubCategoryItem item = differ.getCurrentList().get(position);
        if (holder instanceof CategoryViewHolder) {
            VideoItemBaseBinding b = ((CategoryViewHolder) holder).binding;
            bind(item, b.titleView, b.imageView, b.dateView, b.durationView);
            // A new listener each bind, so a recycled row reports the item now at this position; 0
            // marks the regular row, 1 below the size-change row.
            holder.itemView.setOnClickListener(new SubCategoryClickListener(this, item, 0));
        } else {
            OtherVideoItemBaseBinding b = ((SubCategoryViewHolder) holder).binding;
            bind(item, b.titleView, b.imageView, b.dateView, b.durationView);
            holder.itemView.setOnClickListener(new SubCategoryClickListener(this, item, 1));
        }
    }

    public final void bind(SubCategoryItem item, TextView title, ImageView image, TextView date, TextView duration) {
        title.setText(item.getTitle());
        // Recycled rows keep old text, so a missing timestamp clears the date. A timestamp of 0
        // seconds shows as "1969-12-31 19:00", New York time.
        if (item.getTimestamp() != null) {
            date.setText(com.bumptech.glide.TextFormats.newYorkTime(item.getTimestamp()));
        } else {
            date.setText("");
        }
        duration.setText(item.getLength());
        // og_image shows while the picture loads.
        Glide.with(context).load(item.getImage()).placeholder(R.mipmap.og_image).into(image);
    }
}
