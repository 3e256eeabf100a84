/*
 * Hosts the channel screen: a one-column tab strip, a ViewPager of channel pages and a bottom
 * banner ad with a close control. onCreateView reads the clickPos, indexPos and type arguments and
 * captures the context. onViewCreated then binds views, attaches listeners, loads the banner and
 * starts a MenuTask whose result goes to a MultiDispatcher. When a screen started under request
 * 1111 returns a channel list, onActivityResult rewrites AppState.currentTab and pageTitle and
 * drives MainActivity. onDestroyView releases listeners, adapters, ads and the task.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;
import com.google.android.material.appbar.AppBarLayout;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

import app.ads2.MultiDispatcher;
import app.channel.ChannelTabAdapter;
import app.constants.AppState;
import app.consent.ConsentManager;
import app.feed.MenuTask;
import app.runtime.AppContainer;
import app.garvavan.ActionClickListener;

public class ChannelMainFragment extends Fragment {
        public final boolean isFirstLoad = true;
        public RelativeLayout adBottomLayout;
        public ImageView adCloseView;

        public RelativeLayout adCloseLayout;
        public AppBarLayout appBarLayout;
        public AppBarOffsetListener appBarListener;
        /**
         * Last channel list returned through onActivityResult; its entry at the returned clickPos
         * supplies the new tab code and name.
         */
        public JSONArray channelArray;
        public ChannelTabAdapter tabAdapter;
        /**
         * currentIndex starts at clickPos in onCreateView and picks the pager fragment that
         * updateAdVisibility checks.
         */
        public int clickPos = 0, currentIndex, indexPos = 0;

        public String type = "";
        public Context context;
        public GridLayoutManager gridLayoutManager;
        public final String tag = "ChannelMainFragment";
        /**
         * Set in onAttach from the host, which must implement ActivityHost; cleared in onDestroy.
         */
        public ActivityHost listener;
        /**
         * Must be true, together with AppState.analyticsEnabled, before updateAdVisibility will
         * show the banner.
         */
        public boolean adReady = false;
        public FragmentManager fragmentManager;
        public ChannelStatePagerAdapter pagerAdapter;
        public RelativeLayout progressLayout;

        // tab list
        public JSONArray channels = new JSONArray();
        /**
         * Belongs to the activity layout, not this fragment's view, so onDestroyView detaches its
         * adapter and drops the reference.
         */
        public RecyclerView tabsRecyclerView;
        /**
         * When set, the next onResume sends one screen-view event and clears it.
         */
        public boolean needsRefresh = false;
        /**
         * Menu loader started in onViewCreated; cancelled with interruption in onDestroyView.
         */
        public MenuTask loadTask;
        public ViewPager viewPager;
        public View rootView;

        /**
         * Brings a tab into view. An on-screen tab is centred and also becomes the pager page and
         * the selected tab. An off-screen tab is only scrolled toward, by a margin that depends on
         * mode and on whether it lies after previousPosition; selection is then left to the
         * caller. Modes other than "sortBack" and "sortBackChange" do nothing for an off-screen
         * tab, and errors are printed and ignored.
         */
        public final void scrollToTab(int position, int previousPosition, String mode) {
                try {
                        if (!(tabsRecyclerView.findViewHolderForAdapterPosition(position) == null)) {
                                View view = tabsRecyclerView.findViewHolderForAdapterPosition(position).itemView;
                                // The centring offset is half the strip width minus half the item
                                // width: a 1080 px strip and a 200 px tab give 440.
                                gridLayoutManager.scrollToPositionWithOffset(position, (tabsRecyclerView.getWidth() / 2) - (view.getWidth() / 2));
                                viewPager.setCurrentItem(position, true);
                                tabAdapter.selectedPosition = position;
                                tabAdapter.notifyDataSetChanged();
                        } else if (mode.equals("sortBack")) {
                                // Interior tabs overshoot by two in the direction of travel so
                                // their neighbours show too: with 10 channels, moving from 3 to 5
                                // scrolls to 7. The first and last tab scroll exactly, and the
                                // remaining edge tabs overshoot by one. Bounds come from channels,
                                // not channelArray.
                                if (position > 2 && position < channels.length() - 2) {
                                        if (position > previousPosition) {
                                                tabsRecyclerView.scrollToPosition(position + 2);
                                        } else {
                                                tabsRecyclerView.scrollToPosition(position - 2);
                                        }
                                } else if (position == channels.length() - 1 || position == 0) {
                                        tabsRecyclerView.scrollToPosition(position);
                                } else if (position > previousPosition) {
                                        tabsRecyclerView.scrollToPosition(position + 1);
                                } else {
                                        tabsRecyclerView.scrollToPosition(position - 1);
                                }
                        } else if (mode.equals("sortBackChange")) {
                                // Same idea with a wider exact zone: tabs 0, 1 and the last scroll
                                // exactly, tab 2 and the second-to-last overshoot by one, and
                                // interior tabs overshoot by two.
                                if (position <= 2 || position >= channels.length() - 2) {
                                        if (position != channels.length() - 1 && position != 0 && position != 1) {
                                                if (position > previousPosition) {
                                                        tabsRecyclerView.scrollToPosition(position + 1);
                                                } else {
                                                        tabsRecyclerView.scrollToPosition(position - 1);
                                                }
                                        } else {
                                                tabsRecyclerView.scrollToPosition(position);
                                        }
                                } else if (position > previousPosition) {
                                        tabsRecyclerView.scrollToPosition(position + 2);
                                } else {
                                        tabsRecyclerView.scrollToPosition(position - 2);
                                }
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Builds and loads one anchored adaptive bottom banner when consent allows. A failure
         * while checking consent skips the ad entirely. A null adBottomLayout still loads the ad
         * but leaves it unattached.
         */
        public final void loadBannerAd() {
                boolean canRequestAds;
                try {
                        new ConsentManager(requireActivity());
                        canRequestAds = ConsentManager.canRequestAds();
                } catch (Exception e) {
                        e.printStackTrace();
                        return;
                }
                if (canRequestAds) {
                        String adUnitId;

                        // The ad unit is picked by the current tab code; any code not listed here
                        // uses the ROS unit.
                        if (AppState.currentTab.equals("indexTab")) {
                                adUnitId = "/AD_NETWORK_ID/APP_Home_Bottom";
                        } else if (AppState.currentTab.equals("121093")) {
                                adUnitId = "/AD_NETWORK_ID/APP_NY_Bottom";
                        } else if (AppState.currentTab.equals("121094")) {
                                adUnitId = "/AD_NETWORK_ID/APP_LA_Bottom";
                        } else if (AppState.currentTab.equals("121095")) {
                                adUnitId = "/AD_NETWORK_ID/APP_SF_Bottom";
                        } else if (AppState.currentTab.equals("121096")) {
                                adUnitId = "/AD_NETWORK_ID/APP_Local_Bottom";
                        } else {
                                adUnitId = "/AD_NETWORK_ID/APP_ROS_Bottom";
                        }

                        AdView adView = new AdView(context);
                        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                        int adWidthPixels = displayMetrics.widthPixels;
                        float density = displayMetrics.density;
                        // Width in dp, truncated: 1080 px at density 2.75 gives 392.
                        int adWidth = (int) (adWidthPixels / density);
                        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);

                        // The configuration goes through the static MobileAds setter before the
                        // request is built and lists AppState.userToken as the only test device
                        // id.
                        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(AppState.userToken)).build();
                        MobileAds.setRequestConfiguration(requestConfiguration);
                        BannerAdRequest bannerAdRequest = new BannerAdRequest.Builder(adUnitId, adSize).build();

                        try {
                                if (adBottomLayout != null) {
                                        // Any earlier banner is removed first, so the layout holds
                                        // only the new AdView.
                                        adBottomLayout.removeAllViews();
                                        adBottomLayout.addView(adView);
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                        }

                        Handler mainHandler = new Handler(Looper.getMainLooper());

                        try {
                                // Load results go to an AppContainer that receives this fragment,
                                // a main-thread Handler and the AdView.
                                adView.loadAd(bannerAdRequest, new AppContainer(this, mainHandler, adView, 27, (byte) 0));
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
        }

        /**
         * Shows the banner and its close control only if show, adReady and
         * AppState.analyticsEnabled all hold and the pager has a fragment at currentIndex; that
         * path needs pagerAdapter set. If the flags hold but no fragment exists, the method
         * returns without changing visibility. In every other case both views are hidden.
         */
        public final void updateAdVisibility(boolean show) {
                if (show && adReady && AppState.analyticsEnabled) {
                        SparseArray fragments = pagerAdapter.fragments;
                        ChannelListFragment fragment = fragments.get(currentIndex) != null ? (ChannelListFragment) fragments.get(currentIndex) : null;
                        if (!(fragment == null)) {
                                adBottomLayout.setVisibility(View.VISIBLE);
                                adCloseLayout.setVisibility(View.VISIBLE);
                        }
                        return;
                }
                adBottomLayout.setVisibility(View.GONE);
                adCloseLayout.setVisibility(View.GONE);
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                // Only request 1111 results that carry an Intent are handled; a JSONException
                // anywhere stops the rest of the update.
                if (requestCode == 1111 && data != null) {
                        try {
                                String jsonString = data.getExtras().getString("result");
                                String typeStr = data.getExtras().getString("type");
                                int newIndexPos = data.getExtras().getInt("indexPos");
                                int newClickPos = data.getExtras().getInt("clickPos");

                                // More than two characters means a non-empty array: "[]" has
                                // length 2 and takes the else path, which reads from
                                // AppState.feedCache instead.
                                if (jsonString.length() > 2) {
                                        JSONArray resultArr = new JSONArray();
                                        resultArr = new JSONArray(jsonString);
                                        channelArray = new JSONArray(jsonString);

                                        // The pager adapter is rebuilt for the new list only if
                                        // one already exists; otherwise the pager is left as is.
                                        if (pagerAdapter != null) {
                                                pagerAdapter = new ChannelStatePagerAdapter(fragmentManager, resultArr);
                                                viewPager.setAdapter(pagerAdapter);
                                        }

                                        // AppState is written before the MainActivity calls below,
                                        // so they run with the new tab code and name; context must
                                        // be a MainActivity here.
                                        AppState.currentTab = channelArray.getJSONObject(newClickPos).getString("code");
                                        AppState.pageTitle = channelArray.getJSONObject(newClickPos).getString("name");
                                        // click tab post setting
                                        ((MainActivity) context).showMainFragment(newClickPos, newIndexPos, "sortBackChange");
                                        ((MainActivity) context).resetMainFragment();
                                        ((MainActivity) context).loadInterstitialAd();
                                        ((MainActivity) context).hideHomeLayout();
                                } else {
                                        // Here clickPos indexes AppState.feedCache, and
                                        // MainActivity switches tabs through setCurrentTab rather
                                        // than showMainFragment.
                                        AppState.currentTab = AppState.feedCache.getJSONObject(newClickPos).getString("code");
                                        AppState.pageTitle = AppState.feedCache.getJSONObject(newClickPos).getString("name");
                                        // click tab post setting
                                        ((MainActivity) context).setCurrentTab(newClickPos);
                                        ((MainActivity) context).resetMainFragment();
                                        ((MainActivity) context).loadInterstitialAd();
                                        ((MainActivity) context).hideHomeLayout();
                                        // Selection is set here as well, since scrollToTab only
                                        // updates it for an on-screen tab.
                                        tabAdapter.selectedPosition = newClickPos;
                                        tabAdapter.notifyDataSetChanged();
                                        scrollToTab(newClickPos, newIndexPos, "sortBack");
                                }
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                }
        }

        @Override
        public final void onAttach(Context context) {
                super.onAttach(context);

                try {
                        // The host must implement ActivityHost; otherwise attach fails with a
                        // ClassCastException whose message is the context's text followed directly
                        // by "must implement".
                        listener = (ActivityHost) context;
                } catch (ClassCastException e) {
                        throw new ClassCastException(context.toString() + "must implement");
                }
        }

        @Override
        public final void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int orientation = this.getResources().getConfiguration().orientation;

                if (!isFirstLoad) {
                        appBarLayout.setExpanded(false, true);
                }

                // tabAdapter is null after onDestroyView, so the orientation refresh is skipped
                // then.
                if (tabAdapter != null) {
                        tabAdapter.updateOrientation();
                        tabAdapter.notifyDataSetChanged();
                }
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                rootView = inflater.inflate(R.layout.fragment_channel_main, container, false);

                // Without arguments, clickPos and indexPos stay 0 and type stays empty.
                if (this.getArguments() != null) {
                        clickPos = this.getArguments().getInt("clickPos");
                        indexPos = this.getArguments().getInt("indexPos");
                        type = this.getArguments().getString("type");
                }

                // The context is captured here and used by later callbacks, including
                // onViewCreated and onResume, until onDestroy clears it.
                context = requireContext();
                SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.sp_data), Context.MODE_PRIVATE);
                fragmentManager = getFragmentManager();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int orientation = this.getResources().getConfiguration().orientation;
                float itemWidth = 120;
                itemWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemWidth, this.getResources().getDisplayMetrics());

                // The pager index begins at the tab the caller passed in.
                currentIndex = clickPos;

                return rootView;
        }

        @Override
        public final void onDestroy() {
                super.onDestroy();
                // Releases the host references taken in onAttach and onCreateView.
                context = null;
                listener = null;
        }

        @Override
        public final void onDestroyView() {
                super.onDestroyView();

                // All teardown shares one try block, so an exception skips the steps after it.
                try {
                        if (viewPager != null) {
                                // Page listeners and the adapter are removed before the pager
                                // reference is dropped.
                                viewPager.clearOnPageChangeListeners();
                                viewPager.setAdapter(null);
                                viewPager = null;
                        }
                        if (tabsRecyclerView != null) {
                                tabsRecyclerView.setAdapter(null);
                                tabsRecyclerView = null;
                        }
                        // The offset listener holds this fragment while appBarLayout is an
                        // activity view, so the listener is removed here; appBarLayout itself
                        // stays referenced.
                        if (appBarLayout != null && appBarListener != null) {
                                appBarLayout.removeOnOffsetChangedListener(appBarListener);
                                appBarListener = null;
                        }
                        if (tabAdapter != null) {
                                tabAdapter = null;
                        }
                        if (pagerAdapter != null) {
                                pagerAdapter = null;
                        }
                        if (adBottomLayout != null) {
                                // Each AdView child is destroyed before the children are removed.
                                for (int i = 0; i < adBottomLayout.getChildCount(); i++) {
                                        if (adBottomLayout.getChildAt(i) instanceof AdView) {
                                                ((AdView) adBottomLayout.getChildAt(i)).destroy();
                                        }
                                }
                                adBottomLayout.removeAllViews();
                                adBottomLayout = null;
                        }
                        adCloseView = null;
                        if (loadTask != null) {
                                // cancel(true) allows a running load to be interrupted.
                                loadTask.cancel(true);
                                loadTask = null;
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        @Override
        public final void onResume() {
                super.onResume();

                // needsRefresh triggers one screen-view event and is then cleared.
                if (needsRefresh) {
                        ((MainActivity) context).trackScreenView(context);
                        JSONArray index = AppState.cachedArticles;
                        needsRefresh = false;
                }

                // Either the host's needsHomeTracking flag or AppState.landscapeMode triggers one
                // home-screen event; both flags are then cleared.
                if (((MainActivity) context).needsHomeTracking || AppState.landscapeMode) {
                        ((MainActivity) context).trackHomeScreen(context);
                        ((MainActivity) context).needsHomeTracking = false;
                        AppState.landscapeMode = false;
                }
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                View rootView = this.rootView;
                // The tab strip, app bar and head icon are looked up in the activity; the other
                // views come from this fragment's layout.
                tabsRecyclerView = this.getActivity().findViewById(R.id.channel_tabs_recyclerView);
                // A one-column GridLayoutManager; scrollToTab uses it for the centring scroll.
                gridLayoutManager = new GridLayoutManager(context, 1);
                tabsRecyclerView.setLayoutManager(gridLayoutManager);
                progressLayout = rootView.findViewById(R.id.progressBarLayout);
                adBottomLayout = rootView.findViewById(R.id.adView_bottom);
                adCloseLayout = rootView.findViewById(R.id.adView_close_view);
                adCloseView = rootView.findViewById(R.id.adView_close);
                Toolbar toolbar = rootView.findViewById(R.id.toolbar);
                appBarLayout = this.getActivity().findViewById(R.id.channel_cover_layout);
                RelativeLayout headIcon = this.getActivity().findViewById(R.id.head_iconLayout);
                viewPager = rootView.findViewById(R.id.channel_viewPager);
                // The close control is handled by an ActionClickListener created with this
                // fragment.
                adCloseView.setOnClickListener(new ActionClickListener(this, 9));
                appBarListener = new AppBarOffsetListener(this);
                appBarLayout.addOnOffsetChangedListener(appBarListener);
                viewPager.addOnPageChangeListener(new PagePositionListener(this));
                // The banner is requested after adBottomLayout is bound, so the AdView can be
                // attached.
                loadBannerAd();
                loadTask = new MenuTask(context);
                // The listener is set before execution so the menu result reaches a
                // MultiDispatcher for this fragment. THREAD_POOL_EXECUTOR runs the task in
                // parallel with other AsyncTasks rather than serially.
                loadTask.listener = new MultiDispatcher(this,24);
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
}
