/*
 * Draws a circular progress ring made of a full background circle, a clockwise arc from the top
 * whose length follows progress, a round dot capping the arc's end, and optional centred text.
 * initAttributes sets the colours, boldness and ring width once from the CircleProgressBar
 * styleable. It also creates the single Paint that onDraw reconfigures for each part. Setting
 * progress or text stores the value and invalidates the view, so onDraw always works from the
 * latest state.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/**
 * Description:自定义圆进度条
 */
class CircleProgressView : FrameLayout {
    /**
     *  圆环的宽度
     */
    private var strokeWidth: Int = 0
    /**
     * 画笔
     */
    private var paint: Paint? = null
    /**
     * 进度条的颜色
     */
    private var progressColor: Int = 0
    /**
     * 文字的大小
     */
    private var textSize: Float = 0.toFloat()
    /**
     * 文字的颜色
     */
    private var textColor: Int = 0
    /**
     * 文字的内容
     */
    var text: String? = null

        set(mText) {
            field = mText
            this.invalidate()
        }
    /**
     * 文字是否为粗体
     */
    private var textBold: Boolean = false

    private var backgroundColor: Int = 0

    private var accentColor: Int = 0

    private var extraValue: Int = 0
    /**
     * 转的进度
     */
    private var sweepAngle: Int = 0

    private lateinit var mContext: Context


    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initAttributes(attrs)
    }

    /**
     * The four-argument super constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        mContext = context
        initAttributes(attrs)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val center = width / 2 //获取圆心的x坐标
        // Pulls the ring in by half its stroke so the stroke's outer edge touches the bounds:
        // width 200 and stroke 4 give centre 100 and radius 98. Height is not read, so the ring is
        // placed as if the view were square.
        val radius = center - strokeWidth / 2 //圆环的半径
        //绘制背景圆环
        paint!!.color = backgroundColor
        paint!!.strokeWidth = strokeWidth.toFloat()
        paint!!.style = Paint.Style.STROKE
        paint!!.isAntiAlias = true
        canvas.drawCircle(center.toFloat(), center.toFloat(), radius.toFloat(), paint!!)
        //画出弧形
        paint!!.color = progressColor
        canvas.drawArc(
            RectF(
                (center - radius).toFloat(),
                (center - radius).toFloat(),
                (center + radius).toFloat(),
                (center + radius).toFloat()
            ),
            -90f,
            sweepAngle.toFloat(),
            false,
            paint!!
        ) // 根据进度画圆弧
        // Rotates to the arc's end angle and draws a filled disc as thick as the ring there,
        // rounding the leading end. save and restore keep this rotation away from the text
        // drawing.
        canvas.save()
        paint!!.style = Paint.Style.FILL
        canvas.translate(center.toFloat(), center.toFloat())
        canvas.rotate((sweepAngle - 90).toFloat())
        canvas.translate(radius.toFloat(), 0f)
        canvas.drawCircle(0f, 0f, strokeWidth.toFloat() / 2, paint!!)
        canvas.restore()
        //将坐标系的滞零点平移到圆心
        canvas.translate(center.toFloat(), center.toFloat())
        paint!!.strokeWidth = 0f
        paint!!.color = textColor
        //使用粗体字体
        if (textBold) {
            paint!!.typeface = Typeface.DEFAULT_BOLD
        }
        if (!TextUtils.isEmpty(text)) {
            // The text size shrinks with the string's length so the text fits inside the ring:
            // radius 98 and "50%" give about 32.7 px.
            textSize = radius.toFloat() / text!!.length
            paint!!.textSize = textSize
            val text = text!!
            val textWidth = paint!!.measureText(text)
            // Centres the text horizontally. Putting the baseline half a text size below the
            // centre roughly centres the glyphs vertically.
            canvas.drawText(text, -textWidth / 2, textSize / 2, paint!!)
        }
    }


    /**
     * 设置属性
     */
    fun initAttributes(attrs: AttributeSet?) {
        paint = Paint()
        val typedArray = mContext.obtainStyledAttributes(
            attrs,
            R.styleable.CircleProgressBar
        )
        backgroundColor = typedArray.getColor(
            R.styleable.CircleProgressBar_background_color,
            Color.parseColor(StringDecoder.decrypt(""))
        )
        accentColor = typedArray.getColor(
            R.styleable.CircleProgressBar_accent_color,
            resources.getColor(R.color.blue)
        )
        progressColor = typedArray.getColor(
            R.styleable.CircleProgressBar_progress_color,
            Color.parseColor(StringDecoder.decrypt(""))
        )
        textBold = typedArray.getBoolean(R.styleable.CircleProgressBar_text_bold, false)
        textColor = typedArray.getColor(R.styleable.CircleProgressBar_text_color, Color.BLACK)

        strokeWidth = typedArray.getDimensionPixelOffset(
            R.styleable.CircleProgressBar_stroke_width,
            ConvertUtils.dp2px(4f)
        )
        // Returns the shared attribute storage, so every value must be read before this call.
        typedArray.recycle()  //必须要
    }

    /**
     * 设置进度
     */
    var progress: Int = 0
        get() = field
        set(progress) {
            // Only values above MAX_PROGRESS are clamped. The sweep is in whole degrees, so 37
            // gives 37 * 360 / 100 = 133.
            if (progress > MAX_PROGRESS) {
                field = MAX_PROGRESS
                sweepAngle = MAX_PROGRESS * 360 / MAX_PROGRESS
            } else {
                field = progress
                sweepAngle = progress * 360 / MAX_PROGRESS
            }

            invalidate()// 进行重绘
        }

    companion object {

        private const val MAX_PROGRESS = 100
    }

}
