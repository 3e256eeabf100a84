// Stand-in for PhotoView's OnMatrixChangedListener (com.github.chrisbanes:PhotoView, which the
// package registry here does not serve): told each time the image matrix is applied.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    /** rect is where the image now lies, measured from the top left corner inside the view's padding. */
    void onMatrixChanged(RectF rect);
}
