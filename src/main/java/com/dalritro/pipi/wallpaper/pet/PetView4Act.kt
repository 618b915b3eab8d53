/*
 * A draggable pet view for use inside an activity. It inflates a layout that holds a Lottie view
 * and reports its own size, position and parent bounds through PetView, so that PetAnimHelper can
 * animate it. Animation files are resolved from the cache directory of the current PetBean. On
 * touch, a press cancels the running animation, a drag moves the view by the pointer delta within
 * screen limits, and a release restarts the animation. The parent size is read after layout
 * through post.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimHelper
import unnamed.PetManager
import unnamed.PetView

class PetView4Act @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PetView {

    /**
     * 获取父布局宽高
     */
    private fun measureParent() {
        // Needs a ViewGroup parent; it runs from post so the parent has been measured.
        val group = parent as ViewGroup
        parentWidth = group.measuredWidth
        parentHeight = group.measuredHeight
    }

    /**
     * Used as borderWidth/borderHeight; both stay 0 until the posted measureParent runs.
     */
    var parentWidth = 0
    var parentHeight = 0

    override val lottieView: LottieAnimationView
        get() = findViewById(R.id.lottiePet)

    var lottieAnimationView: LottieAnimationView

    override val petWidth: Int
        get() = measuredWidth

    override val petHeight: Int
        get() = measuredHeight

    override val borderWidth: Int
        get() = parentWidth

    override val borderHeight: Int
        get() = parentHeight

    override val curX: Int
        get() = this.x.toInt()

    override val curY: Int
        get() = this.y.toInt()

    override fun getAnimFileName(lottie: PetAnimLottie): String {
        // Joins the cache directory and the file name with no separator in between; gives an empty
        // name when setPet has not been called.
        return currentBean?.run {
            val dir = PetManager.getPetCacheDir(this)
            return (("$dir${PetManager.getAnimFileName(lottie)}")) ?: ""
        } ?: ""
    }

    /**
     * Raw screen coordinates, so the delta is not skewed by the view moving under the finger.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f

    var recordDownTime = 0L
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                val currentX = event.rawX
                val currentY = event.rawY
                val xSpace: Float = currentX - lastRawX
                val ySpace: Float = currentY - lastRawY

                lastRawX = currentX
                lastRawY = currentY

                // Example: last rawX 100, current 130, x 50 gives newX 80.
                var newX = this.x.toInt() + xSpace.toInt()
                var newY = this.y.toInt() + ySpace.toInt()


                // 边界判断
                if (newX < 0) newX = 0
                else if (newX > (ScreenUtils.getScreenWidth() - measuredWidth))
                    newX = ScreenUtils.getScreenWidth() - measuredWidth
                if (newY < PetManager.dimens.topLimit)
                    newY = PetManager.dimens.topLimit
                else if (newY > (ScreenUtils.getScreenHeight() - PetManager.dimens.bottomInset - PetManager.dimens.extraBottom))
                    newY =
                        ScreenUtils.getScreenHeight() - PetManager.dimens.bottomInset - PetManager.dimens.extraBottom
                this.x = newX.toFloat()
                this.y = newY.toFloat()
            }
            MotionEvent.ACTION_DOWN -> {
                // cancel 原来的动画
                if (petAnimHelper.animator != null)
                    petAnimHelper.animator?.cancel()
                // 开始计算时间
                recordDownTime = System.currentTimeMillis()
                // 记录坐标
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                petAnimHelper.startAnim()
            }
        }
        // Consumes every event so that the MOVE and UP events of the same gesture reach this view.
        return true
    }

    init {
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)
        lottieAnimationView = findViewById(R.id.lottiePet)
        // Deferred because the parent has no measured size while the constructor runs.
        post {
            // 获取父布局宽高
            measureParent()
        }
    }

    private var currentBean: PetBean? = null
    /**
     * Property initializers run in declaration order after the init block above, which is safe
     * because only the posted lambda runs later.
     */
    var petAnimHelper: PetAnimHelper = PetAnimHelper(this)

    fun setPet(bean: PetBean) {
        // The bean must be set before startAnim, because getAnimFileName reads currentBean.
        currentBean = bean
        petAnimHelper.startAnim()
    }

    override fun setPosition(x: Int, y: Int) {
        // Writes x/y directly, bypassing the touch clamping.
        this.x = x.toFloat()
        this.y = y.toFloat()
    }
}
