/*
 * Receives the result of an interstitial ad load for MainActivity. A successful load stores the ad
 * on the activity, attaches an InterstitialEventCallback that clears it again after display, and
 * posts follow-up work to the UI thread. A failure clears the stored ad.
 */
package app.constants;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.galmebex.wj.MainActivity;

import java.util.Objects;

public final class InterstitialLoadCallback implements AdLoadCallback {
    public final MainActivity activity;

    /**
     * The string argument is not stored.
     */
    public InterstitialLoadCallback(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // The stored ad is cleared before anything else, so the activity holds no ad after a
        // failed load even if the reads below throw.
        this.activity.interstitialAd = null;
        try {
            loadAdError.getMessage();
            loadAdError.getMessage();
            Objects.toString(loadAdError.getCode());
            loadAdError.toString();
            ResponseInfo responseInfo = loadAdError.getResponseInfo();
            if (responseInfo != null) {
                responseInfo.getResponseId();
                responseInfo.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
    public final void onAdLoaded(Object loadedAd) {
        // The SDK passes the loaded ad as an Object, so it is cast to InterstitialAd here.
        InterstitialAd interstitialAd = (InterstitialAd) loadedAd;
        MainActivity mainActivity = this.activity;
        try {
            mainActivity.interstitialAd = interstitialAd;
            interstitialAd.getAdUnitId();
            // The event callback receives this loader, which gives it the path back to the
            // activity so that it can clear the ad later.
            interstitialAd.setAdEventCallback(new InterstitialEventCallback(this));
            // The task is posted with runOnUiThread, so it runs on the main thread even when the
            // load callback arrives on another thread.
            mainActivity.runOnUiThread(new androidx.constraintlayout.helper.widget.TargetTask(this, 28));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
