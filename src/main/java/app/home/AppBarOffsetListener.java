/*
 * Hides the owning channel fragment's bottom banner and its close button whenever the app bar
 * comes back to fully expanded, which is offset 0.
 */
package app.home;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;

public final class AppBarOffsetListener implements AppBarLayout.BaseOnOffsetChangedListener {
    public final ChannelMainFragment owner;
    public final WeakReference ownerRef;

    public AppBarOffsetListener(ChannelMainFragment chan2) {
        this.owner = chan2;
        this.ownerRef = new WeakReference(chan2);
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The weak reference only gates the call, and the hide itself goes through the strong
        // owner field. Any nonzero offset, such as -120 while collapsing, leaves visibility
        // unchanged.
        if (this.ownerRef.get() != null && verticalOffset == 0) {
            this.owner.adBottomLayout.setVisibility(View.GONE);
            this.owner.adCloseLayout.setVisibility(View.GONE);
        }
    }
}
