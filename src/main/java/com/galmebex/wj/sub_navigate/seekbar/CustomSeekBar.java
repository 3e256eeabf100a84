/*
 * Draws evenly spaced dots on the slider's track, one for each step from 0 to getMax(), and
 * enlarges and darkens the dot at the level given to setTextSizeLevel, which is kept apart from
 * the bar's progress.
 */
package com.galmebex.wj.sub_navigate.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The text-size slider: one tick per level, the chosen level's tick drawn larger and dark.
 */
public class CustomSeekBar extends AppCompatSeekBar {
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textSizeLevel;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSizeLevel(int level) {
        textSizeLevel = level;
        // Redraws at once so the highlighted dot moves to the new level.
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int steps = getMax();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float density = getResources().getDisplayMetrics().density;
        // With a max of 4 and a 400px track, dots fall 0, 100, 200, 300 and 400px past the left
        // padding. With a max of 0, no dots are drawn, which also avoids dividing by zero.
        for (int i = 0; steps > 0 && i <= steps; i++) {
            tickPaint.setColor(i == textSizeLevel ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(getPaddingLeft() + width * i / steps, getHeight() / 2f, (i == textSizeLevel ? 5 : 3) * density, tickPaint);
        }
        // The track and thumb are drawn after the dots, so they cover them.
        super.onDraw(canvas);
    }
}
