/*
 * Serves a ChannelFragment both as the channel-list callback and as the banner ad load callback.
 * When channel data arrives, it stores the data on the fragment and starts a ChannelListTask on
 * the thread pool, with a MultiDispatcher wrapping this listener as the task's listener. Ad
 * results are posted to the fragment's bottom ad container, and a FlagRunnable then writes the
 * fragment's adReady flag: 0 clears it and 1 sets it.
 */
package app.home;

import android.os.AsyncTask;
import android.view.View;

import app.ads2.MultiDispatcher;
import app.feed.ChannelListTask;
import app.feed.MenuCallback;

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.galmebex.wj.MainActivity;

import org.json.JSONArray;

public final class ChannelAdListener implements MenuCallback, AdLoadCallback {
    public final ChannelFragment owner;

    public ChannelAdListener(ChannelFragment channelFragment) {
        this.owner = channelFragment;
    }

    @Override
    public void onLoadStart() {
        // Shows the progress layout as soon as a load begins.
        this.owner.progressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaded(JSONArray jSONArray) {
        ChannelFragment channelFragment = this.owner;
        // The data is stored on the fragment before the task is built, and the task reads it from
        // there.
        channelFragment.channelData = jSONArray;
        ChannelListTask channelListTask = new ChannelListTask(channelFragment.activity, channelFragment.channelData);
        channelListTask.listener = new MultiDispatcher(this, 22);
        channelListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onLoadFailed() {
        boolean z = owner.activity instanceof MainActivity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        ChannelFragment channelFragment = this.owner;
        loadAdError.getMessage();
        // Posting runs the flag write on the container view's message thread rather than in the ad
        // callback itself.
        channelFragment.bottomAdContainer.post(new FlagRunnable(this, 0));
    }

    @Override
    public void onAdLoaded(Object obj) {
        BannerAd bannerAd = (BannerAd) obj;
        this.owner.bottomAdContainer.post(new FlagRunnable(this, 1));
    }
}
