/*
 * Draws a lock-pattern cell as two concentric filled circles whose colors depend on whether the
 * cell is hit. The outer circle uses the cell's full radius and the inner one a fixed radius. One
 * lazily created fill Paint is recolored before each circle is drawn.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.ColorStyle
import unnamed.HitCircle
import unnamed.LockerHitCellView
import unnamed.StringDecoder

open class DefaultLockerHitCellView(val cell: ColorStyle) : LockerHitCellView {
    private val paint : Paint by lazy { Paint() }

    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(
        canvas: Canvas,
        circle: HitCircle,
        hit: Boolean,
        mode: LockViewMode,
        style: Int
    ) {
        val sc = canvas.save()
        paint.color = Color.parseColor(if (hit) {
            StringDecoder.decode("")
        } else StringDecoder.decode(""))
        canvas.drawCircle(circle.centerX, circle.centerY, circle.radius, paint)

        paint.color = Color.parseColor(if (hit) {
            StringDecoder.decode("")
        } else StringDecoder.decode(""))
        // The inner radius is a constant 32 pixels, whatever circle.radius or the screen density
        // is.
        canvas.drawCircle(circle.centerX, circle.centerY, 32f, paint)

        canvas.restoreToCount(sc)
    }

}
