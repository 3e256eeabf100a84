package app.garvavan.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

/** Drawer row type 30: expandable groups of links, built into childrenLayout. */
public final class OthersHolder extends RecyclerView.ViewHolder {
    public final LinearLayout childrenLayout;

    public OthersHolder(View view) {
        super(view);
        childrenLayout = view.findViewById(R.id.others_container);
    }
}
