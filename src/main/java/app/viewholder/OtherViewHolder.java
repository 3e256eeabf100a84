/*
 * Holder whose one field is the nested RecyclerView with id other_recyclerview, looked up once
 * when the holder is created.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class OtherViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView otherRecyclerView;

    public OtherViewHolder(View view) {
        super(view);
        otherRecyclerView = (RecyclerView) view.findViewById(R.id.other_recyclerview);
    }
}
