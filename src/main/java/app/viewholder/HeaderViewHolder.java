package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

/**
 * A section holder whose underline (targetView, id line) takes the width of its title
 * (anchorView, id title); see WidthSyncListener.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final View anchorView;
    public final View targetView;

    public HeaderViewHolder(View view) {
        super(view);
        anchorView = view.findViewById(R.id.title);
        targetView = view.findViewById(R.id.line);
    }
}
