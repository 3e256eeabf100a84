/*
 * Holder that looks up the ad_view RelativeLayout once at construction so binding code can reach
 * it directly.
 */
package app.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout adLayout;

    public AdViewHolder(View view) {
        super(view);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_view);
    }
}
