// Stand-in for PhotoView's OnScaleChangedListener (com.github.chrisbanes:PhotoView, which the package
// registry here does not serve): told of every change of the zoom.
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {
    /** scaleFactor is the new scale over the old; the focus is in view coordinates. */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
