/*
 * Scales each child as it is drawn, so items near the horizontal middle of the list appear full
 * size and items toward either edge shrink toward minScale. Because this runs in drawChild, the
 * scale follows scrolling on every draw pass.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.StringDecoder

class GalleryRecyclerView : RecyclerView {

    private val minScale = 0.5F

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr)

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val childWidth = child.width - child.paddingLeft - child.paddingRight
        val childHeight = child.height - child.paddingTop - child.paddingBottom
        val parentWidth = width

        // Children at least as wide as the list are drawn without changing their scale.
        if (parentWidth <= child.width) {
            return super.drawChild(canvas, child, drawingTime)
        }

        val parentMidX = (parentWidth - childWidth) / 2
        val childLeft = child.left

        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + child.hashCode() + StringDecoder.decode("") + childLeft)
        Math.abs(childLeft - parentMidX)
        // Children shrink towards minScale the further they are from the centre
        val distanceScale2 = if (childLeft > parentMidX) {
            (parentWidth - childLeft) * 1.0f / (childWidth + parentWidth)
        } else {
            (childLeft + childWidth) * 1.0f / (parentWidth + childWidth)
        }
        // Example: a list 1000 wide with a child 400 wide and no padding gives parentMidX 300. At
        // childLeft 300 the factor is 700/1400 = 0.5 and the scale is 1.0; at childLeft 0 it is
        // 400/1400 ≈ 0.29 and the scale is ≈ 0.79.
        val scale = minScale + 2 * (1 - minScale) * distanceScale2

        child.pivotX = (childWidth / 2).toFloat()
        child.pivotY = (childHeight / 2).toFloat()
        child.scaleX = scale
        child.scaleY = scale
        return super.drawChild(canvas, child, drawingTime)
    }
}
