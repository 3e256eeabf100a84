/*
 * Holder exposing one nested RecyclerView, push_recyclerview, found when the holder is built;
 * nothing about its adapter is set here.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class PushViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView pushRecyclerView;

    public PushViewHolder(View view) {
        super(view);
        pushRecyclerView = (RecyclerView) view.findViewById(R.id.push_recyclerview);
    }
}
