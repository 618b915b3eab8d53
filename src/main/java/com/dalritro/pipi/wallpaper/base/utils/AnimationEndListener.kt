/*
 * Animation listener that clears the given view's animation as soon as it ends; start and repeat
 * events do nothing.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View
import android.view.animation.Animation

/**
 * 对于 view 的动画结束 接口的实现
 **/
class AnimationEndListener(val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        view.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
