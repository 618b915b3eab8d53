/*
 * Draws an untouched lock-pattern cell as a circle of the cell's radius. The NORMAL style code
 * gives an outlined circle, RESET gives a filled one, and any other code draws nothing. Each
 * helper sets the shared Paint's style and color itself before drawing, so neither depends on what
 * the other left behind.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.ColorStyle
import unnamed.HitCircle
import unnamed.LockerNormalCellView
import unnamed.StringDecoder

open class DefaultLockerNormalCellView(val cell: ColorStyle): LockerNormalCellView {
    private val paint : Paint by lazy {
        Paint().apply {
            isDither = true
            // Anti-aliasing smooths the circle edges.
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    /**
     * Reading paint here runs its lazy initializer at construction, although both helpers
     * overwrite the style anyway.
     */
    init {
        paint.style = Paint.Style.FILL
    }

    private fun drawFill(canvas: Canvas, circle: HitCircle, mode: LockViewMode) {
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(circle.centerX,
            circle.centerY, circle.radius, paint)
    }

    private fun drawStroke(canvas: Canvas, circle: HitCircle, mode: LockViewMode) {
        paint.style = Paint.Style.STROKE
        // The 4dp width is converted to pixels, so the outline scales with screen density. The
        // stroke is centered on the radius, so half of it lies outside the circle.
        paint.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        paint.color = Color.parseColor(StringDecoder.decode(""))

        canvas.drawCircle(circle.centerX,
            circle.centerY, circle.radius, paint)
    }

    /**
     * The save and restoreToCount pair returns the canvas to its prior state even when the style
     * matches neither code.
     */
    override fun draw(canvas: Canvas, circle: HitCircle, mode: LockViewMode, style: Int) {
        val sc = canvas.save()
        if (style == TextLockStyle.NORMAL.code) {
            drawStroke(canvas, circle, mode)
        } else if (style == TextLockStyle.RESET.code) {
            drawFill(canvas, circle, mode)
        }

        canvas.restoreToCount(sc)
    }
}
