/*
 * Moves a container around the screen in a repeating cycle of steps, driven by a main-thread
 * Handler. start stores the container and listener, shows the container after 500 ms and calls
 * advanceDelayed. Each call places or animates the container, then posts a message whose handler
 * reports the step to the listener and calls advanceDelayed again. The loop keeps itself going
 * until stop clears the queued messages.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils

/**
 * 按步骤循环移动容器
 * 触点步骤直接定位，其余步骤延时平移到下一步的位置
 */
class BubbleAnimator {

    /**
     * Keeps counting across stop and start, so a restart resumes where the cycle left off.
     */
    private var currentIndex = 0
    private var container: ViewGroup? = null
    private var listener: StepListener? = null
    private var duration = 500L

    // 循环播放的步骤
    private val steps = ArrayList<AnimStep>()
    private val handler: Handler

    interface StepListener {
        fun onStep(step: AnimStep)
    }

    // x/y 为相对屏幕宽高的比例
    data class AnimStep(
        val isTouch: Boolean,
        val x: Float,
        val y: Float,
        val radio: Float = 0.28f,
        val speed: Int = 11
    )

    init {
        // 左上 → 右中 → 左下
        steps.add(AnimStep(true, 0.30f, 0.33f, 0.2f, 15))
        steps.add(AnimStep(false, 0.30f, 0.33f))
        steps.add(AnimStep(true, 0.70f, 0.50f, 0.2f, 15))
        steps.add(AnimStep(false, 0.70f, 0.50f))
        steps.add(AnimStep(true, 0.30f, 0.67f, 0.2f, 15))
        steps.add(AnimStep(false, 0.30f, 0.67f))

        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val step = msg.obj as AnimStep
                listener?.onStep(step)
                advanceDelayed(duration)
            }
        }
    }

    /**
     * A step x of 0.30 on a 1080 px wide screen gives 324 px.
     */
    private fun calcTargetX(step: AnimStep): Float =
        ScreenUtils.getScreenWidth() * step.x

    private fun calcTargetY(step: AnimStep): Float =
        ScreenUtils.getScreenHeight() * step.y

    private fun advanceDelayed(delay: Long) {
        // With six steps, currentIndex 5 gives index 5 and next steps[0], so the cycle wraps.
        val index = currentIndex++ % steps.size
        val current = steps[index]
        val next = steps[currentIndex % steps.size]

        container?.let { c ->
            if (current.isTouch) {
                c.x = calcTargetX(current)
                c.y = calcTargetY(current)
            } else {
                c.postDelayed({
                    c.animate()
                        .translationX(calcTargetX(next))
                        .translationY(calcTargetY(next))
                        .setDuration(duration)
                        .start()
                }, delay)
            }
        }

        val msg = handler.obtainMessage(4096, current)
        handler.sendMessageDelayed(msg, delay)
    }

    fun stop() {
        // Clearing all messages breaks the self-posting loop in handleMessage.
        handler.removeCallbacksAndMessages(null)
        container?.visibility = View.GONE
    }

    fun start(container: ViewGroup, listener: StepListener) {
        this.container = container
        this.listener = listener
        container.postDelayed({
            container.visibility = View.VISIBLE
            advanceDelayed(0L)
        }, 500L)
    }
}
