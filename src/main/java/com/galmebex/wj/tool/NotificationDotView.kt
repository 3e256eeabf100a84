/*
 * Draws a red filled circle in the view's top-right corner, sized to its shorter side, while
 * visible is true. onPreferenceChanged sets visible from one of two flags, which are read from
 * shared preferences once, when the view is built.
 */
package com.galmebex.wj.tool

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.galmebex.wj.R

class NotificationDotView(context: Context, attrs: AttributeSet?)
    : View(context, attrs, 0) {
    private val prefs = context.getSharedPreferences(resources.getString(R.string.sp_data),
            Context.MODE_PRIVATE)
    private val frontPageNotify = prefs.getBoolean(resources.getString(R.string.sp_front_page_red_tod_notify),
            true)
    private val settingsPageNotify = prefs.getBoolean(resources.getString(R.string.sp_settings_page_red_tod_notify),
            true)
    private val dotPaint = Paint()
    var visible = true
    // The names TabClickHandler and GarvaVanAdapter use.
    val sharedPreferences get() = prefs
    var showDot: Boolean get() = visible; set(value) { visible = value }
    fun setLabel(key: String) = onPreferenceChanged(key)

    init {
        dotPaint.color = Color.RED
        dotPaint.style = Paint.Style.FILL
    }

    /**
     * Keys other than the two listed leave visible as it is but still redraw; setting visible or
     * showDot directly does not redraw.
     */
    fun onPreferenceChanged(key: String) {
        if (key == "sp_front_page_red_tod_notify")
            visible = frontPageNotify
        else if (key == "sp_settings_page_red_tod_notify")
            visible = settingsPageNotify
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!visible)
            return

        val w = width
        val h = height
        val m = Math.min(w, h)
        // For a 40 by 30 view m is 30, giving centre (25, 15) and radius 15, so the dot touches
        // the top and right edges.
        canvas.drawCircle(
            (w - m / 2).toFloat(),
            (m / 2).toFloat(),
            (m / 2).toFloat(),
            dotPaint
        )
    }
}
