/*
 * Holds the views of the drawer row that combines the home entry and the push history entry. Each
 * view is looked up once by id in the constructor, so the adapter can bind and click them without
 * searching again. notifyView is the view that draws the push row's red dot.
 */
package app.garvavan.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;
import com.galmebex.wj.tool.NotificationDotView;

/** Drawer row type 1001: the news home row and the push history row with its red dot. */
public final class HomeHolder extends RecyclerView.ViewHolder {
    public final TextView titleText, pushText;
    public final ImageView iconView, notifyIcon;
    public final View clickRow, notifyRow;
    public final NotificationDotView notifyView;

    public HomeHolder(View view) {
        super(view);
        clickRow = view.findViewById(R.id.home_row);
        iconView = view.findViewById(R.id.home_icon);
        titleText = view.findViewById(R.id.home_title);
        notifyRow = view.findViewById(R.id.push_row);
        notifyIcon = view.findViewById(R.id.push_icon);
        pushText = view.findViewById(R.id.push_text);
        notifyView = view.findViewById(R.id.push_dot);
    }
}
