/*
 * Holder for a single nested RecyclerView found under other_video_recyclerview, cast explicitly
 * and kept final for binding code.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class OtherVideoViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView otherVideoRecyclerView;

    public OtherVideoViewHolder(View view) {
        super(view);
        otherVideoRecyclerView = (RecyclerView) view.findViewById(R.id.other_video_recyclerview);
    }
}
