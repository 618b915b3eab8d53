/*
 * Fades the view to alpha 0 or 1 over 300 ms on a hardware layer; fadeOut does nothing when
 * already hidden.
 */
package unnamed

class FadeWidget : AnimatedView() {

    override fun fadeOut() {
        if (isHidden) return
        prepareHideAnimator(view.animate().alpha(0f).setDuration(duration).withLayer()).start()
    }

    override fun resetAlpha() {
        view.alpha = 0f
    }

    private val duration: Long = 300
    override fun fadeIn() {
        view.animate().alpha(1f).setDuration(duration).withLayer().start()
    }
}
