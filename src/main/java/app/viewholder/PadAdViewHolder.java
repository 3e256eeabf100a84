/*
 * Holder for two ad slots, each kept as a RelativeLayout ending in _layout plus a second
 * RelativeLayout. The generic findViewById infers RelativeLayout, so another widget type throws
 * ClassCastException at assignment.
 */
package app.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class PadAdViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout padView1Layout;
    public final RelativeLayout padView2Layout;
    public final RelativeLayout padView1;
    public final RelativeLayout padView2;

    public PadAdViewHolder(View view) {
        super(view);
        padView1Layout = view.findViewById(R.id.ad_pad_view1_layout);
        padView2Layout = view.findViewById(R.id.ad_pad_view2_layout);
        padView1 = view.findViewById(R.id.ad_pad_view1);
        padView2 = view.findViewById(R.id.ad_pad_view2);
    }
}
