/*
 * Draws a rounded tile for a QuickStartAppBean using two stacked image views. The corner radius
 * and direction come from XML attributes or the direction setters. onSizeChanged rebuilds
 * clipPath, and dispatchDraw clips the children to it and adds a border when the view is selected.
 * measureChildWithMargins forces the bitmap view into a centred-size square. bindBean picks the
 * image source, and it reads direction at call time, so set the direction before binding.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WidgetHelper

class QuickStartAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    private val colorImageView: ImageView
    private val bitmapImageView: ImageView
    /**
     * Rounded rectangle matching the current size, used both as the clip and as the border
     * outline.
     */
    private val clipPath: Path = Path()
    private val borderPaint: Paint

    private var cornerRadius: Int = 0
    private var bean: QuickStartAppBean? = null
    /**
     * 0 selects verticalResId and 1 selects horizontalResId in bindBean; any other value falls
     * back to resId.
     */
    var direction = 0
        private set

    val quickStartAppBean: QuickStartAppBean?
        get() = bean

    init {
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
        }
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)

        colorImageView = findViewById(R.id.colorImageView)
        bitmapImageView = findViewById(R.id.bitmapImageView)
        attrs?.let {
            // Index 0 gives the corner radius and index 1 gives the direction; both default to 0
            // when absent.
            val array = context.obtainStyledAttributes(it, R.styleable.QuickStartAppBar)
            cornerRadius =
                array.getDimensionPixelOffset(0, 0)
            direction =
                array.getInt(1, 0)
            array .recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The clip stays in force for the whole method, so the children get rounded corners.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected) {
            // Drawn after the children so it sits on top. The stroke is centred on the clipped
            // edge, so only its inner half shows.
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // The bitmap view is a square of 60% of the parent's shorter side
        if (child != null && child.id == bitmapImageView.id) {
            // Example: a 200x100 parent gives a 60x60 child, and a 100x300 parent also gives
            // 60x60. The multiplier is always applied to the shorter side.
            val parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec)
            val parentHeight = MeasureSpec.getSize(parentHeightMeasureSpec)
            if (parentWidth > parentHeight) {
                val width = (parentHeight * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    heightUsed
                )
            } else {
                val height = (parentWidth * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                    heightUsed
                )
            }
        } else {
            // Every other child, including colorImageView, is measured normally.
            super.measureChildWithMargins(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.apply {
            // Resetting first stops rectangles from earlier sizes piling up in the path.
            reset()
            addRoundRect(
                RectF(
                    0f,
                    0f,
                    w * 1f,
                    h * 1f
                ), cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW
            )
        }
    }

    fun bindBean(bean: QuickStartAppBean) {
        this.bean = bean
        // Sources are checked in a fixed order: fileUrl, then resId, then bitmap, then nothing.
        if (bean.fileUrl.isNotEmpty()) {
            WidgetHelper.loadImageInto(bean.fileUrl, colorImageView)
            bitmapImageView.setImageDrawable(null)
        } else if (bean.resId != 0) {
            // Direction is read only here. Changing it later has no effect until bindBean is
            // called again.
            when (direction) {
                0 ->{
                    colorImageView.setImageResource(bean.verticalResId)
                }
                1 ->{
                    colorImageView.setImageResource(bean.horizontalResId)
                }
                else->colorImageView.setImageResource(bean.resId)
            }
            bitmapImageView.setImageDrawable(null)
        } else if (bean.bitmap != null) {
            // The dominant colour fills the background behind the bitmap, with black as the
            // fallback when Palette finds none.
            val generate = Palette.from(bean.bitmap!!).generate()
            val color = generate.getDominantColor(Color.BLACK)
            colorImageView.setImageDrawable(ColorDrawable(color))
            bitmapImageView.setImageBitmap(bean.bitmap)
        } else {
            // Both views are cleared so a recycled tile keeps no image from an earlier bean.
            colorImageView.setImageDrawable(null)
            bitmapImageView.setImageDrawable(null)
        }
    }

    fun setHorizontalDirection() {
        this.direction = 1
    }
    fun setVerticalDirection() {
        this.direction = 0
    }
}
