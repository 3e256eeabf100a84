// Stand-in for PhotoView's PhotoViewAttacher (com.github.chrisbanes:PhotoView, which the package
// registry here does not serve): owns an ImageView's matrix. The image is fitted to the view inside
// its padding; pinch zooms, a drag pans, a double tap steps through the minimum, medium and maximum
// scales.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    float minScale = 1f, midScale = 1.75f, maxScale = 3f;
    // The user's zoom and pan, applied after the fitting base matrix.
    private float scale = 1f, transX, transY;
    private boolean allowParentInterceptOnEdge = true;
    private OnScaleChangedListener scaleListener;
    private OnMatrixChangedListener matrixListener;
    private ValueAnimator animator;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        if (imageView instanceof PhotoView) ((PhotoView) imageView).setAttacher(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // This listener has no onFling, so a drag stops where the finger lifts. PhotoView's
        // attacher flings the image on.
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                drag(-distanceX, -distanceY);
                return true;
            }

            @Override public boolean onDoubleTap(MotionEvent e) {
                float next = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
                setScale(next, e.getX(), e.getY(), true);
                return true;
            }
        });
        fitBase();
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (imageView.getDrawable() == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (animator != null) animator.cancel();
            ViewParent parent = imageView.getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    /** A new size or padding refits the image, keeping the zoom. */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        fitBase();
        applyMatrix();
    }

    /** Fits the image to the view again and drops any zoom and pan. */
    public void update() {
        if (animator != null) animator.cancel();
        fitBase();
        float old = scale;
        scale = minScale;
        transX = transY = 0;
        applyMatrix();
        if (old != scale && scaleListener != null) {
            scaleListener.onScaleChange(scale / old, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        }
    }

    /** Lets the parent take the gesture when a drag reaches the image's side edge. */
    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    public void setMaximumScale(float maximumScale) {
        // There is no check of the level order here. PhotoView's setMaximumScale throws
        // IllegalArgumentException unless the maximum is above the medium scale.
        maxScale = maximumScale;
    }

    public float getScale() {
        return scale;
    }

    /** Zooms about the centre of the view, at once. */
    public void setScale(float scale) {
        setScale(scale, imageView.getPaddingLeft() + contentWidth() / 2, imageView.getPaddingTop() + contentHeight() / 2, false);
    }

    /** The focus is in view coordinates; the scale is kept between the minimum and maximum. */
    public void setScale(float scale, final float focusX, final float focusY, boolean animate) {
        // A scale outside the minimum and maximum is clamped here. PhotoView's attacher throws
        // IllegalArgumentException for such a scale instead.
        if (animator != null) animator.cancel();
        if (!animate) {
            zoomTo(scale, focusX, focusY);
            return;
        }
        animator = ValueAnimator.ofFloat(this.scale, clamp(scale));
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator a) {
                zoomTo((Float) a.getAnimatedValue(), focusX, focusY);
            }
        });
        animator.start();
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        scaleListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixListener = listener;
    }

    /** Replaces the double-tap zoom with the given listener (single taps go to it too). */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        float fx = focusX - imageView.getPaddingLeft(), fy = focusY - imageView.getPaddingTop();
        float factor = setScaleInternal(newScale, fx, fy);
        applyMatrix();
        if (factor != 1f && scaleListener != null) scaleListener.onScaleChange(factor, focusX, focusY);
    }

    /** Sets the scale, moving the pan so the focus (inside the padding) stays put; returns new over old. */
    private float setScaleInternal(float newScale, float fx, float fy) {
        float clamped = clamp(newScale), factor = clamped / scale;
        scale = clamped;
        transX = fx - (fx - transX) * factor;
        transY = fy - (fy - transY) * factor;
        return factor;
    }

    private void drag(float dx, float dy) {
        transX += dx;
        transY += dy;
        applyMatrix();
        if (!allowParentInterceptOnEdge || scaleDetector.isInProgress()) return;
        float w = contentWidth();
        boolean atLeft = displayRect.left >= -0.5f, atRight = displayRect.right <= w + 0.5f;
        if ((atLeft && atRight) || (atLeft && dx >= 1f) || (atRight && dx <= -1f)) {
            ViewParent parent = imageView.getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    private float clamp(float s) {
        return Math.max(minScale, Math.min(maxScale, s));
    }

    private float contentWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private float contentHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private void fitBase() {
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        float w = contentWidth(), h = contentHeight();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || w <= 0 || h <= 0) return;
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
    }

    /** Keeps the image over the view (centred where it is smaller), then shows it. */
    private void applyMatrix() {
        Drawable d = imageView.getDrawable();
        float w = contentWidth(), h = contentHeight();
        if (d != null) {
            buildDrawMatrix(d);
            RectF r = displayRect;
            if (w > 0 && h > 0) {
                transX += r.width() <= w ? (w - r.width()) / 2 - r.left : r.left > 0 ? -r.left : r.right < w ? w - r.right : 0;
                transY += r.height() <= h ? (h - r.height()) / 2 - r.top : r.top > 0 ? -r.top : r.bottom < h ? h - r.bottom : 0;
                buildDrawMatrix(d);
            }
        } else {
            drawMatrix.reset();
            displayRect.setEmpty();
        }
        imageView.setImageMatrix(drawMatrix);
        if (matrixListener != null) matrixListener.onMatrixChanged(new RectF(displayRect));
    }

    private void buildDrawMatrix(Drawable d) {
        drawMatrix.set(baseMatrix);
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(transX, transY);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
    }
}
