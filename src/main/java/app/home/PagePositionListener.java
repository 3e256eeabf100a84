/*
 * Responds to a page change in a ChannelMainFragment's pager: it may reset the host's main
 * fragment for the new channel, then moves the tab strip to the page and hides the bottom banner
 * until it is marked ready again. It reads and writes flags shared through AppState, and when a
 * listener is set it hides the host's player controller once while the drawer flag is on.
 */
package app.home;

import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.constants.AppState;

import com.galmebex.wj.MainActivity;

import org.json.JSONException;

public final class PagePositionListener implements ViewPager.OnPageChangeListener {
    public final ChannelMainFragment owner;

    public PagePositionListener(ChannelMainFragment chan2) {
        super();
        this.owner = chan2;
    }

    @Override  // androidx.viewpager.widget.ViewPager$OnPageChangeListener
    public void onPageScrollStateChanged(int arg1) {
    }

    @Override  // androidx.viewpager.widget.ViewPager$OnPageChangeListener
    public void onPageScrolled(int arg1, float arg2, int arg3) {
    }

    @Override  // androidx.viewpager.widget.ViewPager$OnPageChangeListener
    public void onPageSelected(int itemIndex) {
        ChannelMainFragment mainFragment = this.owner;

        // Nothing happens while the fragment is detached.
        if(mainFragment.isAdded()) {
            try {
                // The reset is skipped only when offlineMode is set and darkMode is not. darkMode,
                // and the offlineMode it overrides, are cleared after a single use.
                if(!AppState.offlineMode || AppState.darkMode) {
                    ((MainActivity) mainFragment.context).resetMainFragment();
                    ((MainActivity) mainFragment.context).loadInterstitialAd();
                    AppState.darkMode = false;
                    AppState.offlineMode = false;
                    // The channel's name and code come from AppState.feedCache at the same index.
                    // An index past its end throws JSONException after the reset and flag clearing
                    // have already run, so needsRefresh keeps its earlier value.
                    AppState.pageTitle = AppState.feedCache.getJSONObject(itemIndex).getString("name");

                    AppState.currentTab = AppState.feedCache.getJSONObject(itemIndex).getString("code");
                    mainFragment.needsRefresh = true;
                }
            }
            catch(JSONException e) {
                e.printStackTrace();
            }

            String str = "";
            // The tab strip follows with sort position 0 and an empty tag, unlike the "sortBack"
            // call made when a sort result comes back.
            mainFragment.scrollToTab(itemIndex, 0, str);
            mainFragment.currentIndex = itemIndex;

            // The banner is hidden and marked not ready on every page change, so
            // updateAdVisibility cannot show the old channel's ad.
            mainFragment.adReady = false;
            AppState.analyticsEnabled = true;
            mainFragment.adBottomLayout.setVisibility(View.GONE);
            mainFragment.adCloseLayout.setVisibility(View.GONE);
            if(mainFragment.listener != null) {
                ActivityHost listener = mainFragment.listener;
                // The listener must be a MainActivity; the player controller is hidden and the
                // drawer flag cleared only while AppState.drawerVisible is set.
                MainActivity activity = (MainActivity)listener;
                if(!AppState.drawerVisible) {
                    return;
                }

                activity.playerController.setVisibility(View.GONE);
                activity.playerController.clearAnimation();
                AppState.drawerVisible = false;
            }
        }
    }
}
