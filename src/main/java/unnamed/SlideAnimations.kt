/*
 * Slides views in and out with translate animations measured in multiples of each view's own size.
 * One shared isAnimating flag is set when a hide animation starts and cleared when it ends. While
 * it is set, both hide methods ignore calls for any view. The show methods skip views that are
 * already visible and never check the flag. They make the view visible before animating, while the
 * hide methods set it to GONE only when the animation ends.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

object SlideAnimations {

    //判断动画是否在运行
    private  var isAnimating: Boolean = false

    /**
     * 设置动画运行状态。
     *
     * @param isRunning true表示动画正在运行，false表示动画已停止。
     */
    public  fun setAnimating(isRunning: Boolean) {
        isAnimating = isRunning
    }

    /**
     * 向上滑动并隐藏指定的视图。
     *
     * @param view 要执行动画并隐藏的视图。
     * @param durationMillis 动画持续时间（毫秒）。
     */
    public  fun slideUpAndHide(view: View, durationMillis: Long) {
        // Only a visible view is hidden. A call made while another view's hide is running is
        // dropped, not queued.
        if (view.visibility == View.VISIBLE && !isAnimating) {
            // 创建一个向上平移的动画效果，平移距离为包裹内容距离
            val animate = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f)
            animate.duration = durationMillis
            // clearAnimation removes any slide still attached to this view before the new one
            // replaces it. Assigning the animation only attaches it, and it plays once the view is
            // next drawn.
            view.clearAnimation()
            view.animation = animate
            animate.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    setAnimating(true)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Visibility changes only here, so the view stays visible for the whole slide.
                    view.visibility = View.GONE
                    setAnimating(false)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }

    /**
     * 向下滑动并隐藏指定视图。
     *
     * @param view 要滑动隐藏的视图。
     * @param durationMillis 动画持续时间（毫秒）。
     */
    public  fun slideDownAndHide(view: View, durationMillis: Long) {
        if (view.visibility == View.VISIBLE && !isAnimating) {
            // Moving down by 1.3 heights, which is 260 px for a 200 px view, carries it past its
            // own height.
            val animate = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, +1.3f)
            animate.duration = durationMillis
            view.clearAnimation()
            view.animation = animate
            animate.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    setAnimating(true)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view.visibility = View.GONE
                    setAnimating(false)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    TODO("Not yet implemented")
                }
            })
        }
    }

    /**
     * 从底部滑动进入视图。
     *
     * @param view 要执行动画并显示的视图。
     * @param duration 动画持续时间（毫秒）。
     */
    public  fun slideInFromBottom(view: View, duration: Long) {
        if (view.visibility == View.VISIBLE) {
            return
        }
        // Made visible first so it is drawn while it slides from 1.3 heights below to its laid-out
        // place. No listener is attached, so isAnimating is left untouched.
        view.visibility = View.VISIBLE
        val animate = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.3f,
            Animation.RELATIVE_TO_SELF, 0.0f)
        animate.duration = duration
        view.clearAnimation()
        view.animation = animate
    }

    /**
     * 从顶部滑动进入视图。
     *
     * @param view 要加载动画并显示的视图。
     * @param durationMillis 动画持续时间（毫秒）。
     */
    public  fun slideInFromTop(view: View, durationMillis: Long) {
        if (view.visibility == View.VISIBLE) {
            return
        }
        view.visibility = View.VISIBLE
        // Starts one full height above its laid-out position and ends on it.
        val animate = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f)
        animate.duration = durationMillis
        view.clearAnimation()
        view.animation = animate
    }
}
