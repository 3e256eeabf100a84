/*
 * Click handler for the drawer's push history row. It logs the tap, saves the red-dot flag as
 * false in the notify view's preferences, hides the dot, and asks the host activity to show the
 * push history page. owner supplies the activity and holder supplies the row's views.
 */
package app.garvavan;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.garvavan.holder.HomeHolder;

import com.galmebex.wj.R;
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

/** The push history row: clears its red dot for good and opens the push history page. */
public final class PushNotifyClickListener implements View.OnClickListener {

    public final GarvaVanAdapter owner;
    public final HomeHolder holder;

    public PushNotifyClickListener(GarvaVanAdapter adapter, HomeHolder holder) {
        this.owner = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = this.owner.activity;
        Sub_NavigateActivity.trackDrawerItemClick(activity, "drawer/主頁", activity.getString(R.string.history_push));
        // apply writes the preference in the background, while the dot is hidden right after, so
        // the row changes at once.
        holder.notifyView.getSharedPreferences().edit()
                .putBoolean(activity.getString(R.string.sp_settings_page_red_tod_notify), false).apply();
        holder.notifyView.setShowDot(false);
        // invalidate redraws the view with its dot off. The cast on the next line needs the
        // adapter's activity to be a Sub_NavigateActivity, or it throws ClassCastException.
        holder.notifyView.invalidate();
        ((Sub_NavigateActivity) activity).showDrawerPage("history_push");
    }
}
