/*
 * Lays out its children at a fixed widget pixel size, then scales the drawing to fit its own
 * measured bounds and divides touch coordinates by the same factors so touches land on the
 * unscaled children. The widget size comes from a size forced by setForceWidgetSize or from
 * ScreenMetrics for the current category, and each of those two setters clears the other source.
 * dispatchDraw computes scaleX and scaleY, and dispatchTouchEvent reuses them, so touch mapping
 * follows the most recent draw.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.FrameLayout
import unnamed.ScreenMetrics
import unnamed.StringDecoder

/**按组件尺寸布局子视图，绘制时缩放到自身实际大小，触摸坐标随之换算
 *
 */
class WidgetScaleLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Explicit [width, height] in pixels; when non-null it takes precedence over the category
     * lookup.
     */
    private var forcedSize: IntArray? = null

    var onWindowVisibilityChangedListener: OnWindowVisibilityChangedListener? = null

    /**
     * When true, children never get touches: dispatch returns false without dispatching, and
     * interception returns true.
     */
    private var forceInterceptTouchEvent = false

    private val widgetSize: IntArray
        get() {
            return forcedSize ?: ScreenMetrics.pixelSizes(context, category)
        }

    private var category = StringDecoder.decode("")

    /**
     * These hold the factors from the last draw; before the first draw they stay 1, so touches
     * pass through unconverted.
     */
    private var scaleX = 1f
    private var scaleY = 1f

    fun setCategory(category: String) {
        this.category = category
        forcedSize = null
    }

    fun setForceInterceptTouchEvent(force: Boolean) {
        forceInterceptTouchEvent = force
    }

    override fun dispatchDraw(canvas: Canvas?) {
        val widgetSize = widgetSize
        canvas?.let {
            // Example: a widget size of 300x150 inside a 600x300 view gives scale factors of 2 and
            // 2.
            scaleX = width * 1.0f / widgetSize[0]
            scaleY = height * 1.0f / widgetSize[1]
            it.save()
            it.scale(scaleX, scaleY)
            super.dispatchDraw(it)
            it.restore()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        if (forceInterceptTouchEvent) return false
        // Maps back to child coordinates, e.g. a touch at (100, 50) with scale 2 becomes (50, 25).
        val newX = ev.x / scaleX
        val newY = ev.y / scaleY
        // Only the copy is moved, so the caller's event keeps its original location; the copy is
        // recycled right after dispatch.
        val cloneEvent = MotionEvent.obtain(ev)
        cloneEvent.setLocation(newX, newY)
        return super.dispatchTouchEvent(cloneEvent).also {
            cloneEvent.recycle()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        if (forceInterceptTouchEvent) return true
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val widgetSize = widgetSize

        // Lays children out as if this view were exactly widget-sized, anchored at its own left
        // and top.
        super.onLayout(changed, left, top, left + widgetSize[0], top + widgetSize[1])
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widgetSize = widgetSize
        val mwds = getSize(widthMeasureSpec)
        val mhds = getSize(heightMeasureSpec)

        super.onMeasure(
            makeMeasureSpec(widgetSize[0], EXACTLY),
            makeMeasureSpec(widgetSize[1], EXACTLY)
        )

        // Children are measured at exactly the widget size, but this view reports the raw spec
        // sizes whatever their mode, and the draw scale bridges the two.
        setMeasuredDimension(mwds, mhds)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    fun setForceWidgetSize(size: IntArray) {
        category = StringDecoder.decode("")
        forcedSize = size
    }

    interface OnWindowVisibilityChangedListener {
        fun onWindowVisibilityChanged(v: Int)
    }
}
