/*
 * Relative layout that inflates the quick-start app bar layout and clips its drawn children to a
 * rounded rectangle, stroking a black border along the same outline while selected. The corner
 * radius comes from XML or from setRadius. roundPath is rebuilt from the measured size in both
 * onSizeChanged and setRadius, and dispatchDraw uses that one path both to clip and to stroke.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class CornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) :
    RelativeLayout(context, attrs, defStyle) {

    // 切割路径
    private val roundPath = Path()

    // 四周圆角弧度
    private var cornerRadius = 0
    private val borderPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.BLACK
            style = Paint.Style.STROKE
            // The 4dp stroke is centered on the path, and the clip is still active when the border
            // is drawn, so only the inner half of about 2dp shows.
            val strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4)
            this.strokeWidth = strokeWidth.toFloat()
        }


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        // 获取xml配置好的属性
        attrs?.let { attrs1 ->
            val attributes = context.obtainStyledAttributes(attrs1, R.styleable.CornerLayout)
            // Index 0 is the first attribute of the CornerLayout styleable, in pixels. If the
            // attribute is absent the radius is 0, which gives square corners.
            cornerRadius = attributes.getDimensionPixelOffset(0, 0)
            attributes.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Clipping before super.dispatchDraw keeps children from drawing outside the rounded
        // outline.
        canvas?.clipPath(roundPath)
        super.dispatchDraw(canvas)
        // 描边
        if (isSelected) {
            canvas?.drawPath(roundPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundPath.reset()
        roundPath.addRoundRect(
            RectF(
                0f,
                0f,
                1f * measuredWidth,
                1f * measuredHeight
            ), cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW
        )
    }

    /**
     * Rebuilds the path at once with the current measured size. The radius is in pixels, like the
     * XML value.
     */
    fun setRadius(radius: Int) {
        cornerRadius = radius
        roundPath.reset()
        roundPath.addRoundRect(
            RectF(
                0f,
                0f,
                1f * measuredWidth,
                1f * measuredHeight
            ), cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW
        )
    }
}
