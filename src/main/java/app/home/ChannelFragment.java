/*
 * Builds the channel screen: it inflates the layout, wires the ad close button, and, only when
 * ConsentManager allows ads, loads an anchored adaptive banner into bottomAdContainer with a
 * ChannelAdListener as callback. The channel menu is fetched regardless of consent by a MenuTask
 * whose results go to a second ChannelAdListener. The banner is destroyed with the view, a 1111
 * activity result switches the host's main fragment, and updateAdVisibility decides whether the
 * banner and its close view are shown, based on adReady, adCallback and AppState.notifyEnabled.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.consent.ConsentManager;
import app.constants.AppState;
import app.feed.MenuTask;
import app.garvavan.ActionClickListener;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;

import java.util.Arrays;

import org.json.JSONArray;

public class ChannelFragment extends Fragment {
    // fragment component
    public RelativeLayout progressBarLayout;

    // misc
    public FragmentActivity activity;
    public JSONArray channelData = new JSONArray();

    // ad manager
    public boolean adReady = false;
    /**
     * bottomAdContainer is meant to hold the banner as its only child; onDestroyView looks for it
     * at index 0.
     */
    public RelativeLayout bottomAdContainer, closeAdContainer;
    /**
     * adCallback only gates the show branch of updateAdVisibility; while it is null the banner is
     * never made visible there.
     */
    public ChannelListFragment adCallback = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_channel_main, container, false);
        activity = getActivity();
        activity.getSharedPreferences(activity.getString(R.string.sp_data), Context.MODE_PRIVATE);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        progressBarLayout = v.findViewById(R.id.progressBarLayout);

        bottomAdContainer = v.findViewById(R.id.adView_bottom);
        closeAdContainer = v.findViewById(R.id.adView_close_view);
        // The close button uses the imported ActionClickListener, and mode 7 selects its action.
        v.findViewById(R.id.adView_close).setOnClickListener(new ActionClickListener(this, 7));
        // canRequestAds stays false if building ConsentManager or the check throws, so no banner
        // is requested then.
        boolean canRequestAds = false;
        try {
            new ConsentManager(requireActivity());
            canRequestAds = ConsentManager.canRequestAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (canRequestAds) {
            // load dfp ads
            AdView newAdView = new AdView(activity);
            // The width is converted to dp for the adaptive size API: 1080 px at density 2.75
            // gives 392.7, which the int cast truncates to 392.
            int adWidth = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            // The global request configuration is set before the request is built so it applies to
            // this load; its test-device list holds the single AppState.userToken value.
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(AppState.userToken)).build();
            MobileAds.setRequestConfiguration(requestConfiguration);
            BannerAdRequest adRequest = new BannerAdRequest.Builder("/0000000/AD_UNIT_ID", adSize).build();
            // Clearing the container first keeps the new AdView as its only child, the one
            // onDestroyView later finds at index 0.
            bottomAdContainer.removeAllViews();
            bottomAdContainer.addView(newAdView);
            newAdView.loadAd(adRequest, new ChannelAdListener(this));
        }

        // fetch data
        MenuTask menuTask = new MenuTask(activity);
        // The menu listener is a separate ChannelAdListener instance from the banner's, and the
        // thread-pool executor lets this task run alongside other AsyncTasks instead of queueing
        // behind them.
        menuTask.listener = new ChannelAdListener(this);
        menuTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only an AdView at index 0 is destroyed, and the null check covers a view that was never
        // created.
        if (bottomAdContainer != null && bottomAdContainer.getChildAt(0) instanceof AdView) {
            ((AdView) bottomAdContainer.getChildAt(0)).destroy();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1111 with a result Intent is handled: the host hides the home layout,
        // resets the main fragment, loads an interstitial, then shows the returned clickPos and
        // indexPos with the sortBackChange tag.
        if (requestCode == 1111 && data != null) {
            data.getExtras().getString("result");
            data.getExtras().getString("type");
            final int indexPos = data.getExtras().getInt("indexPos");
            int clickPos = data.getExtras().getInt("clickPos");

            ((MainActivity) activity).hideHomeLayout();
            ((MainActivity) activity).resetMainFragment();
            ((MainActivity) activity).loadInterstitialAd();
            ((MainActivity) activity).showMainFragment(clickPos, indexPos, "sortBackChange");
        }

    }

    /**
     * Both containers are shown only when notMain, adReady and AppState.notifyEnabled all hold and
     * adCallback is set. If any of the first three is false they are hidden; if all three hold but
     * adCallback is null, visibility stays as it was.
     */
    public void updateAdVisibility(boolean notMain) {
        if (notMain && adReady && AppState.notifyEnabled) {
            if (adCallback != null) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                closeAdContainer.setVisibility(View.VISIBLE);
            }
        } else {
            bottomAdContainer.setVisibility(View.GONE);
            closeAdContainer.setVisibility(View.GONE);
        }
    }
}
