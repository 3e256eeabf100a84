/*
 * Shows a launch screen that fades in the logo, starts a countdown, requests consent status and
 * later hands off to MainActivity. onCreate binds the views, wires the enter button, starts
 * DelayedActionTimer and asks the User Messaging Platform for a consent update. initAds either
 * loads a banner into adLayout at once or runs Mobile Ads initialization on a background thread.
 * openMain cancels both timers, forwards enterType and the launch URI, and finishes the task's
 * activities; onDestroy cancels the same timers.
 */
package com.galmebex.wj;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.trusted.DeferredTask;
import androidx.core.app.ActivityCompat;

import app.garvavan.ActionClickListener;

import app.ads2.MultiDispatcher;

import app.constants.AppState;
import app.constants.ConsentUpdateListener;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.galmebex.wj.contentvideo.DelayedActionTimer;

public class SplashActivity extends AppCompatActivity {

    public static final int initialState = 0;
    public ImageView logoView;
    public TextView timeView;
    public RelativeLayout enterLayout, timeLayout, adLayout;
    /**
     * Defaults to normal and is replaced only by a non-null enterType extra in onCreate; openMain
     * forwards it to MainActivity.
     */
    public String enterType = "normal";
    /**
     * Kept so that openMain and onDestroy can cancel them. Either may be null, and both methods
     * check for that.
     */
    public CountDownTimer countDownTimer, skipTimer;


    /**
     * The timers are cancelled first so neither can fire after the handoff. CLEAR_TOP together
     * with finishAffinity leaves MainActivity with neither this splash nor earlier activities of
     * the same affinity beneath it.
     */
    public static void openMain(SplashActivity splashActivity) {
        if (splashActivity.countDownTimer != null) {
            splashActivity.countDownTimer.cancel();
        }
        if (splashActivity.skipTimer != null) {
            splashActivity.skipTimer.cancel();
        }
        Intent intent = new Intent(splashActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("enterType", splashActivity.enterType);
        intent.setData(splashActivity.getIntent().getData()); // a short link the app was opened with
        splashActivity.startActivity(intent);
        splashActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        ActivityCompat.finishAffinity(splashActivity);
    }

    public final void initAds() {
        // When the SDK is already initialized, the banner loads right away. Otherwise the config
        // and this activity are handed to DeferredTask on a new thread, and loadBannerAd is not
        // called on this path.
        if (MobileAds.isInitialized()) {
            loadBannerAd();
        }

        else {
            String appId = "ca-app-pub-0000000000000000~0000000000";

            InitializationConfig initializationConfig = new InitializationConfig.Builder(appId).build();
            Thread thread = new Thread(new DeferredTask(29, this, initializationConfig));
            thread.start();
        }
    }

    public final void loadBannerAd() {
        try
        {
            String adUnitId = "/0000000/APP_Loading";

            ViewGroup adContainer = this.adLayout;
            AdSize adSize = new AdSize(320, 480);

            // A null adLayout, as before onCreate binds it, skips loading entirely. removeAllViews
            // before addView keeps a repeated call from stacking a second AdView.
            if (adContainer != null)
            {
                try
                {
                    AdView adView = new AdView(this);

                    BannerAdRequest adRequest = new BannerAdRequest.Builder(adUnitId, adSize).build();

                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                    // Initiate a request to load an ad.
                    adView.loadAd(adRequest, new MultiDispatcher(adContainer, 12));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("enterType") != null) {
            enterType = getIntent().getExtras().getString("enterType");
        }
        setContentView(R.layout.activity_splash);
        logoView = findViewById(R.id.logo_lunch);
        timeView = findViewById(R.id.time);
        timeLayout = findViewById(R.id.time_layout);
        enterLayout = findViewById(R.id.enter_layout);
        adLayout = findViewById(R.id.ad_layout);
        // The views must be bound before the listener and animation use them, because a null from
        // findViewById would fail on these calls.
        enterLayout.setOnClickListener(new ActionClickListener(this, 5));
        // CountDownTimer.start returns the timer itself, which is stored so it can be cancelled
        // later.
        countDownTimer = new DelayedActionTimer(this).start();
        try {
            // Request a consent information update from the User Messaging Platform.
            final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
            final ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
            // The same listener class handles both the success and the failure callback. Any
            // exception from the request is only printed, so the logo animation and orientation
            // setup below still run.
            consentInformation.requestConsentInfoUpdate(this, params,
                    new ConsentUpdateListener(this, consentInformation),
                    new ConsentUpdateListener(this, consentInformation));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        logoView.setVisibility(View.VISIBLE);
        Animation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeAnim.setDuration(3000);
        // fillAfter keeps the logo at full opacity once the 3000 ms fade ends.
        fadeAnim.setFillAfter(true);
        logoView.setAnimation(fadeAnim);
        AppState.applyOrientationForScreen(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops pending ticks when the activity is destroyed without going through
        // openMain.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        super.onDestroy();
    }

}
