package app.garvavan.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

/** Drawer row type 10: a titled list of recommended sites, built into layout. */
public final class RecommendHolder extends RecyclerView.ViewHolder {
    public final LinearLayout layout;
    public final TextView titleText;

    public RecommendHolder(View view) {
        super(view);
        titleText = view.findViewById(R.id.recommend_title);
        layout = view.findViewById(R.id.recommend_container);
    }
}
