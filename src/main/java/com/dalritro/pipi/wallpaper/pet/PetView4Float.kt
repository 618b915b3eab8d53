/*
 * Shows a pet's Lottie animation in an overlay window above other apps, sized by PetManager.dimens
 * and first placed at the screen centre. The inflated root view is attached through WindowManager
 * using lazily built layout params. Every move rewrites the x and y of those params and calls
 * updateViewLayout. The class implements PetView and hands itself to PetAnimController, exposing
 * position, size and screen bounds. A touch listener drags the window within the screen and margin
 * limits, and removes the pet on a short tap. Moves only take effect after addToWindow has
 * attached the root view.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
import android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import android.view.WindowManager.LayoutParams.TYPE_PHONE
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimController
import unnamed.PetManager
import unnamed.PetView
import unnamed.StringDecoder

/**
 * 通过WindowManager 将宠物电子加在屏幕最上层
 * */
class PetView4Float(context: Context, petBean: PetBean) : PetView{

    var context: Context = context
    /**
     * Inflated with a null parent, so the layout root's own size params are not applied; the
     * window size comes from wmParams instead.
     */
    var rootView : ViewGroup = LayoutInflater.from(context)
        .inflate(R.layout.layout_pet_view_window,null) as ViewGroup
    var petBean : PetBean = petBean

    //记录最后一次点击的时间,用于区分 点击 与 长按
    var lastTouchTime : Long = 0


    /**
     * Resolved lazily, so no service lookup happens until the window is first added, moved or
     * removed.
     */
    private val windowManager: WindowManager by lazy {
        this.context.getSystemService(StringDecoder.decode("")) as WindowManager
    }

    /**
     * 控制参数
     * */
    private val wmParams: WindowManager.LayoutParams by lazy {
        // Built on first access, so PetManager.dimens and the screen size are read once at that
        // moment and never re-read.
        createWmParams()
    }

    /**
     * 动画的具体实现类
     * */
    private var animController = PetAnimController(this)

    /**
     * Looked up in rootView on every access rather than cached.
     */
    override val lottieView: LottieAnimationView
        get() = rootView.findViewById(R.id.lottiePet)

    /**
     * Property initializers and init blocks run in declaration order, so rootView and
     * animController already exist when the listener is attached.
     */
    init {
        setupTouchListener()
    }

