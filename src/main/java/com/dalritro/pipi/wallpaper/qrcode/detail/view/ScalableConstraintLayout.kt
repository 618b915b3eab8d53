/*
 * Resizes a ConstraintLayout and its direct children by scaleFactor, relative to the first size it
 * was laid out at. onSizeChanged records that base size once. Setting scaleFactor requests a
 * layout, and onMeasure then forces an exact scaled size and rescales each child's layout params
 * and text. lastScaleFactor holds the factor the children already reflect, so each change applies
 * only the ratio between the new and old factors.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.JvmOverloads
import unnamed.Logger
import unnamed.StringDecoder

/**
 * 支持同比例缩放的ConstraintLayout
 */
class ScalableConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Zero until the first non-zero size arrives; while either value is zero, onMeasure passes the
     * parent's specs through unchanged.
     */
    private var baseWidth = 0
    private var baseHeight = 0

    private val tag = StringDecoder.decrypt("")

    /**
     * Setting this only requests a layout; the resize itself happens in the next onMeasure.
     */
    var scaleFactor: Float = 1.0f
        set(value) {
            field = value
            requestLayout()
        }

    var lastScaleFactor: Float = 1.0f
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 使用基础尺寸进行测量
        if (baseWidth > 0 && baseHeight > 0) {
            // 计算缩放后的测量规格
            val scaledWidth = (baseWidth * scaleFactor).toInt()
            val scaledHeight = (baseHeight * scaleFactor).toInt()

            // 重新设置测量规格
            val newWidthSpec = MeasureSpec.makeMeasureSpec(
                scaledWidth, MeasureSpec.EXACTLY
            )
            val newHeightSpec = MeasureSpec.makeMeasureSpec(
                scaledHeight, MeasureSpec.EXACTLY
            )

            // 缩放子View的布局参数
            val childCount = childCount
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                applyScaleToView(child)
            }

            // This must come after the loop: if it were set earlier, applyScaleToView would see
            // equal factors and skip every child.
            lastScaleFactor = scaleFactor
            super.onMeasure(newWidthSpec, newHeightSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 记录基础尺寸
        if (baseWidth == 0 || baseHeight == 0) {
            baseWidth = w
            baseHeight = h
        }
    }


    private fun applyScaleToView(view: View) {
        if (lastScaleFactor == scaleFactor) return
        // 子View已按上次的比例缩放过，只再按新旧比例之比缩放
        val scaleFactor = this.scaleFactor / lastScaleFactor
        // Each child must carry ConstraintLayout.LayoutParams for this cast to succeed.
        val layoutParams = view.layoutParams as LayoutParams
        // 应用到宽度
        if (layoutParams.width > 0) {
            layoutParams.width = (layoutParams.width * scaleFactor).toInt()
        }
        // 应用到高度
        if (layoutParams.height > 0) {
            layoutParams.height = (layoutParams.height * scaleFactor).toInt()
        }
        // 应用到边距
        layoutParams.leftMargin = (layoutParams.leftMargin * scaleFactor).toInt()
        layoutParams.topMargin = (layoutParams.topMargin * scaleFactor).toInt()
        layoutParams.rightMargin = (layoutParams.rightMargin * scaleFactor).toInt()
        layoutParams.bottomMargin = (layoutParams.bottomMargin * scaleFactor).toInt()

        // 应用到约束
        layoutParams.matchConstraintMaxWidth = (layoutParams.matchConstraintMaxWidth * scaleFactor).toInt()
        layoutParams.matchConstraintMaxHeight = (layoutParams.matchConstraintMaxHeight * scaleFactor).toInt()
        layoutParams.matchConstraintMinWidth = (layoutParams.matchConstraintMinWidth * scaleFactor).toInt()
        layoutParams.matchConstraintMinHeight = (layoutParams.matchConstraintMinHeight * scaleFactor).toInt()

        // Reassigning the params makes the child pick up the new sizes and margins before
        // super.onMeasure measures it.
        view.layoutParams = layoutParams

        // 处理文字大小
        if (view is TextView) {
            val text = view.text
            Logger.log(tag,StringDecoder.decrypt("") + text + StringDecoder.decrypt("") + layoutParams.width + StringDecoder.decrypt("") + layoutParams.height)
            // textSize is already in pixels, so setting it in PX units multiplies the current size
            // by the ratio; for example, 30 px at a ratio of 2.0 becomes 60 px.
            view.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                view.textSize * scaleFactor
            )
        }
    }

}
