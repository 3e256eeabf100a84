/*
 * Handles the drawer's news-home entry. It logs the click, sets the landscape flag and records the
 * drawer as the previous page in AppState. It then finishes the hosting Sub_NavigateActivity with
 * no transition animation, so the activity beneath it comes back into view.
 */
package app.garvavan;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.constants.AppState;

import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

public final class NewsHomeClickListener implements View.OnClickListener {

    public final GarvaVanAdapter owner;


    public NewsHomeClickListener(GarvaVanAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = this.owner.activity;
        Sub_NavigateActivity.trackDrawerItemClick(activity, "drawer/主頁", "範例新聞首頁");

        try {
            AppState.landscapeMode = true;
            AppState.previousPage = "drawer/主頁";
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((Sub_NavigateActivity) activity).finish();
        ((Sub_NavigateActivity) activity).overridePendingTransition(0, 0);
    }
}
