/*
 * Marks whether the bottom banner is ready on the ChannelMainFragment held by the container: mode
 * 0 clears adReady and any other mode sets it. The flag changes only while that fragment is added,
 * still has a view and still holds this exact AdView inside its adBottomLayout, so a run for a
 * banner that was replaced or detached leaves the flag as it was.
 */
package app.home;

import app.runtime.AppContainer;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

public final class AdVisibilityRunnable implements Runnable {
    public final int mode;
    public final AppContainer host;
    public final AdView adView;

    public AdVisibilityRunnable(AppContainer host, AdView adView, int mode) {
        this.mode = mode;
        this.host = host;
        this.adView = adView;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        AdView adView = this.adView;
        switch(this.mode) {
            case 0:
                // The cast to ChannelMainFragment sits outside the try, so a host fragment of
                // another type throws ClassCastException out of run.
                ChannelMainFragment chan = (ChannelMainFragment)this.host.fragment;
                try {
                    // Comparing the banner's parent with adBottomLayout ties the result to this
                    // AdView rather than to whatever banner the fragment now shows.
                    if(chan.isAdded() && chan.getView() != null && chan.adBottomLayout != null && adView.getParent() == chan.adBottomLayout) {
                        chan.adReady = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            default:
                ChannelMainFragment chan2 = (ChannelMainFragment)this.host.fragment;
                try {
                    if(chan2.isAdded() && chan2.getView() != null && chan2.adBottomLayout != null && adView.getParent() == chan2.adBottomLayout) {
                        chan2.adReady = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
        }
    }
}
