// Stand-in for the Google Mobile Ads next-gen SDK class AdSize, which the package registry here
// does not serve: a banner's width and height in dp.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;

public final class AdSize {
    /** Fills the width it is given, as tall as its content: -1 and -2, as MATCH_PARENT and WRAP_CONTENT. */
    public static final AdSize FLUID = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The width as given; the height 15 % of it, kept between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
