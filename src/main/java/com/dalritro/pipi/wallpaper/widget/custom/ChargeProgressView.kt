/*
 * Draws a horizontal charge indicator as ten equal bars across the view's width. The first bars
 * are filled with the progress colour and the rest with the background colour. Each constructor
 * reads both colours from the ChargeProgressView styleable through initAttributes, which also
 * creates the paint that onDraw relies on. setProgress turns a percentage into a bar count and
 * triggers a redraw.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/**
 * 充电进度提示视图
 */
class ChargeProgressView : FrameLayout {
    /**
     * 当前进度
     */
    private var progress: Int = 0
    /**
     * 进度条的画笔
     */
    private var progressPaint: Paint? = null
    /**
     * 进度条的颜色
     */
    private var progressColor: Int = 0

    private var backgroundColor: Int = 0

    private lateinit var mContext: Context


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        mContext = context
        initAttributes(attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val parentWidth = width
        // The width is cut into 13 units: ten bars of one unit each and nine gaps of a third of a
        // unit, so the tenth bar ends exactly at the right edge. For width 130, bars are 10 wide,
        // gaps are 3.33, and bar 9 ends at 100 + 30 = 130.
        val interval = parentWidth / 13f
        val margin = interval/3f
        progressPaint!!.color = backgroundColor
        progressPaint!!.isAntiAlias = true
        run {
            for (i in 0..9) {
                canvas.drawRect((i * interval+i* margin), 0f, ((i + 1) * interval+i* margin), height.toFloat(), progressPaint!!)
            }
        }
        progressPaint!!.color = progressColor
        for (i in 0 until progress) {
            canvas.drawRect(
                (i * interval+i* margin),
                0f,
                ((i + 1) * interval+i* margin),
                height.toFloat(),
                progressPaint!!
            )
        }

    }


    /**
     * 设置属性
     */
    fun initAttributes(attrs: AttributeSet?) {
        progressPaint = Paint()
        // As a ViewGroup, FrameLayout skips onDraw by default, so without this call the bars would
        // never be drawn.
        setWillNotDraw(false)
        val typedArray = mContext.obtainStyledAttributes(
            attrs,
            R.styleable.ChargeProgressView
        )
        backgroundColor = typedArray.getColor(
            R.styleable.ChargeProgressView_back_color,
            Color.parseColor(StringDecoder.decrypt(""))
        )

        progressColor = typedArray.getColor(
            R.styleable.ChargeProgressView_progress_color,
            Color.parseColor(StringDecoder.decrypt(""))
        )
    }

    /**
     * 设置进度
     */
    fun setProgress(progress: Int) {
        // Stores a bar count rather than the percentage: integer division turns 57 into 5 lit
        // bars.
        this.progress = progress / 10

        this.invalidate()// 进行重绘
    }

    /**
     * 获取进度
     */
    fun getProgress(): Int {
        // Returns the stored bar count, so after setProgress(57) this yields 5.
        return progress
    }

}
