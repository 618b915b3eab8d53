/*
 * Shows an inflated lock screen that the user drags upward to dismiss. Each move sets scrollY
 * straight from the finger's distance above the touch-down point. On release, a Scroller animates
 * either up to the measured height, which dismisses the view, or back to 0. computeScroll applies
 * each animation frame and asks for the next one. A dismiss disables further touch handling and
 * fires dismissCallback with 1.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller

import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.Callback3
import unnamed.StringDecoder

/**
 * Description : 上滑退出的自定义锁屏View
 */
class LockView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    //Scroller
    private val mScroller by lazy { Scroller(context) }

    //ContentView的高度
    private var measuredHeight = 0

    //落点Y
    private var downY = 0f

    //最后一次Touch的落点Y
    private var lastTouchY = 0f

    //判定为要解锁的上滑距离(即上滑超过这个距离手指抬起后屏幕退出)
    private var dismissThreshold = 350

    //当前是否可以触摸滑动
    private var touchEnabled = true

    //上滑监听
    var dismissCallback: Callback3<Int>? = null


    /**
     * Inflated with attachToRoot false and then added, so the content keeps its own layout params
     * and is the child that scrolling moves.
     */
    init {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false)
        addView(contentView)
    }


    /**
     * 滚动到
     */
    private fun smoothScrollToPoint(x: Int, y: Int) {
        // Scroller takes distances, not targets, so the target is turned into a delta: at scrollY
        // 400 with target 1920, fy is 1520.
        animateScroll(x - scrollX, y - scrollY)
    }

    /**
     * 动画滚动
     */
    private fun animateScroll(fx: Int, fy: Int) {
        Tag.log(StringDecoder.decode("") + scrollY + StringDecoder.decode("") + fy + " ")
        // Horizontal start is fixed at 0 and the duration is Scroller's default; invalidate leads
        // to computeScroll, which drives the animation.
        mScroller.startScroll(0, scrollY, fx, fy)
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        // computeScrollOffset is true while the animation runs; each frame applies the current
        // position and invalidates again, and this stops once it returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            invalidate()
        }
    }

    /**
     * 测量ContentView的高度
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stores the height the parent allows, not the children's measured height; a dismiss
        // slides the content up by this much.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    /**
     * 事件消费
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // After a dismiss, touch stays disabled for this instance, since nothing sets it back, and
        // events fall through unconsumed.
        if (!touchEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> {
                lastTouchY = event.y
                val mFingerOffsetTmp = lastTouchY - downY
                // scrollY becomes the negated offset: a finger 200 px above the down point gives
                // offset -200 and scrollY 200. After the content has moved up, it keeps following
                // the finger back down.
                if (mFingerOffsetTmp < 0 || scrollY > 0) { //如果已经向上滑动则要放开滑动——上滑判定为负(即上滑-mOffset是正)
                    scrollTo(0, (-1 * mFingerOffsetTmp).toInt())
                }
            }
            MotionEvent.ACTION_UP -> {
                // With the threshold of 350 px, a release at scrollY 400 dismisses and a release
                // at 300 springs back to 0.
                if (scrollY > dismissThreshold) {     //判定为dismiss
                    smoothScrollToPoint(0, measuredHeight)
                    touchEnabled = false
                    dismissCallback?.call(1)
                } else {                              //否则恢复原位
                    smoothScrollToPoint(0, 0)
                }
                invalidate()
            }
        }
        // Returns true for every handled action so the view keeps getting the rest of the
        // gesture's MOVE and UP events.
        return true
    }

    //绑定dismiss监听
    fun setDismissListener(hk: Callback3<Int>?) {
        this.dismissCallback = hk
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val url = wallPaperBean.videoImg
        // post queues the image load on the UI thread behind any work already pending for this
        // view.
        this.findViewById<ImageView>(R.id.imgBg)
            .post {
                Glide.with(context)
                    .load(url)
                    .into(findViewById(R.id.imgBg))
            }
    }

}
