/*
 * Holder with a nested list from other_recyclerview_pad and a bottom_view_pad view; the generic
 * findViewById lets both assignments skip casts.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class OtherPadViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView otherPadRecyclerView;
    public final View bottomPadView;

    public OtherPadViewHolder(View view) {
        super(view);
        otherPadRecyclerView = view.findViewById(R.id.other_recyclerview_pad);
        bottomPadView = view.findViewById(R.id.bottom_view_pad);
    }
}
