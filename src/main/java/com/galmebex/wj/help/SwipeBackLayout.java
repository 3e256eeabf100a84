package com.galmebex.wj.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.listener.ContentListener;
import app.swipe.DragEdge;

/**
 * Lets the user close a screen by dragging its content off from the drag edge. A drag may only
 * start within dragLeftLimitRange pixels of the left edge (0: anywhere). The listener hears when a
 * drag starts and when the content has left the screen.
 */
public class SwipeBackLayout extends FrameLayout {
    private DragEdge dragEdge = DragEdge.LEFT;
    private int dragLeftLimitRange;
    private ContentListener listener;
    private final ViewDragHelper dragHelper;
    private boolean closed;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setDragLeftLimitRange(int range) {
        this.dragLeftLimitRange = range;
    }

    public void setOnSwipeBackListener(ContentListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragEdge != DragEdge.LEFT || getChildCount() == 0) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dragLeftLimitRange > 0 && ev.getX() > dragLeftLimitRange) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !closed && child == getChildAt(0);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && listener != null) {
                listener.hideTopBanner();
            }
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            // Once the content has left the screen the listener closes it, only once.
            if (!closed && left >= getWidth() && listener != null) {
                closed = true;
                listener.onContentReload();
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // Past a third of the width, or flung right, the content leaves; else it springs back.
            boolean close = child.getLeft() > getWidth() / 3 || xvel > 2000;
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
