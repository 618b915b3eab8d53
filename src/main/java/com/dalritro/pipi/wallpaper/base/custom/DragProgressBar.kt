/*
 * A horizontal slider view: a background line, a coloured segment up to the current progress, and
 * a round draggable thumb. onSizeChanged lays a straight path across the middle of the view and
 * loads it into pathMeasure. onDraw then uses that path to draw the line, the thumb and the
 * callback percent. Touch events move currentProgress, a fraction of the path length, and trigger
 * a redraw. The paths and paints are created in init, so they exist before the first size change
 * or draw uses them.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import unnamed.StringDecoder
import kotlin.math.min

/**
 * 带可拖动圆形按钮的进度条
 */
class DragProgressBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    @JvmField
    val findViewCache: MutableMap<Int, View> = linkedMapOf()
    private val lineWidth = ConvertUtils.dp2px(4f).toFloat()
    /**
     * Null until the first drawThumb, so a touch before the first draw cannot start a drag.
     */
    private var thumbRect: RectF? = null
    private var isDragging = false
    /**
     * Touch x from the previous event; each move adds only the change since that event.
     */
    private var lastX = 0f
    private var textPaint: Paint? = null
    private var bgPath: Path? = null
    private var progressPath: Path? = null
    private var progressCallback: ProgressCallback? = null

    /**
     * 圆形按钮的直径
     */
    private val thumbSize = ConvertUtils.dp2px(16f).toFloat()

    //画笔
    private var innerCirclePaint: Paint? = null
    private var outerCirclePaint: Paint? = null
    private val bgLineColor = Color.parseColor(StringDecoder.decrypt(""))
    private val progressColor = Color.parseColor(StringDecoder.decrypt(""))
    private val outerCircleColor = Color.parseColor(StringDecoder.decrypt(""))
    private val innerCircleColor = Color.WHITE
    /**
     * Fraction of the path length, where 0 is the left end and 1 is the right end.
     */
    private var currentProgress = 0.5f //进度

    private var linePaint: Paint? = null
    private var pathMeasure
            : PathMeasure? = null

    private val labelTextSize = 30f
    private val labelTextColor = Color.WHITE
    private val textStartX = 10f
    private val textStartY = 20f
    private val textPadding = 10f
    private val labelText = StringDecoder.decrypt("")

    private var fontMetrics: Paint.FontMetricsInt? = null


    private fun initPaint() {
        //先关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeWidth = lineWidth
        }

        outerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = outerCircleColor
        }

        innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = innerCircleColor  //白色
        }

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 1f
            style = Paint.Style.FILL
            color = labelTextColor  //文字白色
            textSize = labelTextSize
            textAlign = Paint.Align.CENTER
        }
        // Captured once, after textSize is set, so the metrics match the label size.
        fontMetrics = textPaint!!.fontMetricsInt


        bgPath = Path()
        progressPath = Path()
        pathMeasure = PathMeasure()
    }

    fun clearFindViewByIdCache(){
        findViewCache.clear()
    }

    fun findCachedViewById(idRes:Int): View? {
        val view: View? = findViewCache[idRes]
        return view ?: let {
            val findViewById = findViewById<View>(idRes) ?: return null
            findViewCache[idRes] = findViewById;findViewById
        }
    }

    /**
     * Asked on every event, so a scrolling parent cannot take over a horizontal drag.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    /**
     * Floors the fraction to a whole percent, e.g. 0.619 gives 61; it runs on every onDraw, so the
     * callback fires on each redraw even if progress has not changed.
     */
    private fun notifyProgress(canvas: Canvas) {
        val percent = Math.floor((100 * currentProgress).toDouble()).toInt()
        progressCallback?.onProgress(percent)
    }

    fun getProgress(): Float {
        return currentProgress
    }

    /**
     * The value is not clamped here, unlike a drag, which keeps it within 0 to 1.
     */
    fun setProgress(progress: Float) {
        currentProgress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画背景及进度线条
        drawProgressLine(canvas)
        //画按钮
        drawThumb(canvas)
        //回调当前进度
        notifyProgress(canvas)
    }

    private fun drawProgressLine(canvas: Canvas) {
        // getSegment adds to the destination path, so the reset keeps each frame from stacking on
        // the last segment.
        progressPath!!.reset()

        linePaint!!.color = bgLineColor

        canvas.drawPath(bgPath!!, linePaint!!)

        //画进度条
        this.pathMeasure!!.getSegment(0f,
                pathMeasure!!.length * currentProgress, this.progressPath, true)

        linePaint!!.color = progressColor
        canvas.drawPath(progressPath!!, linePaint!!)
    }

    private fun drawThumb(canvas: Canvas) {


        // The path starts at thumbSize/2, so this offset centres the thumb on the segment end. For
        // example, with a 48px thumb and a 300px width the length is 252, and progress 0.5 puts
        // the centre at 126+24=150.
        val measure = pathMeasure!!.length * currentProgress + thumbSize / 2
        val tradius = thumbSize / 2f//圆圈的半径
        thumbRect = RectF(measure - tradius, height / 2f - tradius, measure + tradius, height / 2f + tradius)

        canvas.drawCircle(thumbRect!!.centerX(), thumbRect!!.centerY(), thumbSize / 2f, outerCirclePaint!!)

        // The inner radius is 4dp smaller, which leaves a 4dp ring of the outer colour; with a
        // 16dp thumb the white disc has a 4dp radius.
        canvas.drawCircle(thumbRect!!.centerX(), thumbRect!!.centerY(), thumbSize / 2f - ConvertUtils.dp2px(4f), innerCirclePaint!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    /**
     * 指定宽度
     */
    private fun measureWidth(widthMeasureSpec: Int): Int {

        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val size = MeasureSpec.getSize(widthMeasureSpec)
        return if (mode == MeasureSpec.EXACTLY) {
            size
        } else {
            // With wrap_content inside a 1080px parent, this gives 200px.
            min(size, 200)
        }
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val size = MeasureSpec.getSize(heightMeasureSpec)
        return if (mode == MeasureSpec.EXACTLY) {
            size
        } else {
            // Without an exact height, the view is just tall enough for the thumb.
            thumbSize.toInt()
        }
    }

    /**
     * The line is inset by half the thumb at both ends so the thumb stays inside the view at 0 and
     * 1. pathMeasure must be given the path here, before any length is used.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bgPath!!.reset()
        bgPath!!.moveTo(thumbSize / 2f, h / 2f)
        bgPath!!.lineTo(w - thumbSize / 2f, h / 2f)
        pathMeasure!!.setPath(bgPath, false)
        invalidate()
    }

    /**
     * 进度回调
     */
    interface ProgressCallback {
        /**
         * 当前进度
         * @param percent 百分比值 0-100
         */
        fun onProgress(percent: Int)
    }

    /**
     * This runs after every property initializer above it, so lineWidth and the colours are
     * already set when initPaint reads them.
     */
    init {
        initPaint()
    }

    /**
     * Returning isDragging keeps the gesture only when the down landed on the thumb; other touches
     * are left to other handlers.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                //判断按钮是否被按下
                val rectF: RectF? = thumbRect
                if (rectF != null) {
                    if (rectF.contains(event.x, event.y)) {
                        lastX = event.x
                        isDragging = true
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> if (isDragging) {
                // Works in path units and then converts back. For example, with length 252,
                // progress 0.5 and a 30px move, x is 156, which gives progress 0.619.
                val offset = event.x - lastX
                //防止超出两侧
                var x = pathMeasure!!.length * currentProgress + offset

                when {
                    x < 0f -> x = 0f
                    x > pathMeasure!!.length -> x = pathMeasure!!.length
                }
                currentProgress = x / pathMeasure!!.length
                invalidate()
                //记录上一次的位置
                lastX = event.x
            }
            // Ends the drag, so this event returns false.
            MotionEvent.ACTION_UP -> isDragging = false
        }
        return isDragging
    }

    fun setProgressCallBack(callback: ProgressCallback) {
        progressCallback = callback
    }
}