    /**
     * 控制宠物能不能按的响应事件
     * */
    private fun setupTouchListener() {
        rootView.setOnTouchListener(object : View.OnTouchListener {
            // The last raw position is kept inside the listener, so each move adds only the delta
            // since the previous event.
            private var lastX = 0f
            private var lastY = 0f
            override fun onTouch(v: View?, event: MotionEvent?) : Boolean{
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchTime = System.currentTimeMillis()
                        animController.animator?.cancel()
                        // rawX and rawY are screen coordinates, so they are unaffected by the
                        // window moving under the finger.
                        lastX = event.rawX
                        lastY = event.rawY
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val currentX = event.rawX
                        val currentY = event.rawY
                        val dx = currentX - lastX
                        val dy = currentY - lastY
                        lastX = currentX
                        lastY = currentY

                        // The deltas are truncated to Int and added to the current window offset.
                        val newX = wmParams.x + dx.toInt()
                        val newY = wmParams.y + dy.toInt()

                        // 添加屏幕边界检测
                        val clampedX = when {
                            newX < 0 -> 0
                            // For example, a screen width of 1080 and a pet width of 200 keep x
                            // within 0..880.
                            newX > (ScreenUtils.getScreenWidth() - PetManager.dimens.width) ->
                                (ScreenUtils.getScreenWidth() - PetManager.dimens.width)

                            else -> newX
                        }

                        //间距检测
                        val clampedY = when {
                            // Y is held between topMargin and the screen height minus the pet
                            // height and bottomMargin; with a 2340 screen, a 200 pet and a 100
                            // margin, the upper limit is 2040.
                            newY < PetManager.dimens.topMargin -> PetManager.dimens.topMargin
                            newY > (ScreenUtils.getScreenHeight() - PetManager.dimens.height - PetManager.dimens.bottomMargin)
                                -> ScreenUtils.getScreenHeight() - PetManager.dimens.height - PetManager.dimens.bottomMargin
                            else -> newY
                        }

                        wmParams.x = clampedX
                        wmParams.y = clampedY
                        // The params are changed in place and pushed to the window; curX and curY
                        // read this same object.
                        windowManager.updateViewLayout(rootView, wmParams)
                    }

                    MotionEvent.ACTION_UP -> {
                        // A press under 200 ms from ACTION_DOWN counts as a tap and removes the
                        // pet; any longer press, including a drag, releases the controller
                        // instead.
                        if (System.currentTimeMillis() - lastTouchTime < 200) {  // 短按操作
                            removePetFromService()
                        }else {
                            animController.release()
                        }
                    }

                }
                // Returning false reports the event as not consumed.
                return false
            }
        })
    }


    private fun createWmParams(): WindowManager.LayoutParams {
        val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
        // Uses the overlay type on Android O and later, and the phone type below that.
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TYPE_APPLICATION_OVERLAY
        } else TYPE_PHONE
        params.flags = (
                FLAG_NOT_FOCUSABLE or
                        FLAG_NOT_TOUCH_MODAL or
                        FLAG_KEEP_SCREEN_ON or
                        FLAG_LAYOUT_IN_SCREEN or
                        FLAG_LAYOUT_NO_LIMITS or
                        FLAG_FULLSCREEN or
                        FLAG_LAYOUT_INSET_DECOR or
                        FLAG_WATCH_OUTSIDE_TOUCH or
                        FLAG_SHOW_WHEN_LOCKED or
                        FLAG_TURN_SCREEN_ON
                )
        params.format = PixelFormat.RGBA_8888
        params.alpha = 1.0f
        params.width = PetManager.dimens.width
        params.height = PetManager.dimens.height
        // START|TOP makes x and y offsets from the top-left corner, which matches the clamping in
        // the touch listener.
        params.gravity = Gravity.START or Gravity.TOP
        // Centres the pet: a screen width of 1080 and a pet width of 200 give x = 540 - 100 = 440.
        params.x = ScreenUtils.getScreenWidth() / 2 - PetManager.dimens.width / 2
        params.y = ScreenUtils.getScreenHeight() / 2 - PetManager.dimens.height / 2
        return params
    }

    override val curX: Int
        get() = wmParams.x

    override val curY: Int
        get() = wmParams.y

    override val petHeight: Int
        get() = wmParams.height

    override val petWidth: Int
        get() = wmParams.width

    /**
     * The bounds are the full screen size, with no margins applied.
     */
    override val borderWidth: Int
        get() = ScreenUtils.getScreenWidth()

    override val borderHeight: Int
        get() = ScreenUtils.getScreenHeight()

    override fun getAnimFileName(lottie: PetAnimLottie): String {
        // The cache directory and the file name are joined directly, with no separator added.
        return PetManager.getPetCacheDir(petBean) + PetManager.getAnimFileName(lottie)
    }

    override fun setPosition(x: Int, y: Int) {
        wmParams.x = x
        wmParams.y = y
        // Unlike dragging, this applies no clamping.
        windowManager.updateViewLayout(rootView,wmParams)
    }


    /**
     * 添加到Window窗口中的方法
     * */
    fun addToWindow():PetView4Float {
        try {
            // The window is added before the animation starts; any exception skips the start, and
            // the instance is returned either way for chaining.
            windowManager.addView(rootView, wmParams)
            animController.start()
        }catch (e:Exception) {
        }
       return this
    }

    private fun removePetFromService() {
        // Stops all pets through PetManager, then asks the binder to drop this pet when both the
        // reference and its target are non-null.
        PetManager.stopPets()
        PetManager.binderRef?.get()?.removePet(petBean)
    }

    /**
     * 从界面移除
     * */
    fun removeFromWindow() {
        try {
            // The animation is cancelled before the view is detached.
            animController.animator?.cancel()
            windowManager.removeView(rootView)
        }catch (e:Exception) {

        }
    }
}
