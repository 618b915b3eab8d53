/*
 * Draws the stroked line that joins the selected lock-pattern cells in selection order and then
 * trails it to the current finger position. Each entry of indexes selects a circle, and the circle
 * centers are joined into one Path. A single lazily created stroke Paint is reused, and its color
 * is set from hit.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.ColorStyle
import unnamed.HitCircle
import unnamed.LockerLinkedLineView
import unnamed.StringDecoder

open class DefaultLockerLinkedLineView(val cell: ColorStyle) : LockerLinkedLineView {

    companion object{
        private val TAG = StringDecoder.decode("")
    }

    private val paint : Paint by lazy { Paint() }

    init {
        paint.style = Paint.Style.STROKE
    }

    @ColorInt
    private fun getLineColor(hit: Boolean): Int{
        return Color.parseColor(StringDecoder.decode(if(hit){
            ""
        }else  ""))
    }

    override fun draw(
        canvas: Canvas,
        indexes: MutableList<Int>,
        circles: MutableList<HitCircle>,
        touchX: Float,
        touchY: Float,
        hit: Boolean,
        mode: LockViewMode,
        style: Int
    ) {
        // With no selection or no circles, nothing is drawn and the canvas is not saved.
        if (indexes.isEmpty() || circles.isEmpty()) return

        val sc = canvas.save()
        val path = Path()
        var isFirst = true
        indexes.forEach {
            // Indexes outside circles are skipped. The first valid index starts the path with
            // moveTo, so an out-of-range leading index never produces a line from the origin.
            if(it in 0..circles.lastIndex){
                val circle = circles[it]
                if(isFirst){
                    isFirst = false
                    path.moveTo(circle.centerX, circle.centerY)
                }else{
                    path.lineTo(circle.centerX, circle.centerY)
                }
            }
        }

        // Extend the line to the current touch point while not all cells are linked
        if((touchX != 0f || touchY != 0f) && indexes.size < 9){
           // A touch at exactly (0, 0) counts as no touch, and with 9 or more indexes the trailing
           // segment is dropped. For example, with 3 linked cells and a touch at (150, 400), the
           // line runs on from the third center to (150, 400).
           path.lineTo(touchX, touchY)
        }

        paint.color = getLineColor(hit)
        canvas.drawPath(path, paint)

        canvas.restoreToCount(sc)
    }

}
