/*
 * Routes taps on three fixed drawer settings rows to the drawer page each one opens, using an
 * action code fixed when the listener is built. Code 0 opens language settings, 1 opens video
 * settings, and any other code opens text-size settings. Only 0 and the default branch log a
 * drawer click first.
 */
package app.garvavan;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

public final class DrawerMenuClickListener implements View.OnClickListener {

    /**
     * Selects the row. Every value other than 0 and 1 lands in the text-size branch.
     */
    public final int action;
    public final GarvaVanAdapter owner;

    public DrawerMenuClickListener(GarvaVanAdapter adapter, int action) {
        this.action = action;
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        GarvaVanAdapter adapter;
        FragmentActivity activity;
        switch (action) {
            case 0:
                adapter = this.owner;
                activity = adapter.activity;
                // The cast is guarded by instanceof, so when the adapter's activity is of another
                // type the tap is ignored, tracking included.
                if (activity instanceof Sub_NavigateActivity) {
                    Sub_NavigateActivity.trackDrawerItemClick(activity, "drawer/主頁", "語系選擇");
                    ((Sub_NavigateActivity) adapter.activity).showDrawerPage("langSetting");
                }
                break;
            case 1:
                activity = this.owner.activity;
                if (activity instanceof Sub_NavigateActivity) {
                    ((Sub_NavigateActivity) activity).showDrawerPage("videoSetting");
                }
                break;
            default:
                adapter = this.owner;
                activity = adapter.activity;
                if (activity instanceof Sub_NavigateActivity) {
                    Sub_NavigateActivity.trackDrawerItemClick(activity, "drawer/主頁", "字級大小");
                    ((Sub_NavigateActivity) adapter.activity).showDrawerPage("textSetting");
                }
                break;
        }
    }
}
