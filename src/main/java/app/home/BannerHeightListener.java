/*
 * Runs once as a pre-draw callback on the holder's big layout. It unregisters itself first, so the
 * resize happens a single time. It then sets the layout's height from its measured width and adds
 * a 16dp bottom margin, converted through the owning adapter's activity.
 */
package app.home;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.readonly.ImageUrlHelper;
import app.viewholder.BigItemViewHolder;

import com.galmebex.wj.MainActivity;

public final class BannerHeightListener implements ViewTreeObserver.OnPreDrawListener {
    public final ChannelVideoAdapter owner;
    public final BigItemViewHolder holder;

    public BannerHeightListener(ChannelVideoAdapter owner, BigItemViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onPreDraw() {
        Object ownerLocal = owner;
        Object holderLocal = holder;

        try {
            // 移除 OnPreDrawListener
            ((BigItemViewHolder) holderLocal).bigLayout.getViewTreeObserver().removeOnPreDrawListener(this);

            // 設置 layout 的高度
            RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams)((BigItemViewHolder) holderLocal).bigLayout.getLayoutParams();
            // Integer arithmetic, two thirds of the width plus 20 px: a width of 600 gives 1200 /
            // 3 + 20 = 420, and a width of 100 gives 66 + 20 = 86.
            bannerParams.height = ((BigItemViewHolder) holderLocal).bigLayout.getWidth() * 2 / 3 + 20;

            // 設置 margins
            bannerParams.setMargins(0, 0, 0, ImageUrlHelper.dpToPx(16, (MainActivity) ((ChannelVideoAdapter) ownerLocal).activity));
            ((BigItemViewHolder) holderLocal).bigLayout.setLayoutParams(bannerParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning true lets this draw pass go ahead even when the resize threw and was only
        // printed.
        return true;
    }

}
