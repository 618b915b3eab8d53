/*
 * Draws the clock text twice to outline it: first as a stroke in strokeColor, then filled in the
 * view's own text color on top, so the stroke color shows only around the glyph edges.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) :
    WidgetTextClock(context, attrs, defStyle) {

    private var strokeColor = Color.BLACK
    private var strokeWidth = 0

    init {
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_2)
        attrs?.let {
            // Styleable index 0 is read as the stroke color and index 1 as the stroke width; they
            // fall back to black and the pipi_dp_2 dimension.
            val ta = context.obtainStyledAttributes(it, R.styleable.WidgetStrokeTextClock)
            strokeColor = ta.getColor(0, Color.BLACK)
            strokeWidth = ta.getDimensionPixelOffset(1, context.getDimenPixelSize(R.dimen.pipi_dp_2))
            ta.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val paint = paint
        // Saved before the stroke pass overwrites the color, so the fill pass can restore it.
        val textColor = currentTextColor

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth * 1.0f
        setTextColor(strokeColor)

        super.onDraw(canvas)

        paint.style = Paint.Style.FILL
        setTextColor(textColor)
        super.onDraw(canvas)
    }

}
