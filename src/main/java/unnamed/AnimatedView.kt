package unnamed

import android.view.View
import android.view.ViewPropertyAnimator

/**
 * A show/hide animation for a pop-up's content [view]: [prepare] puts the view in its start state,
 * [animateIn]/[fadeIn] show it and [animateOut]/[fadeOut] hide it; a hide already running is not started twice.
 */
abstract class AnimatedView {
    lateinit var view: View

    var isHidden: Boolean = false
        private set

    open fun prepare() {
        isHidden = false
        resetAlpha()
    }

    open fun resetAlpha() {}

    open fun animateIn() {
        isHidden = false
        fadeIn()
    }

    open fun animateOut() = fadeOut()

    open fun fadeIn() {}

    open fun fadeOut() {}

    /** Marks the view hidden for the run of [animator]. */
    protected fun prepareHideAnimator(animator: ViewPropertyAnimator): ViewPropertyAnimator {
        isHidden = true
        return animator
    }
}
