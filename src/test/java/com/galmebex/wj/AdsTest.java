/*
 * Runs the app under Robolectric through AppHost and checks ads and analytics from the outside. Ad
 * requests are read back from the log lines under the "Ads" tag, and the LoggedEvents shadow
 * records each FirebaseAnalytics.logEvent call before passing it on to the real method. The tests
 * share the static consent flag and the recorded events, so the @After step restores consent and
 * closes the windows before the next test.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.article.ArticleFragment;
import app.channel.ChannelTabViewHolder;
import app.home.ChannelMainFragment;
import com.galmebex.wj.content.ContentActivity;

/**
 * J1, J2, J20: consent gates every ad request; with it the banners are requested and their space
 * hides when no ad comes, and a channel change requests the interstitial; an article's screen view
 * reaches Firebase Analytics with the article's parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsTest.LoggedEvents.class)
public class AdsTest {

    @After
    public void giveConsentBack() {
        // Runs after each test, even a failed one, so a test that withdrew consent leaves no later
        // test without ads.
        ConsentInformation.consentGiven = true;
        // Closes the windows this test opened, so main-thread work the app posts late lays out no
        // view during the next test.
        AppHost.stop();
    }

    @Test
    public void withoutConsentNoAdIsRequested() throws Exception {
        ConsentInformation.consentGiven = false; // the UMP stand-in as for a user who has not consented
        MainActivity main = AppHost.launchMain();
        RecyclerView tabs = waitForTabs(main);
        ((ChannelTabViewHolder) tabs.findViewHolderForAdapterPosition(1)).channelLayout.performClick();
        // A second of looper time lets any ad request the channel change would start be made and
        // logged before the checks.
        AppHost.idle(1000);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.adView_bottom)).getChildCount());
        // Confirms that the tap did switch to the second channel, so the empty ad slot and the
        // empty log show that consent blocked the requests.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.channel_viewPager)).getCurrentItem());
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void withConsentBannerAndOnChannelChangeInterstitialAreRequested() throws Exception {
        MainActivity main = AppHost.launchMain();
        RecyclerView tabs = waitForTabs(main);
        ChannelMainFragment channels = (ChannelMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        assertTrue(channels.adBottomLayout.getChildAt(0) instanceof AdView);
        assertTrue(adRequests().contains("Banner ad request for /0000000/APP_Loading: No ad to show."));
        // Matched against the whole list as one string, since the channel's part of the ad unit
        // path varies; \w+ needs at least one word character there.
        assertTrue(adRequests().toString().matches(".*Banner ad request for /AD_NETWORK_ID/APP_\\w+_Bottom: No ad to show.*"));
        // No interstitial has been requested before the channel change, so the later assert shows
        // that the tap caused it.
        assertFalse(adRequests().contains("Interstitial ad request for /AD_NETWORK_ID/APP_Interstitial: No ad to show."));

        ((ChannelTabViewHolder) tabs.findViewHolderForAdapterPosition(1)).channelLayout.performClick();
        AppHost.idle(500);
        assertTrue(adRequests().contains("Interstitial ad request for /AD_NETWORK_ID/APP_Interstitial: No ad to show."));
    }

    @Test
    public void articleLogsScreenViewWithItsParametersAndHidesEmptyAdSpace() throws Exception {
        // The list is static and shared by all tests, so it is emptied first to keep an earlier
        // test's screen view from matching.
        LoggedEvents.logged.clear();
        ContentActivity content = ArticleTest.openThirdRow();
        Bundle screenView = null;
        // Polls up to 100 rounds of 100 ms, about ten seconds, and stops at the first screen_view
        // whose story_title matches, since the article loads in background work and its event can
        // come late.
        for (int i = 0; i < 100 && screenView == null; i++) {
            AppHost.idle(100);
            for (Object[] event : LoggedEvents.logged) {
                Bundle params = (Bundle) event[1];
                if ("screen_view".equals(event[0]) && "暴雨造成多處淹水 消防局出動救援".equals(params.getString("story_title"))) {
                    screenView = params;
                }
            }
        }
        assertEquals("新聞/文章/10003 - 暴雨造成多處淹水 消防局出動救援", screenView.getString("screen_name"));
        assertEquals("2002/10003", screenView.getString("content_id"));
        assertEquals("記者李大同", screenView.getString("content_author"));
        assertEquals("天氣,暴雨", screenView.getString("content_tag"));

        AppHost.idle(500);
        ArticleFragment article = content.pagerAdapter.getCurrentFragment();
        assertTrue(article.topAdView.getChildAt(0) instanceof AdView);
        // The AdView stays attached while its container is GONE, so the empty ad space is hidden
        // rather than removed.
        assertEquals(View.GONE, article.topAdView.getVisibility());
    }

    private static RecyclerView waitForTabs(MainActivity main) throws Exception {
        RecyclerView tabs = main.findViewById(R.id.channel_tabs_recyclerView);
        // A holder at position 1 exists only once at least two tabs are bound; the list is
        // returned after at most 100 rounds of 100 ms.
        for (int i = 0; i < 100 && tabs.findViewHolderForAdapterPosition(1) == null; i++) {
            AppHost.idle(100);
        }
        return tabs;
    }

    /** The requests the ads stand-in was given, which it logs under "Ads". */
    private static List<String> adRequests() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            out.add(item.msg);
        }
        return out;
    }

    /** Records what the app hands to Firebase Analytics, which then gets it as before. */
    @Implements(FirebaseAnalytics.class)
    public static class LoggedEvents {
        /**
         * Copy-on-write, so the app may add events from other threads while a test iterates over
         * the list.
         */
        static final List<Object[]> logged = new CopyOnWriteArrayList<>();
        @RealObject FirebaseAnalytics real;

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // The Bundle is copied, so later changes to the one the app passed do not alter what
            // the test reads.
            logged.add(new Object[]{name, new Bundle(params)});
            // The reflector's @Direct call runs FirebaseAnalytics' own logEvent, so recording does
            // not keep the event from being delivered.
            reflector(Real.class, real).logEvent(name, params);
        }

        /** The parameters that every later event carries, such as cat and cat_0 to cat_4. */
        static Bundle defaults;

        @Implementation
        protected void setDefaultEventParameters(Bundle params) {
            // Keeps a copy of only the latest call's parameters, then forwards the call just as
            // logEvent does.
            defaults = new Bundle(params);
            reflector(Real.class, real).setDefaultEventParameters(params);
        }

        @ForType(FirebaseAnalytics.class)
        interface Real {
            @Direct
            void logEvent(String name, Bundle params);

            @Direct
            void setDefaultEventParameters(Bundle params);
        }
    }
}
