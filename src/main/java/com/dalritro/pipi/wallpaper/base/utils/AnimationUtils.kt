package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** View fades: a cover image fades out over the live preview rendered behind it. */
object AnimationUtils {
    enum class AnimationState { STATE_HIDDEN }

    /** Fades [view] to [state] over [duration] ms; a hidden view ends GONE (alpha restored for its next showing). */
    fun animate(view: View, state: AnimationState, duration: Long) {
        when (state) {
            AnimationState.STATE_HIDDEN -> {
                view.animate().cancel()
                view.animate().alpha(0f).setDuration(duration).withEndAction {
                    view.visibility = View.GONE
                    view.alpha = 1f
                }.start()
            }
        }
    }

    fun animateView(view: View, state: AnimationState, duration: Long) = animate(view, state, duration)

    fun playAnimation(view: View, state: AnimationState, duration: Long) = animate(view, state, duration)

    fun animateVisibility(view: View, state: AnimationState, duration: Long) = animate(view, state, duration)
}
