/*
 * Draws the text label of one lock-pattern cell so that it is centered on the cell's circle. A
 * single lazily created Paint with 18sp text size and fill style is shared across every draw call.
 * Its color is reassigned on each call according to the style code.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.ColorStyle
import unnamed.HitCircle
import unnamed.LockerCellView
import unnamed.StringDecoder

open class DefaultLockerCellTextView(val cell: ColorStyle): LockerCellView {
    private val paint : Paint by lazy {
        Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    /**
     * Reading paint here forces the lazy initializer to run during construction.
     */
    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas, circle: HitCircle, hit: Boolean, mode: LockViewMode, style: Int) {
        val sc = canvas.save()
        // A style code other than NORMAL or RESET leaves the color from the previous call in
        // place.
        if (style == TextLockStyle.NORMAL.code) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        } else if (style == TextLockStyle.RESET.code) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        }

        val text = circle.text
        // Null or empty text draws nothing, but the save and restore pair still runs.
        if (!TextUtils.isEmpty(text)) {
            val textLen = paint.measureText(text)
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + paint.fontMetrics.descent + StringDecoder.decode("") + paint.fontMetrics.ascent)
            // Baseline that centers the text vertically on the cell
            val tt = circle.centerY + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 -  paint.fontMetrics.bottom
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + tt)


            // The horizontal start is centerX minus half the measured width, so a 40px label on
            // centerX 200 starts at x 180. The baseline works the same way: centerY 100, descent
            // 5, ascent -19 and bottom 6 give 100 + 12 - 6 = 106.
            canvas.drawText(circle.text, circle.centerX - textLen / 2, tt, paint)
        }
        canvas.restoreToCount(sc)
    }

}
