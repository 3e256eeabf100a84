/*
 * Holder whose one view is a nested RecyclerView found by common_recyclerview; the generic
 * findViewById infers its type, so no cast is written.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class CommonRecyclerHolder extends RecyclerView.ViewHolder {
    public final RecyclerView commonRecyclerView;

    public CommonRecyclerHolder(View view) {
        super(view);
        commonRecyclerView = view.findViewById(R.id.common_recyclerview);
    }
}
